/*
 * Creates the camera view and marks it ready on first run, otherwise re-shows it, then sets
 * capturing; runs on the calling thread.
 */
package com.example.util;

final class PuniInitTask implements Runnable {
	@Override
	public void run() {
		if (YWPMyPuniHelper.instance.cameraView == null) {
			YWPMyPuniHelper.instance.createCameraView();
			YWPMyPuniHelper.instance.cameraReady = true;
		} else {
			YWPMyPuniHelper.instance.showCameraView();
		}
		YWPMyPuniHelper.instance.capturing = true;
	}
}
