package com.kakao.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Billing stand-in for the Kakao SDK's payment entry, which is not here. Only the member the
 * payment code calls: it opens KakaoPaymentActivity for request 2001, which answers unpaid.
 */
public class Kakao {

	static final int PAYMENT_REQUEST_CODE = 2001;

	public void startPaymentActivity(Activity activity, String channelId, String clientSecret, String accessToken,
			String productId, String developerPayload, String userId) {
		Intent intent = new Intent(activity, KakaoPaymentActivity.class);
		intent.putExtra("productId", productId);
		activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
	}
}
