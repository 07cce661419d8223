/*
 * Runnable that passes its text and a fixed site address to AnalyticsHelper.shareKakaoLink for
 * MainActivity.instance and stores the returned result in MainActivity.mKakaoLinkResult.
 */
package com.example.sgf;

import com.example.util.AnalyticsHelper;

final class KakaoLinkTask implements java.lang.Runnable {

  @Override
  final public void run() {
    MainActivity.mKakaoLinkResult = AnalyticsHelper.shareKakaoLink(MainActivity.instance, this.text,"http://game-site.example");
  }

  KakaoLinkTask(final String text) {
    this.text = text;
  }

  final String text;

}
