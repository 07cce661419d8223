/*
 * Plain mutable holder for a store id, a minimum SDK version and five untyped lists, with a
 * toString that prints every field.
 */
package com.ixrorio.hsp.payment.core.model;

import com.ixrorio.hsp.payment.core.constant.StoreId;

import java.util.List;

public class ManifestInfo {
	private StoreId storeId;
	private int minSdkVersion;
	/**
	 * The lists are raw types, so element types are not checked. Getters return and setters store
	 * the very same list references, so a caller's later changes show through.
	 */
	private List permissions;
	private List activities;
	private List services;
	private List receivers;
	private List metadatas;

	public List getActivities() {
		return activities;
	}

	public List getMetadatas() {
		return metadatas;
	}

	/**
	 * minSdkVersion reads 0 until set, and the lists and storeId read null; toString prints those
	 * as "null".
	 */
	public int getMinSdkVersion() {
		return minSdkVersion;
	}

	public List getPermissions() {
		return permissions;
	}

	public List getReceivers() {
		return receivers;
	}

	public List getServices() {
		return services;
	}

	public StoreId getStoreId() {
		return storeId;
	}

	public void setActivities(List activities) {
		this.activities = activities;
	}

	public void setMetadatas(List metadatas) {
		this.metadatas = metadatas;
	}

	public void setMinSdkVersion(int minSdkVersion) {
		this.minSdkVersion = minSdkVersion;
	}

	public void setPermissions(List permissions) {
		this.permissions = permissions;
	}

	public void setReceivers(List receivers) {
		this.receivers = receivers;
	}

	public void setServices(List services) {
		this.services = services;
	}

	public void setStoreId(StoreId storeId) {
		this.storeId = storeId;
	}

	@Override
	public String toString() {
		return "ManifestInfo [storeId=" + storeId + ", minSdkVersion=" + minSdkVersion + ", permissions="
				+ permissions + ", activities=" + activities + ", services=" + services + ", receivers=" + receivers
				+ ", metadatas=" + metadatas + "]";
	}


}
