/*
 * Callable that reports whether the web view registered under viewId can step back, answering
 * false when no view has this id.
 */
package com.example.util;

import java.util.concurrent.Callable;

final class CanGoBackTask implements Callable {
    final int viewId;

    CanGoBackTask(int viewId) {
        this.viewId = viewId;
    }

    public Boolean canGoBack() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null) {
            boolean enable = webView.getEnableCustomFont();
            int position = -1;
            // With custom font enabled the check looks three entries back (-1 - 2 = -3) instead of
            // one.
            if (enable)
                position = position -2;

            return webView.canGoBackOrForward(position);
        }


        return false;
    }

    @Override
    public Object call() {
        return this.canGoBack();
    }
}
