/*
 * Receiver for focus results and captured picture bytes from the camera handlers.
 */
package com.example.util;

public interface CameraResultListener {
    public void onFocusResult(boolean success);

    public void onPictureData(byte[] data);
}
