package com.example.util;

import android.content.Intent;
import android.net.Uri;

import com.example.sgf.MainActivity;

class OpenUrlTask
  implements Runnable
{
  final YWPWebView2 webView;
  final String url;

  OpenUrlTask(YWPWebView2 webView, String url)
  {
    this.webView = webView;
    this.url = url;
  }

  public void run()
  {
    String fullUrl = "http://" + this.url;
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse(fullUrl));
    // Throws ActivityNotFoundException if no app handles ACTION_VIEW.
    MainActivity.getInstance().startActivity(intent);
  }
}
