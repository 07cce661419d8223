/*
 * Moves camera-view creation onto the activity's UI thread from any thread.
 */
package com.example.util;

final class PuniDeferredTask implements Runnable {
	@Override
	public void run() {
		YWPMyPuniHelper.instance.activity.runOnUiThread(new PuniDeferredCallTask(this));
	}
}
