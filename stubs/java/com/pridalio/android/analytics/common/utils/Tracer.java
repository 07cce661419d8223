/*
 * Stand-in for the analytics SDK's Tracer (com.pridalio.android.analytics.common.utils), which no
 * registry serves: writes to the Android log.
 */
package com.pridalio.android.analytics.common.utils;

import android.util.Log;

public final class Tracer {

	private Tracer() {
	}

	public static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}
}
