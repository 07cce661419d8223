/*
 * Does nothing when the shutter fires; the CameraPreview owner is only kept.
 */
package com.example.util;

import android.hardware.Camera;

class ShutterListener
  implements Camera.ShutterCallback
{
  final CameraPreview owner;

  ShutterListener(CameraPreview owner)
  {
    this.owner = owner;
  }

  public void onShutter()
  {
  }
}
