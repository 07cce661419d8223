/*
 * Moves the registered web view back one history entry, or three when custom font is enabled; a
 * missing view is ignored.
 */
package com.example.util;

final class GoBackTask implements Runnable {
    final int viewId;

    GoBackTask(int viewId) {
        this.viewId = viewId;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(viewId);
        if (webView != null) {
            boolean enable = webView.getEnableCustomFont();
            int position = -1;

            if (enable) {
                // For example, with custom font on the offset is -1 - 2 = -3.
                position = position - 2;
            }

            webView.goBackOrForward(position);
        }
    }
}
