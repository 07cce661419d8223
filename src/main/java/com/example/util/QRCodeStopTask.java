/*
 * Stops the preview, clears scanning and, unless narrowPreview is set, returns result 2 with an
 * empty code.
 */
package com.example.util;

final class QRCodeStopTask
  implements Runnable
{
  public void run()
  {
    YWPQRCodeHelper.instance.stopPreview();
    YWPQRCodeHelper.instance.scanning = false;
    if (!YWPQRCodeHelper.instance.narrowPreview)
      YWPQRCodeHelper.returnQRCode(2, "");
  }
}
