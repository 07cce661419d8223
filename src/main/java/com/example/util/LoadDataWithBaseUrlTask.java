/*
 * Loads an in-memory string against baseUrl, passing null for mime type and encoding; does nothing
 * when no view is registered for viewId.
 */
package com.example.util;

final class LoadDataWithBaseUrlTask implements Runnable {
    final int viewId;
    final String baseUrl;
    final String data;

    LoadDataWithBaseUrlTask(int viewId, String baseUrl, String data) {
        this.viewId = viewId;
        this.baseUrl = baseUrl;
        this.data = data;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null)
            webView.loadDataWithBaseURL(this.baseUrl, this.data, null, null, null);
    }
}
