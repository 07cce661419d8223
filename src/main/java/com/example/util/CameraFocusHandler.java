/*
 * Autofocus callback that only forwards the focus success flag to the preview's listener, if one
 * is set; it takes no picture.
 */
package com.example.util;

import android.hardware.Camera;

class CameraFocusHandler implements Camera.AutoFocusCallback {
    final CameraPreview capture;

    CameraFocusHandler(CameraPreview capture) {
        this.capture = capture;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (capture.statusListener != null)
            capture.statusListener.onFocusResult(success);
    }
}
