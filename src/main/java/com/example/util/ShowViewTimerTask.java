/*
 * Runs on the timer's thread and hands the view-showing work to MainActivity's UI thread through
 * ShowViewTask, which uses the view and timer held here.
 */
package com.example.util;

import com.example.sgf.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

class ShowViewTimerTask extends TimerTask
{
  final YWPWebView2 webView;
  Timer timer;
  YWPWebView2 view;

  public ShowViewTimerTask(YWPWebView2 webView, YWPWebView2 view, Timer timer)
  {
	super();
    this.webView = webView;
    this.timer = timer;
    this.view = view;
  }

  public void run()
  {
    MainActivity.getInstance().runOnUiThread(new ShowViewTask(this));
  }
}
