/*
 * Creates a web view for viewId, attaches it to the shared layout at wrap-content size, switches
 * it to software rendering and registers it in webViews, where the other tasks look it up by id.
 */
package com.example.util;

import android.view.View;
import android.widget.FrameLayout;

final class CreateWebViewTask implements Runnable {

    final int viewId;

    CreateWebViewTask(int viewId) {
        this.viewId = viewId;
    }

    // runnable members

    @Override
    public void run() {
        YWPWebView2 webView =
                new YWPWebView2(YWPWebViewHelper2.activity, this.viewId, YWPWebViewHelper2.layout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        YWPWebViewHelper2.layout.addView(webView, params);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Until this put runs, tasks looking up this id find no view.
        YWPWebViewHelper2.webViews.put(this.viewId, webView);
    }
}
