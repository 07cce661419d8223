/*
 * Parses a product listing's JSON once in the constructor into five strings and keeps the raw text
 * for toString. Malformed JSON throws JSONException.
 */
package com.ixrorio.hsp.payment.googleplay.v3.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the Play Store lists it (productId, type, price, price_currency_code,
 * description).
 */
public class SkuDetails {
	private final String mSku;
	private final String mType;
	private final String mPrice;
	private final String mCurrencyCode;
	private final String mDescription;
	private final String mJson;

	/**
	 * A missing key gives "" from optString rather than null. The JSON is kept exactly as passed,
	 * so toString shows the input unchanged.
	 */
	public SkuDetails(String json) throws JSONException {
		mJson = json;
		JSONObject o = new JSONObject(json);
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mCurrencyCode = o.optString("price_currency_code");
		mDescription = o.optString("description");
	}

	public String getSku() { return mSku; }
	public String getType() { return mType; }
	public String getPrice() { return mPrice; }
	public String getCurrencyCode() { return mCurrencyCode; }
	public String getDescription() { return mDescription; }

	@Override
	public String toString() {
		return "SkuDetails:" + mJson;
	}
}
