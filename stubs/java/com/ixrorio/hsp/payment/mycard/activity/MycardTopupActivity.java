package com.ixrorio.hsp.payment.mycard.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the MyCard top-up page, which the MyCard manifest check requires to be declared.
 * No top-up can be made here: it closes at once.
 */
public class MycardTopupActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
