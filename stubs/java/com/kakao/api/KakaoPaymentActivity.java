package com.kakao.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Billing stand-in for the Kakao SDK's payment page. No payment can be made here: it closes at
 * once with result code 87 (payment failed), never 86 (paid).
 */
public class KakaoPaymentActivity extends Activity {

	static final int RESULT_PAYMENT_FAILED = 87;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_PAYMENT_FAILED);
		finish();
	}
}
