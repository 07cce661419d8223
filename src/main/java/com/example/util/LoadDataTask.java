/*
 * Loads an in-memory string into the registered web view, resolving relative links against baseUrl
 * and using the given mime type and encoding.
 */
package com.example.util;

final class LoadDataTask implements Runnable {
    final int viewId;
    final String baseUrl;
    final String data;
    final String mimeType;
    final String encoding;

    LoadDataTask(int viewId, String baseUrl, String data
            , String mime, String encoding) {
        this.viewId = viewId;
        this.baseUrl = baseUrl;
        this.data = data;
        this.mimeType = mime;
        this.encoding = encoding;
    }

    // runnable members
    @Override
    public void run() {
        YWPWebView2 webView = YWPWebViewHelper2.webViews.get(this.viewId);
        // The history URL argument is null; when no view has this id the task does nothing.
        if (webView != null)
            webView.loadDataWithBaseURL(this.baseUrl, this.data, this.mimeType, this.encoding, null);
    }
}
