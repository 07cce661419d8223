/*
 * Callable that reports whether the registered web view can step forward, or false when no view
 * has this id.
 */
package com.example.util;

import java.util.concurrent.Callable;

final class CanGoForwardTask implements Callable {
    final int viewId;

    CanGoForwardTask(int viewId) {
        this.viewId = viewId;
    }

    public Boolean canGoForward() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null) {
            boolean enable = webView.getEnableCustomFont();
            int position = 1;
            // With custom font enabled the offset becomes 1 + 2 = 3 entries instead of one.
            if (enable) {
                position = position + 2;
            }
            return webView.canGoBackOrForward(position);
        }

        return false;
    }

    @Override
    public Object call() {
        return this.canGoForward();
    }
}
