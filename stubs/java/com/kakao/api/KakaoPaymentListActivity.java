package com.kakao.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Kakao SDK's payment list page, which the Kakao manifest check requires to be
 * declared. It lists nothing and closes at once.
 */
public class KakaoPaymentListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
