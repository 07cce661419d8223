/*
 * Matches the camera's front setting to previewVisible and reports the current brightness as a
 * fraction of the camera's brightness range; with no camera view nothing is reported.
 */
package com.example.util;

final class BrightnessUpdateTask
  implements Runnable
{
  public void run()
  {
    if (YWPMyPuniHelper.instance.cameraView != null)
    {
      YWPMyPuniHelper.instance.cameraView.setCameraFront(YWPMyPuniHelper.instance.previewVisible);
      int minBright = YWPMyPuniHelper.instance.cameraView.getMinBright();
      int maxBright = YWPMyPuniHelper.instance.cameraView.getMaxBright();
      // brightness reported as a ratio between the minimum and maximum
      float ratio = 0.0F;
      // Equal bounds would divide by zero, so 0 is reported instead. Both other branches compute
      // (current - min) / (max - min): with min -4, max 4 and current 2, that is 6 / 8 = 0.75.
      if (minBright == maxBright)
      {
        YWPMyPuniHelper.returnCurrentCameraBrightness(0.0F);
        return;
      }
      else if (minBright < 0)
      {
        int currentBrightness = YWPMyPuniHelper.instance.cameraView.getCurrentBrightness();
        ratio = (float)(currentBrightness + Math.abs(minBright)) / (maxBright - minBright);
      }
      else
      {
        int currentBrightness = YWPMyPuniHelper.instance.cameraView.getCurrentBrightness();
        ratio = (float)(-Math.abs(minBright) + currentBrightness) / (maxBright - minBright);
      }
      YWPMyPuniHelper.returnCurrentCameraBrightness(ratio);
    }
  }
}
