/*
 * Runs on the UI thread after QRCodeRestartPoster and starts the QR preview again; the poster
 * reference is only kept.
 */
package com.example.util;

class QRCodeRestartTask
  implements Runnable
{
  final QRCodeRestartPoster poster;

  QRCodeRestartTask(QRCodeRestartPoster poster)
  {
    this.poster = poster;
  }

  public void run()
  {
    YWPQRCodeHelper.instance.startPreview();
  }
}
