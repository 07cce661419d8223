/*
 * Handles page events for a WebView: console messages are dropped, JavaScript alerts are confirmed
 * at once with no dialog, and fullscreen custom views are shown in a container laid over the
 * activity's decor view. onShowCustomView and onHideCustomView share mCustomView,
 * mCustomViewCallback, mFullscreenContainer and mOriginalOrientation, so hiding does nothing
 * unless a view was shown first.
 */
package com.pridalio.android.analytics;

import android.app.Activity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

class ToastPromotionWebChromeClient extends WebChromeClient {
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    /**
     * Orientation read when the custom view is shown and requested again when it is hidden.
     */
    private int mOriginalOrientation;
    private FullscreenHolder mFullscreenContainer;
    private Activity mActivity;
    final PromotionActivity promotionActivity;

    public ToastPromotionWebChromeClient(PromotionActivity outerActivity, Activity pActivity) {
        super();
        promotionActivity = outerActivity;
        mActivity = pActivity;
    }

    // Swallows all console output from the page.
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return true;
    }

    public void onHideCustomView() {
        if (null != mCustomView) {
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
            mActivity.setRequestedOrientation(mOriginalOrientation);
        }
    }

    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        // Confirming lets the page's alert() call return; returning true stops WebView from
        // showing its own dialog.
        result.confirm();
        return true;
    }

    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one custom view is held at a time, so a second request is turned down by reporting
        // it hidden at once.
        if (null != mCustomView) {
            callback.onCustomViewHidden();
        }else{
            mOriginalOrientation = mActivity.getRequestedOrientation();

            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(this, mActivity);
            // An index of -1 appends the view after any existing children.
            mFullscreenContainer.addView(view, -1);
            decor.addView(mFullscreenContainer, -1);

            mCustomView = view;
            mCustomViewCallback = callback;
            mActivity.setRequestedOrientation(mOriginalOrientation);
        }
    }
}
