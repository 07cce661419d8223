/*
 * Loads url in the web view registered under viewId, ignoring the request when that id has no
 * view.
 */
package com.example.util;

final class LoadUrlTask implements Runnable {
    final int viewId;
    final String url;

    LoadUrlTask(int viewId, String url) {
        this.viewId = viewId;
        this.url = url;
    }

    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null)
            webView.loadUrl(url);
    }
}
