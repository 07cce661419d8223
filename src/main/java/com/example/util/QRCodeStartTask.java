/*
 * Starts the QR preview and marks scanning when no preview view exists, otherwise requests
 * autofocus with 0; either way focusPending is set.
 */
package com.example.util;

final class QRCodeStartTask
  implements Runnable
{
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
