/*
 * Runs on the UI thread after QRCodeUiPoster. When no preview view exists it starts the preview
 * and marks scanning; otherwise it requests autofocus with 0. It sets focusPending in both cases.
 */
package com.example.util;

class QRCodeUiTask
  implements Runnable
{
  final QRCodeUiPoster poster;

  QRCodeUiTask(QRCodeUiPoster poster)
  {
    this.poster = poster;
  }

  public void run()
  {
    if (YWPQRCodeHelper.instance.previewView == null)
    {
      YWPQRCodeHelper.instance.startPreview();
      YWPQRCodeHelper.instance.scanning = true;
    }
    else
    {
      YWPQRCodeHelper.instance.requestAutoFocus(0);
    }
    YWPQRCodeHelper.instance.focusPending = true;
  }
}
