/*
 * Runs background work on one shared cached thread pool, which reuses idle threads and adds new
 * ones on demand. Each job is wrapped in HSPThreadPoolTask so that a throwing job is caught and
 * logged.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.debug.DebugManager;
import com.ixrorio.hsp.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HSPThreadPoolManager {
	private static final String TAG = "HSPThreadPoolManager";

	private static final ExecutorService mThreadPool = Executors.newCachedThreadPool();

	public static void execute(final Runnable runnable) {
		Log.v(TAG, "execute from " + DebugManager.getCallerTrace());
		mThreadPool.execute(new HSPThreadPoolTask(runnable));
	}
}
