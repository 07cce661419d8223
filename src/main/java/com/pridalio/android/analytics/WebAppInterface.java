/*
 * Exposes methods that JavaScript in a WebView can call, letting the page finish the activity held
 * by promotionActivity or show short toasts through mContext.
 */
package com.pridalio.android.analytics;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

class WebAppInterface {
    Context mContext;
    final PromotionActivity promotionActivity;

    WebAppInterface(PromotionActivity outerActivity, Context c) {
        promotionActivity = outerActivity;
        mContext = c;
    }

    @JavascriptInterface
    public void closeWebView() {
        promotionActivity.activity.finish();
    }

    /**
     * Does the same as showToast, so the page can call either name.
     */
    @JavascriptInterface
    public void resultTost(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
}
