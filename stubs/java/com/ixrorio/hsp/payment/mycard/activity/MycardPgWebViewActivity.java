package com.ixrorio.hsp.payment.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the MyCard payment gateway's web page, which cannot be reached here. It takes the
 * auth code of the prepared payment and answers at once that nothing was paid
 * (PaymentSuccess "N"), as the gateway does for a payment that was not made.
 */
public class MycardPgWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String authCode = getIntent().getStringExtra("authCode");

		Intent result = new Intent();
		result.putExtra("PaymentSuccess", "N");
		result.putExtra("MycardResultCode", "UNPAID");
		result.putExtra("MycardResultMessage", "No MyCard payment was made for " + authCode);
		setResult(RESULT_OK, result);
		finish();
	}
}
