/*
 * Picture callback that stops the camera preview and then hands the captured bytes to the
 * preview's listener.
 */
package com.example.util;

import android.hardware.Camera;

class CameraPictureHandler implements Camera.PictureCallback {
    final CameraPreview capture;

    CameraPictureHandler(CameraPreview capture) {
        this.capture = capture;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // A failure to stop the preview is reported through showError, but the data is still
            // passed on below.
            camera.stopPreview();
        } catch (Exception e) {
            capture.showError();
        }

        if (capture.statusListener != null)
            capture.statusListener.onPictureData(data);
    }
}
