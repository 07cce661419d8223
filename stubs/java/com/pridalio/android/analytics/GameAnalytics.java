/*
 * Stand-in for the game analytics SDK's GameAnalytics class (com.pridalio.android.analytics),
 * which no registry serves. Only the members MainActivity calls: each one logs and reports
 * success; nothing is sent anywhere.
 */
package com.pridalio.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class GameAnalytics {
	private static final String TAG = "GameAnalytics";

	/** Result code of a call that succeeded. */
	public static final int S_SUCCESS = 0;

	private GameAnalytics() {
	}

	public static int initializeSdk(Context context, String appKey, String secretKey, String appVersion, boolean useLoggingUserId) {
		Log.d(TAG, "initializeSdk(" + appKey + ", " + appVersion + ", " + useLoggingUserId + ")");
		return S_SUCCESS;
	}

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode(" + debug + ")");
	}

	public static String getResultMessage(int result) {
		return result == S_SUCCESS ? "SUCCESS" : "ERROR(" + result + ")";
	}

	public static int traceActivation(Activity activity) {
		Log.d(TAG, "traceActivation(" + activity.getClass().getSimpleName() + ")");
		return S_SUCCESS;
	}

	public static int traceDeactivation(Activity activity) {
		Log.d(TAG, "traceDeactivation(" + activity.getClass().getSimpleName() + ")");
		return S_SUCCESS;
	}
}
