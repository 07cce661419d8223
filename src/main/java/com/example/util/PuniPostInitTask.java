/*
 * Same create-or-show logic as PuniInitTask, but run on the UI thread after PuniPostTask posts it;
 * the camera view is created only when none exists.
 */
package com.example.util;

class PuniPostInitTask implements Runnable {
	final PuniPostTask task;
	PuniPostInitTask(PuniPostTask task) {
		this.task = task;
	}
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
