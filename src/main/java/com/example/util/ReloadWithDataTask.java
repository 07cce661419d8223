/*
 * Replaces the registered web view with a fresh one under the same id and loads the given data
 * into it. The old view is unregistered, destroyed and detached; the new one is built from the old
 * instance, attached at wrap-content size with software rendering, registered, sized and then
 * loaded.
 */
package com.example.util;

import android.view.View;
import android.widget.FrameLayout;

final class ReloadWithDataTask implements Runnable {
    final int viewId;
    final String baseUrl;
    final String data;
    final String mimeType;
    final String encoding;

    ReloadWithDataTask(
            int viewId, String baseUrl, String data, String mimeType, String encoding) {
        this.viewId = viewId;
        this.baseUrl = baseUrl;
        this.data = data;
        this.mimeType = mimeType;
        this.encoding = encoding;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        // Nothing happens for an unknown id, so this task never creates a first view.
        if (webView != null) {

            YWPWebViewHelper2.webViews.remove(this.viewId);
            webView.destroy();
            YWPWebViewHelper2.layout.removeView(webView);

            // The old, already destroyed view is passed as the third argument, where the creating
            // task passes the layout.
            webView =
                    new YWPWebView2(
                            YWPWebViewHelper2.activity, this.viewId, webView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            YWPWebViewHelper2.layout.addView(webView, params);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            YWPWebViewHelper2.webViews.put(this.viewId, webView);
            // The new view is registered and in the layout before setWebViewRect and
            // loadDataWithBaseURL run on it.
            webView.setWebViewRect();
            webView.loadDataWithBaseURL(this.baseUrl, this.data, this.mimeType,
                    this.encoding, null);
        }
    }
}
