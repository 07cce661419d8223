/*
 * Tracks one process-wide SDK state, held as one of the fixed instances below, and a lock flag
 * that marks an operation in progress such as a login. Every static method synchronizes on the
 * class, and the timer task takes the same monitor, so state, lock and timer change together.
 * lock() arms a one-shot timer. Unless unlock() or setCurrentStateWithUnlock() cancels it first,
 * the timer task moves the state to INVALID and clears the lock. getHSPState() folds the internal
 * state and the lock into the public HSPState.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.debug.DebugManager;
import com.ixrorio.hsp.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public final class HSPInternalState {
	private static final String TAG = "HSPInternalState";
	/**
	 * 30 seconds is how long a lock may stay held before the timer task forces INVALID.
	 */
	private static final long LOGIN_DELAY_TIME = 30 * 1000L;

	public static final HSPInternalState HSP_STATE_INVALID = new HSPInternalState("INVALID");
	public static final HSPInternalState HSP_STATE_UNAVAILABLE = new HSPInternalState("UNAVAILABLE");
	public static final HSPInternalState HSP_STATE_NOT_INITIALIZED = new HSPInternalState("NOT_INITIALIZED");
	public static final HSPInternalState HSP_STATE_INITIALIZED = new HSPInternalState("INITIALIZED");
	public static final HSPInternalState HSP_STATE_LNC_ONLINE = new HSPInternalState("LNC_ONLINE");
	public static final HSPInternalState HSP_STATE_MASHUP_OFFLINE = new HSPInternalState("MASHUP_OFFLINE");
	public static final HSPInternalState HSP_STATE_MASHUP_ONLINE = new HSPInternalState("MASHUP_ONLINE");

	/**
	 * The previous state is used only in the change log of setCurrentState, and setting the same
	 * state again leaves it untouched.
	 */
	private static HSPInternalState sLastState = HSP_STATE_NOT_INITIALIZED;
	private static HSPInternalState sCurrentState = HSP_STATE_NOT_INITIALIZED;
	private static boolean sLock;
	private static Timer sLoginTimer;
	/**
	 * This is the task currently scheduled. A running timer task compares itself with it to find
	 * out whether it was superseded.
	 */
	private static LoginLockTimerTask sLoginTask;

	private final String mName;

	private HSPInternalState(final String name) {
		mName = name;
	}

	public synchronized static void cancelTimer() {
		Log.d(TAG, "cancelTimer");
		if (sLoginTimer != null) {
			sLoginTimer.cancel();
			sLoginTimer = null;
		}
		sLoginTask = null;
	}

	public synchronized static HSPInternalState getCurrentState() {
		return sCurrentState;
	}

	/**
	 * A held lock outranks every state and reads as offline. LNC_ONLINE, MASHUP_OFFLINE and
	 * INVALID also fall through to offline.
	 */
	public synchronized static HSPState getHSPState() {
		if (sLock) {
			return HSPState.HSP_STATE_OFFLINE;
		} else if (sCurrentState == HSP_STATE_NOT_INITIALIZED || sCurrentState == HSP_STATE_INITIALIZED) {
			return HSPState.HSP_STATE_INIT;
		} else if (sCurrentState == HSP_STATE_MASHUP_ONLINE) {
			return HSPState.HSP_STATE_ONLINE;
		} else if (sCurrentState == HSP_STATE_UNAVAILABLE) {
			return HSPState.HSP_STATE_UNAVAILABLE;
		} else {
			return HSPState.HSP_STATE_OFFLINE;
		}
	}

	/**
	 * Sets both the current and the previous state, so the change history starts over.
	 */
	synchronized static void initialize() {
		Log.d(TAG, "initialize");
		sCurrentState = sLastState = HSP_STATE_INITIALIZED;
		sLock = false;
	}

	public synchronized static boolean isInitialized() {
		// True for any state but NOT_INITIALIZED, including INVALID and UNAVAILABLE.
		return !HSP_STATE_NOT_INITIALIZED.equals(sCurrentState);
	}

	public synchronized static boolean isLock() {
		Log.d(TAG, "isLock: " + sLock + " from " + DebugManager.getCallerTrace());
		return sLock;
	}

	public synchronized static boolean isOnline() {
		return HSP_STATE_MASHUP_ONLINE.equals(sCurrentState);
	}

	public synchronized static boolean isSuspended() {
		return HSP_STATE_MASHUP_OFFLINE.equals(sCurrentState);
	}

	public synchronized static void lock() {
		Log.d(TAG, "Lock from " + DebugManager.getCallerTrace());
		// Locking again only logs a warning. The timer is still restarted, so the 30 seconds count
		// from the latest call.
		if (sLock) {
			Log.w(TAG, "State already locked");
		}
		startTimer();
		sLock = true;
	}

	public synchronized static void setCurrentState(final HSPInternalState state) {
		Log.d(TAG, "setCurrentState: " + state + " from " + DebugManager.getCallerTrace());
		// The only instances are the constants above and equals is not overridden, so this is an
		// identity check. Setting the same state again only logs.
		if (sCurrentState.equals(state) == false) {
			sLastState = sCurrentState;
			sCurrentState = state;
			Log.d(TAG, "HSP state changed: " + sLastState + " -> " + sCurrentState + " (" + sLock + ")");
		} else {
			Log.w(TAG, "HSP state aleady set: " + sCurrentState + " (" + sLock + ")");
		}
	}

	public synchronized static void setCurrentStateWithUnlock(final HSPInternalState state) {
		Log.d(TAG, "setCurrentStateWithUnlock: " + state + " from " + DebugManager.getCallerTrace());
		// Unlocking first cancels the pending timer. Both steps run under one monitor, so no
		// synchronized reader sees the new state paired with the old lock.
		unlock();
		setCurrentState(state);
	}

	public synchronized static void startTimer() {
		Log.d(TAG, "startTimer");
		// Cancelling first keeps at most one pending task and one timer thread.
		cancelTimer();
		// The timer runs on a daemon thread, so a pending timeout does not keep the process alive.
		sLoginTimer = new Timer(true);
		sLoginTask = new LoginLockTimerTask();
		sLoginTimer.schedule(sLoginTask, LOGIN_DELAY_TIME);
	}

	public synchronized static void unlock() {
		Log.d(TAG, "Unlock");
		if (sLock == false) {
			Log.w(TAG, "State already unlocked");
		}

		cancelTimer();
		sLock = false;
	}

	@Override
	public String toString() {
		// The lock flag is shared, so every constant prints the same current flag.
		return mName + " (" + sLock + ")";
	}

	static class LoginLockTimerTask extends TimerTask {
		private LoginLockTimerTask() {
		}

		@Override
		public void run() {
			Log.e("HSPInternalState", "LoginLockTimerTask");

			synchronized (HSPInternalState.class) {
				// Timer.cancel does not stop a task that is already running. A task that was
				// cancelled or replaced while it waited for the monitor sees a different
				// sLoginTask and does nothing.
				if (sLoginTask != this) {
					return;
				}
				HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INVALID);
			}
		}
	}
}
