/*
 * Runs on the UI thread, posted by PuniDeferredTask, and creates the helper's camera view.
 */
package com.example.util;

class PuniDeferredCallTask implements Runnable {
	final PuniDeferredTask task;
	PuniDeferredCallTask(PuniDeferredTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		YWPMyPuniHelper.instance.createCameraView();
	}
}
