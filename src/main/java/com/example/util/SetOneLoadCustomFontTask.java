/*
 * Passes enabled to setOneLoadCustomFont on the web view registered under viewId, doing nothing
 * when no view has that id.
 */
package com.example.util;

final class SetOneLoadCustomFontTask implements Runnable {
    final int viewId;
    final boolean enabled;


    SetOneLoadCustomFontTask(int viewId, boolean enabled) {
        this.viewId = viewId;
        this.enabled = enabled;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null) {
            webView.setOneLoadCustomFont(this.enabled);
        }
    }
}
