/*
 * Reloads the page in the web view registered under viewId; nothing happens for an unknown id.
 */
package com.example.util;

final class ReloadTask implements Runnable {
    final int viewId;

    ReloadTask(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null)
            webView.reload();
    }
}
