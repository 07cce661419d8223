/*
 * Opens url in an external app through an ACTION_VIEW intent started from the main activity.
 */
package com.example.util;

import android.content.Intent;
import android.net.Uri;

import com.example.sgf.MainActivity;

final class OpenUrlInBrowserTask implements Runnable {
    final int viewId;
    final String url;

    OpenUrlInBrowserTask(int viewId, String url) {
        this.viewId = viewId;
        this.url = url;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(viewId);
        // The web view is only checked for presence; if no view has this id, nothing is opened.
        if (webView != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            MainActivity.getInstance().startActivity(intent);
        }
    }
}
