/*
 * The lock starts closed and stays open after unlock(), so later waits return at once until
 * resetLock() closes it again and clears the stored data. Every read and write of the flag and the
 * map synchronizes on the same monitor that lock() waits on.
 */
package com.ixrorio.hsp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Lock on which a thread waits in lock() until another thread calls unlock();
 * data can be passed between them with setData() and getData().
 */
public class MutexLock {

    private static final String TAG = "MutexLock";

    private final Object lock;
    private boolean lockFlag;
    private Map dataMap = new HashMap();

    public static MutexLock createLock() {
    	// A new empty array serves as a private monitor that no other code holds.
    	return new MutexLock(new Object[0]);
    }

    /**
     * The given object becomes the monitor, so code that also synchronizes on it shares this lock.
     */
    public static MutexLock createLock(Object param) {
    	return new MutexLock(param);
    }

    private MutexLock(Object param) {
    	lock = param;
    	lockFlag = true;
    }

    public Object getData(String key) {
        synchronized(lock) {
            return dataMap.get(key);
        }
    }

    public boolean isLock() {
        synchronized(lock) {
            return lockFlag;
        }
    }

    public void unlock() {
    	Log.d(TAG, "unlock IN");
        synchronized(lock) {
            if (lockFlag == true) {
                lockFlag = false;
                lock.notifyAll();
            } else {
                Log.w(TAG, "Lock is aleardy unlocked" );
            }
        }
        Log.d(TAG, "unlock OUT");
    }

    public void lock() {
    	lock(Long.MAX_VALUE);
    }

    /**
     * Waits at most once and does not check the flag again: it returns on notify, timeout,
     * interruption or a spurious wakeup, and an msec of 0 waits until notified.
     */
    public void lock(long msec) {
    	Log.d(TAG, "lock IN: " + msec);
        synchronized(lock) {
            if (lockFlag == true)
                try {
					lock.wait(msec);
				} catch (InterruptedException e) {
					Log.e(TAG, e.toString(), e);
				}
            else {
                Log.w(TAG, "Lock is aleardy unlocked" );
            }
        }
        Log.d(TAG, "lock OUT: " + msec);
    }

    public void setData(String key, Object value) {
        synchronized(lock) {
            dataMap.put(key, value);
        }
    }

    public void resetLock() {
        synchronized(lock) {
            Log.d(TAG, "resetLock : lockFlag : " + lockFlag + " dataMap : " + dataMap);
            lockFlag = true;
            dataMap.clear();
        }
    }
}
