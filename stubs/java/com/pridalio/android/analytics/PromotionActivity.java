/*
 * Stand-in for the analytics SDK's promotion page holder (com.pridalio.android.analytics), which
 * no registry serves. Compile-only: WebAppInterface and ToastPromotionWebChromeClient read the
 * activity it shows its page in. Nothing in the game starts it.
 */
package com.pridalio.android.analytics;

import android.app.Activity;

class PromotionActivity {
	Activity activity;
}
