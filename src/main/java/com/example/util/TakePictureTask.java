/*
 * Calls autoFocusCallback on the camera view of YWPMyPuniHelper's instance.
 */
package com.example.util;

final class TakePictureTask
  implements Runnable
{
  public void run()
  {
    YWPMyPuniHelper.instance.cameraView.autoFocusCallback();
  }
}
