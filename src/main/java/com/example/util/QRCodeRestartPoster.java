/*
 * Reposts a QRCodeRestartTask from whatever thread runs it onto the UI thread of the helper's
 * activity.
 */
package com.example.util;

final class QRCodeRestartPoster
  implements Runnable
{
  public void run()
  {
    YWPQRCodeHelper.instance.activity.runOnUiThread(new QRCodeRestartTask(this));
  }
}
