/*
 * Runs a pooled job and catches any Throwable it throws, logging it and clearing the
 * HSPInternalState lock. An OutOfMemoryError also closes all SDK views.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.util.Log;

final class HSPThreadPoolTask implements Runnable {
	final Runnable runnable;

	HSPThreadPoolTask(final Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		try {
			runnable.run();
		} catch (OutOfMemoryError e) {
			Log.e("HSPThreadPoolManager", "OutOfMemoryError", e);

			HSPInternalState.unlock();
			HSPUiLauncher.getInstance().closeAllView();
		} catch (Throwable e) {
			Log.e("HSPThreadPoolManager", e.toString(), e);

			HSPInternalState.unlock();
		}
	}
}
