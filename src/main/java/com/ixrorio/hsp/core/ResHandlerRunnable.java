/*
 * Makes one HSPResHandler.onReceive call with a raw byte payload, which may be null. Any Throwable
 * is caught and logged here, so it never propagates to the thread running this, whether that is
 * the UI thread or a pool thread.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.util.Log;

final class ResHandlerRunnable implements Runnable {
	final HSPResHandler handler;
	final Object context;
	final HSPResult result;
	final byte[] receive;

	ResHandlerRunnable(final HSPResHandler handler, Object context, final HSPResult result, final byte[] receive) {
		this.handler = handler;
		this.context = context;
		this.result = result;
		this.receive = receive;
	}

	@Override
	public void run() {
		try {
			handler.onReceive(context, result, receive);
		} catch (OutOfMemoryError e) {
			Log.e("HandlerDelegator", "OutOfMemoryError", e);
		} catch (Throwable e) {
			Log.e("HandlerDelegator", e.toString(), e);
		}
	}
}
