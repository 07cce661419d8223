package com.ixrorio.hsp.itemdelivery.model;

/**
 * Item delivery settings from the launching info's payment map.
 */
public class ItemDeliveryConfiguration {
	private final String biLogServerUrl;

	public ItemDeliveryConfiguration(String biLogServerUrl) {
		this.biLogServerUrl = biLogServerUrl;
	}

	@Override
	public String toString() {
		return "ItemDeliveryConfiguration [biLogServerUrl=" + biLogServerUrl + "]";
	}
}
