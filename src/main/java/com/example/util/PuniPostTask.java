/*
 * Posts PuniPostInitTask to the activity's UI thread from any thread.
 */
package com.example.util;

final class PuniPostTask implements Runnable {
	@Override
	public void run() {
		YWPMyPuniHelper.instance.activity.runOnUiThread(new PuniPostInitTask(this));
	}
}
