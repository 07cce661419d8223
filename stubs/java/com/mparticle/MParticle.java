/*
 * Stand-in for the mParticle SDK's com.mparticle.MParticle, which no registry here serves and which
 * AnalyticsHelper reaches by reflection. Only the members it looks up, and enums holding constants
 * up to the positions it picks; each call logs what it is given and nothing is sent anywhere.
 */
package com.mparticle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mparticle.commerce.CommerceEvent;

public class MParticle {
	static final String TAG = "mParticle";
	private static MParticle instance;

	public enum InstallType { AutoDetect }

	public enum Environment { AutoDetect, Development, Production }

	public enum LogLevel { NONE, ERROR, WARNING, DEBUG }

	public enum EventType { Navigation }

	private MParticle() {
	}

	public static void start(Context context, InstallType installType, Environment environment, String apiKey, String apiSecret) {
		Log.d(TAG, "start(" + installType + ", " + environment + ", " + apiKey + ")");
		instance = new MParticle();
	}

	/** @return the instance start made, or null before start */
	public static MParticle getInstance() {
		return instance;
	}

	public void setLogLevel(LogLevel level) {
		Log.d(TAG, "setLogLevel(" + level + ")");
	}

	public void activityStarted(Activity activity) {
		Log.d(TAG, "activityStarted(" + activity.getClass().getSimpleName() + ")");
	}

	public void activityStopped(Activity activity) {
		Log.d(TAG, "activityStopped(" + activity.getClass().getSimpleName() + ")");
	}

	public void logEvent(MPEvent event) {
		Log.d(TAG, "logEvent(" + event + ")");
	}

	public void logEvent(CommerceEvent event) {
		Log.d(TAG, "logEvent(" + event + ")");
	}
}
