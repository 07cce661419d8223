/*
 * Stops the preview and hands the captured image bytes to processCapturedPhoto; if stopPreview
 * throws, the bytes are not processed and the error is only printed.
 */
package com.example.util;

import android.hardware.Camera;

final class PictureTakenCallback
  implements Camera.PictureCallback
{
  public void onPictureTaken(byte[] data, Camera camera)
  {
    try
    {
      camera.stopPreview();
      YWPMyPuniHelper.processCapturedPhoto(data);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
