package com.nhn.android.appstore.iap.result;

/**
 * Billing stand-in for the Naver App Store IAP library's result: the result JSON text and an
 * extra JSON text.
 */
public class NIAPResult {
	private final String mResult;
	private final String mExtraValue;

	public NIAPResult(String result, String extraValue) {
		mResult = result;
		mExtraValue = extraValue;
	}

	public String getResult() {
		return mResult;
	}

	public String getExtraValue() {
		return mExtraValue;
	}
}
