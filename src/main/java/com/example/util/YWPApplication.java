package com.example.util;

import android.app.Application;

/**
 * The manifest's application; gives helpers a Context that outlives any activity.
 */
public class YWPApplication extends Application {
	private static YWPApplication instance = null;

	public static YWPApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
