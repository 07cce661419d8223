/*
 * Unregisters the web view for viewId and detaches it from the shared layout, so later tasks with
 * that id find nothing.
 */
package com.example.util;

final class RemoveWebViewTask implements Runnable {
    final int viewId;

    RemoveWebViewTask(int viewId) {
        this.viewId = viewId;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        if (webView != null) {
            YWPWebViewHelper2.webViews.remove(this.viewId);
            YWPWebViewHelper2.layout.removeView(webView);
        }
    }
}
