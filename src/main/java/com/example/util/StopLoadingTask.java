/*
 * Stops any load in progress in the web view registered under viewId; ignored when no such view
 * exists.
 */
package com.example.util;

final class StopLoadingTask implements Runnable {
    final int viewId;

    StopLoadingTask(int viewId) {
        this.viewId = viewId;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null)
            webView.stopLoading();
    }
}
