/*
 * Runnable that adds or clears FLAG_FULLSCREEN on the MainActivity window and records in
 * statusBarShown whether the status bar shows.
 */
package com.example.sgf;

import android.os.Looper;
import android.view.WindowManager;

final class FullscreenTask implements java.lang.Runnable {

	@Override
	final public void run() {
		// The body runs only on the main looper; on any other thread nothing changes.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			MainActivity.getInstance().statusBarShown = enable;
			if (enable) {
				MainActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				// Hiding the status bar also resets MainActivity.counter to 0.
				MainActivity.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				MainActivity.getInstance().counter = 0;
			}
		}
	}

	FullscreenTask(final boolean enable) {
		this.enable = enable;
	}

	final boolean enable;

}
