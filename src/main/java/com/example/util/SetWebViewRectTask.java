/*
 * Moves and resizes the registered web view, passing x, y, width and height unchanged to
 * setWebViewRect; unknown ids are ignored.
 */
package com.example.util;

final class SetWebViewRectTask implements Runnable {
    final int viewId;
    final int x;
    final int y;
    final int width;
    final int height;

    SetWebViewRectTask(int viewId, int x, int y, int width, int height) {
        this.viewId = viewId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null) {
            webView.setWebViewRect(this.x, this.y, this.width, this.height);
        }
    }
}
