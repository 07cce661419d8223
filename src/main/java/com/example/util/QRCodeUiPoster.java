/*
 * Reposts a QRCodeUiTask onto the UI thread of the helper's activity.
 */
package com.example.util;

final class QRCodeUiPoster
  implements Runnable
{
  public void run()
  {
    YWPQRCodeHelper.instance.activity.runOnUiThread(new QRCodeUiTask(this));
  }
}
