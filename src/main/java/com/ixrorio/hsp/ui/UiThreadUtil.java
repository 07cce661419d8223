/*
 * Runs Runnables on the main looper through a handler that init creates. Posted runnables are
 * wrapped so that an OutOfMemoryError closes all views and any other Throwable is only logged.
 */
package com.ixrorio.hsp.ui;

import android.os.Handler;
import android.os.Looper;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.util.Log;

/**
 * UI Thread에서 Runnable을 수행할 수 있도록 지원하는 Class<br>
 *
 * */
public final class UiThreadUtil {
	
	private static final String TAG = "UiThreadUtil";
	
	private static Handler sHandler;
	
	static void init() {
		sHandler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * UI thread에서 runnable을 실행하는 method
	 * @param runnable 실행할 Runnable
	 */
	public static void runOnUiThread(final Runnable runnable) {
		if(sHandler != null) {
			sHandler.post(new Runnable() {
	
				@Override
				public void run() {
					try {
						runnable.run();
					} catch (OutOfMemoryError e) {
						Log.e(TAG, "OutOfMemoryError", e);
						HSPUiLauncher launcher = HSPUiLauncher.getInstance();
						launcher.closeAllView();
					} catch (Throwable e) {
						Log.e(TAG, e.toString(), e);
					}
				}
			});
		} else {
			// Before init, the runnable runs on a pool thread instead of the UI thread and without
			// the error wrapper.
			Log.w(TAG, "Handler is null");
			HSPThreadPoolManager.execute(runnable);
		}
	}
}
