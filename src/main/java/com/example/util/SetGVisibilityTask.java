/*
 * Passes the visible flag to setGVisibility on the registered web view; requests for unknown ids
 * are dropped.
 */
package com.example.util;

final class SetGVisibilityTask implements Runnable {
    final int viewId;
    final boolean visible;

    SetGVisibilityTask(int viewId, boolean visible) {
        this.viewId = viewId;
        this.visible = visible;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null) {
            webView.setGVisibility(visible);
        }
    }
}
