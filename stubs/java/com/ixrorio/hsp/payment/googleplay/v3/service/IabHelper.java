package com.ixrorio.hsp.payment.googleplay.v3.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.payment.googleplay.v3.model.IabException;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabResult;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.model.SkuDetails;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Billing stand-in for the client of the Google Play in-app billing service (v3), which is not
 * here. Only the members the payment code calls. Setup succeeds; an inventory holds no purchase,
 * and the product details of the asked ids that the store's catalog holds; a purchase flow ends
 * unpaid (billing unavailable, no Purchase), and there is nothing to consume. The catalog is the
 * JSON file that -Dstand.iab.catalog names (set by the run or a test): an array of the store's
 * product details, {"productId", "type", "price", "price_currency_code", "title", "description"}.
 */
public class IabHelper {

	/** Billing response: billing is unavailable, so no payment can be made. */
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/** Billing response: an error while the request was handled (here: an unreadable catalog). */
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	/** Billing response: the item is not owned, so it cannot be consumed. */
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context context) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void dispose() {
	}

	public Inventory queryInventory(boolean querySkuDetails, List moreItemSkus, List moreSubsSkus) throws IabException {
		Inventory inventory = new Inventory();
		String catalog = System.getProperty("stand.iab.catalog");
		if (!querySkuDetails || catalog == null) {
			return inventory;
		}
		try {
			JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get(catalog)), StandardCharsets.UTF_8));
			for (int i = 0; i < products.length(); i++) {
				SkuDetails details = new SkuDetails(products.getJSONObject(i).toString());
				if ((moreItemSkus != null && moreItemSkus.contains(details.getSku()))
						|| (moreSubsSkus != null && moreSubsSkus.contains(details.getSku()))) {
					inventory.mSkuMap.put(details.getSku(), details);
				}
			}
		} catch (Exception e) {
			throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Cannot read the store catalog " + catalog + ": " + e));
		}
		return inventory;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(true, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List moreSkus, QueryInventoryFinishedListener listener) {
		try {
			listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), queryInventory(querySkuDetails, moreSkus, null));
		} catch (IabException e) {
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, e.getMessage()), null);
		}
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
				"Billing unavailable: no payment was made for " + sku), null);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, requestCode, listener, extraData);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void finishPurchase() {
	}
}
