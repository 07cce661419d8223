/*
 * Removes the helper's camera view and clears its ready flag.
 */
package com.example.util;

final class PuniResetTask implements Runnable {
	@Override
	public void run() {
		YWPMyPuniHelper.instance.removeCameraView();
		YWPMyPuniHelper.instance.cameraReady = false;
	}
}
