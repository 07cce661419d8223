/*
 * Reads the default user agent from a temporary WebView into YWPWebViewHelper2.userAgentStr,
 * destroys that view, then wakes a thread waiting on this task.
 */
package com.example.util;

import android.webkit.WebView;

import com.example.sgf.MainActivity;

final class UserAgentLoader implements Runnable {
    @Override
    public void run() {
        WebView tempWebView = new WebView(MainActivity.getInstance());

        if (tempWebView != null && tempWebView.getSettings() != null) {
            YWPWebViewHelper2.userAgentStr = tempWebView.getSettings()
                    .getUserAgentString();
        }
        tempWebView.destroy();

        // notify must be called while holding this object's lock, which is why it sits in a
        // synchronized block.
        synchronized (this) {
            this.notify();
        }
    }
}
