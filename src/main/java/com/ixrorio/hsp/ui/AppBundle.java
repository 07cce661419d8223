/*
 * Keeps one process-wide map from string keys to any objects. Every get, set, remove and clear
 * holds the same static lock, so callers on different threads never touch the map at the same
 * time. Entries stay until they are removed or the package-private clear empties them all.
 */
package com.ixrorio.hsp.ui;

import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Data create, hold, destroy layer
 */
public final class AppBundle {
    private static final String TAG = AppBundle.class.getSimpleName();
    private static final Object lock = new Object[0];
	private static final Map sAppBundle = new HashMap();
    
    /**
     * Constructor
     */
    private AppBundle() {
    }
    
    /**
     * Clear all bundles
     */
    static void clearAppBundle() {
    	synchronized (lock) {
            Log.v(TAG, "clearAppBundle()");
    	    sAppBundle.clear();
    	}
    }
    
	public static Object getBundle(String key) {
		synchronized (lock) {
			return sAppBundle.get(key);
		}
	}
	
	public static void removeBundle(String key) {
		synchronized (lock) {
		    Log.v(TAG, "removeBundle(" + key + ")");
		    sAppBundle.remove(key);
		}
	}
	
	public static void setBundle(String key, Object value) {
		synchronized (lock) {
		    // The value is logged by string concatenation, so a null value logs as "null" and is
		    // stored like any other value.
		    Log.v(TAG, "setAppBundle(" + key + "=" + value + ")");
		    sAppBundle.put(key, value);
		}
	}
}
