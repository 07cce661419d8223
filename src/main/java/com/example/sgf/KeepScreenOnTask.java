/*
 * Runnable that adds or clears FLAG_KEEP_SCREEN_ON on the MainActivity window according to enable.
 * Its body runs only on the main looper, and on any other thread it does nothing.
 */
package com.example.sgf;

import android.os.Looper;
import android.view.WindowManager;

final class KeepScreenOnTask implements java.lang.Runnable {

  @Override
  final public void run() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      if (this.enable) {
        MainActivity.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      } else {
        MainActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
  }

  KeepScreenOnTask(final boolean enable) {
    this.enable = enable;
  }

  final boolean enable;

}
