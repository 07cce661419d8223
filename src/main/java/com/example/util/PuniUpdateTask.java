/*
 * Removes the camera view but, unlike PuniResetTask, leaves cameraReady as it is.
 */
package com.example.util;

final class PuniUpdateTask implements Runnable {
	@Override
	public void run() {
		YWPMyPuniHelper.instance.removeCameraView();
	}
}
