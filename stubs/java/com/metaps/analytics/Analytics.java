/*
 * Stand-in for the Metaps SDK's com.metaps.analytics.Analytics (see com.metaps.common.Metaps).
 * Only the members AnalyticsHelper looks up; each logs what it is given and nothing is sent
 * anywhere.
 */
package com.metaps.analytics;

import android.content.Context;
import android.util.Log;

public final class Analytics {
	private static final String TAG = "Metaps";

	private Analytics() {
	}

	public static void start(Context context) {
		Log.d(TAG, "start(" + context.getClass().getSimpleName() + ")");
	}

	public static void stop(Context context) {
		Log.d(TAG, "stop(" + context.getClass().getSimpleName() + ")");
	}

	public static void setLogEnabled(boolean enabled) {
		Log.d(TAG, "setLogEnabled(" + enabled + ")");
	}

	public static void setUserProfile(String key, String value) {
		Log.d(TAG, "setUserProfile(" + key + ", " + value + ")");
	}

	public static void trackEvent(String category, String name, int value) {
		Log.d(TAG, "trackEvent(" + category + ", " + name + ", " + value + ")");
	}

	public static void trackPurchase(String productId, double price, String currency) {
		Log.d(TAG, "trackPurchase(" + productId + ", " + price + ", " + currency + ")");
	}
}
