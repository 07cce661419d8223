/*
 * Stand-in for the Metaps SDK's com.metaps.common.Metaps, which no registry here serves and which
 * AnalyticsHelper reaches by reflection. Only the members it looks up; each logs what it is given.
 */
package com.metaps.common;

import android.content.Context;
import android.util.Log;

public final class Metaps {
	private static final String TAG = "Metaps";

	private Metaps() {
	}

	public static void initialize(Context context, String applicationKey) {
		Log.d(TAG, "initialize(" + applicationKey + ")");
	}

	public static void setGcmSenderId(String senderId) {
		Log.d(TAG, "setGcmSenderId(" + senderId + ")");
	}
}
