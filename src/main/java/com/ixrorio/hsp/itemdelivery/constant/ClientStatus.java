package com.ixrorio.hsp.itemdelivery.constant;

/**
 * Steps of an item delivery transaction, kept in its log header.
 */
public enum ClientStatus {
	DL100_STARTED_ITEM_DELIVERY_TRANSACTION("DL100"),
	DL200_RESPONDED_REQUEST_ITEM_DELIVERY("DL200");

	private final String value;

	ClientStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
