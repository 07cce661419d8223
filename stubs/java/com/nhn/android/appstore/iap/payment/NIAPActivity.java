package com.nhn.android.appstore.iap.payment;

import android.app.Activity;

import com.nhn.android.appstore.iap.result.NIAPResult;

/**
 * Billing stand-in for the Naver App Store IAP activity, which is not here. Only the members the
 * payment code calls. A payment request is answered through onError with code "UNAVAILABLE":
 * nothing was paid.
 */
public class NIAPActivity extends Activity {

	private String mAppCode;

	public void initialize(String appCode, String iapKey) {
		mAppCode = appCode;
	}

	public void requestPayment(String productId, int price, String sessionKey) {
		onError(new NIAPResult("{\"code\":\"UNAVAILABLE\",\"message\":\"Naver App Store (" + mAppCode
				+ ") is not available: no payment was made for " + productId + "\"}", "{}"));
	}

	public void onError(NIAPResult result) {
	}

	public void onPaymentCanceled(NIAPResult result) {
	}

	public void onPaymentCompleted(NIAPResult result) {
	}

	public void onReceivedLicenses(NIAPResult result) {
	}

	public void onReceivedPaymentSeq(NIAPResult result) {
	}

	public void onReceivedProductInfos(NIAPResult result) {
	}

	public void onReceivedReceipt(NIAPResult result) {
	}
}
