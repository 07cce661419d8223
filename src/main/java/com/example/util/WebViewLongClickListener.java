/*
 * Returns true for every long click, marking it consumed so the view's default long-click handling
 * does not run.
 */
package com.example.util;

import android.view.View;

class WebViewLongClickListener
  implements View.OnLongClickListener
{
  final YWPWebView2 webView;

  WebViewLongClickListener(YWPWebView2 webView)
  {
    this.webView = webView;
  }

  public boolean onLongClick(View view)
  {
    return true;
  }
}
