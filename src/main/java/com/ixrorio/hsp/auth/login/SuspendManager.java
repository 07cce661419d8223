/*
 * Schedules delayed calls to HSPLoginService.suspend() on one shared Timer, guarded by a single
 * lock that every method and every task takes. startTimer adds a task to sTimerTaskSet. Each task
 * removes itself from the set when it fires, and it suspends only if suspend is still enabled and
 * the HSP UI is hidden. cancelAllTimers and disableSuspend drop every pending task along with the
 * Timer.
 */
package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.util.Log;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SDK를 suspend 시키기 위한 타이머를 관리하는 클래스
 */
final class SuspendManager {
	private final static String TAG = "SuspendManager";

    static final Object lock = new Object[0];
	static final Set sTimerTaskSet = new LinkedHashSet();
    static boolean sEnableSuspend = true;
	private static Timer sTimer;

	/**
	 * Fires once. If the UI is showing, the suspend is skipped and nothing reschedules it, so
	 * another startTimer call is needed.
	 */
	static class SuspendTimerTask extends TimerTask {
		@Override
		public void run() {
			synchronized (lock) {
				if (sEnableSuspend) {
					sTimerTaskSet.remove(this);

                    if (!HSPUiLauncher.getInstance().isShow()) {
                        Log.d(TAG, "SuspendTimerTask.run() : " + HSPInternalState.getCurrentState());
                        HSPLoginService.suspend();
                    } else {
                        Log.d(TAG, "SuspendTimerTask.run(): HSP UI is show" );
                    }
                } else {
                    Log.d(TAG, "SuspendTimerTask.run() : suspend is disabled" );
                }
			}
		}
	}

	/**
	 * Only reopens startTimer; it does not schedule a task itself.
	 */
	public static void enableSuspend() {
		synchronized (lock) {
			Log.d(TAG, "enableSuspend()");
			sEnableSuspend = true;
		}
	}

    /**
     * 대기 중인 타이머를 모두 취소하고 suspend를 비활성화한다.
     */
	public static void disableSuspend() {
		synchronized (lock) {
			Log.d(TAG, "disableSuspend()");

			cancelAllTimers();

			sEnableSuspend = false;
		}
	}

    /**
     * SDK를 suspend시키기 위한 타이머를 start시킨다.
     */
	public static void startTimer() {
		synchronized (lock) {
			// suspend가 활성화된 경우에만 timertask가 동작한다.
            if (!sEnableSuspend) return;

            // The configured delay is in seconds, so a value of 30 gives a 30000 ms delay; the
            // long multiplier keeps the product in long arithmetic.
            long timerMs = HSPCore.getInstance().getConfiguration().getSuspendDelayTime() * 1000L;
            Log.d(TAG, "startTimer() : " + timerMs);

			// All calls share one Timer; only the task is kept in the set.
			if (sTimer == null) sTimer = new Timer();
			Timer timerTask = sTimer;
			SuspendTimerTask timerTaskObject = new SuspendTimerTask();
			timerTask.schedule(timerTaskObject, timerMs);

			sTimerTaskSet.add(timerTaskObject);
		}
	}

	public static void cancelAllTimers() {
		synchronized (lock) {
		    Log.d(TAG, "cancelAllTimers() : " + HSPInternalState.getCurrentState());
			for (Iterator iter = sTimerTaskSet.iterator(); iter.hasNext();) {
				TimerTask timerTask = (TimerTask) iter.next();
				timerTask.cancel();
			}
			sTimerTaskSet.clear();
			// A cancelled Timer rejects new tasks, so the field is cleared and the next startTimer
			// builds a fresh one.
			if (sTimer != null) {
				sTimer.cancel();
				sTimer = null;
			}
		}
	}
}
