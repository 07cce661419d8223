/*
 * Stops the QR preview without changing the scanning flag or reporting a result.
 */
package com.example.util;

final class QRCodeCloseTask
  implements Runnable
{
  public void run()
  {
    YWPQRCodeHelper.instance.stopPreview();
  }
}
