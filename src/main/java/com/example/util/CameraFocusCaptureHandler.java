/*
 * Autofocus callback that reports the focus result to the preview's listener and then takes a
 * picture whatever the outcome, with the JPEG data going to the preview's picture callback.
 */
package com.example.util;

import android.hardware.Camera;

class CameraFocusCaptureHandler implements Camera.AutoFocusCallback {
    final CameraPreview capture;

    CameraFocusCaptureHandler(CameraPreview capture) {
        this.capture = capture;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (capture.statusListener != null)
            capture.statusListener.onFocusResult(success);

        try {

            // A shutter callback is passed only while focus is locked; otherwise takePicture gets
            // no shutter notification.
            if (capture.focusLocked) {
                camera.takePicture(capture.shutterCallback, null, capture.pictureCallback);
            } else {
                camera.takePicture(null, null, capture.pictureCallback);
            }
        } catch (Exception e) {
            capture.showError();
        }
    }

}
