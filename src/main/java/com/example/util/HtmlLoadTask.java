/*
 * Inserts an @font-face style block right after the first "<head>" of the HTML, prepares the font
 * file, raises loadFlag and loads the result into the web view at its baseUrl. Markup without
 * "<head>" is loaded unchanged.
 */
package com.example.util;

import android.util.Log;

class HtmlLoadTask
  implements Runnable
{
  final YWPWebView2 webView;
  final String html;

  HtmlLoadTask(YWPWebView2 webView, String html)
  {
    this.webView = webView;
    this.html = html;
  }

  public void run()
  {
    String styledHtml = this.html.replaceFirst("<head>", "<head>\n<style type=\"text/css\">\n@font-face{font-family: 'SeuratProN-B';src: url('file://" + YWPWebViewHelper2.getCustomFontFileName() + "');}\n</style>\n");
    YWPWebViewHelper2.createCustomFont();
    if (YWPWebView2.debugEnabled)
      Log.d(YWPWebView2.logTag, "loadDataWithBaseURL :" + System.currentTimeMillis());
    this.webView.loadFlag = true;
    this.webView.loadDataWithBaseURL(this.webView.baseUrl, styledHtml, "text/html", "utf-8", null);
  }
}
