/*
 * Two package-private maps keyed by SKU hold product details and purchases, so each SKU has at
 * most one of each. The getters look entries up and return null for an unknown SKU.
 */
package com.ixrorio.hsp.payment.googleplay.v3.service;

import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.model.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: the owned purchases and the product details, by SKU.
 */
public class Inventory {
	final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public List getAllPurchases() {
		// Returns a new list, so changing it leaves the map untouched.
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}
}
