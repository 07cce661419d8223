/*
 * Passes the enabled flag to enableCustomFont on the registered web view, doing nothing if no view
 * has this id.
 */
package com.example.util;

final class EnableCustomFontTask implements Runnable {
    final int viewId;
    final boolean enabled;

    EnableCustomFontTask(int viewId, boolean enabled) {
        this.viewId = viewId;
        this.enabled = enabled;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(viewId);
        if (webView != null) {
            webView.enableCustomFont(this.enabled);
        }
    }
}
