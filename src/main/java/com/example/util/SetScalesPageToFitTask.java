/*
 * Passes the scalesPageToFit flag to the registered web view's setScalesPageToFit; requests for an
 * unknown id are ignored.
 */
package com.example.util;

final class SetScalesPageToFitTask implements Runnable {
    final int viewId;
    final boolean scalesPageToFit;

    SetScalesPageToFitTask(int viewId, boolean scalesPageToFit) {
        this.viewId = viewId;
        this.scalesPageToFit = scalesPageToFit;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null) {
            webView.setScalesPageToFit(this.scalesPageToFit);
        }
    }
}
