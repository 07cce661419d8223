/*
 * Process-wide map from an action string to the HSPUiUri registered for it, with all access
 * serialized on one static lock. Adding an action again replaces its earlier URI, getView returns
 * null for unknown actions, and only same-package code can clear the map.
 */
package com.ixrorio.hsp.ui.view;

import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ViewListManager {
	private static final String TAG = "ViewListManager";
	/**
	 * A fresh empty array used purely as the monitor.
	 */
	private static final Object lock = new Object[0];
	private static final Map sUriMap = new HashMap();

	public static void addView(String action, HSPUiUri uri) {
		synchronized (lock) {
			sUriMap.put(action, uri);
		}
	}

	public static HSPUiUri getView(String action) {
		synchronized (lock) {
			return (HSPUiUri)sUriMap.get(action);
		}
	}

	public static void removeView(String action) {
		synchronized (lock) {
			sUriMap.remove(action);
		}
	}

	static void clearViewList() {
		synchronized (lock) {
			Log.d(TAG, "clearViewList()");

			sUriMap.clear();
		}
	}
}
