/*
 * Hands a result to a response handler on another thread. Handlers of the UI subtypes run on the
 * UI thread, all others on the shared thread pool, and a null handler is ignored. The shorter
 * overloads pass status code 0 and a null payload.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.UiThreadUtil;

public final class HandlerDelegator {

	private static final String TAG = "HandlerDelegator";

	public static void delegateEventHolder(final HSPHttpResHandler handler, Object context, final HSPResult result) {
		delegateEventHolder(handler, context, result, 0, null);
	}

	public static void delegateEventHolder(final HSPHttpResHandler handler, Object context, final HSPResult result, int httpStatusCode, Object receive) {
		if (handler != null) {
			Runnable runnable = new HttpResHandlerRunnable(handler, context, result, httpStatusCode, receive );
			if (handler instanceof HSPUiHttpResHandler)
			{
				UiThreadUtil.runOnUiThread(runnable);
			} else {
				HSPThreadPoolManager.execute(runnable);
			}
		}
	}

	public static void delegateEventHolder(final HSPResHandler handler, Object context, final HSPResult result) {
		delegateEventHolder(handler, context, result, null);
	}

	public static void delegateEventHolder(final HSPResHandler handler, Object context, final HSPResult result, byte[] receive) {
		if (handler != null) {
			Runnable runnable = new ResHandlerRunnable(handler, context, result, receive);
			if (handler instanceof HSPUiResHandler) {
				UiThreadUtil.runOnUiThread(runnable);
			} else {
				HSPThreadPoolManager.execute(runnable);
			}
		}
	}
}
