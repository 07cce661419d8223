/*
 * Carries the arguments for one HSPHttpResHandler.onReceive call and makes it, logging any
 * Throwable instead of letting it escape. As a result, a handler that throws on the pool never
 * reaches HSPThreadPoolTask and never clears the internal lock.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.util.Log;

final class HttpResHandlerRunnable implements Runnable {
	final HSPHttpResHandler handler;
	final Object context;
	final HSPResult result;
	final int statusCode;
	final Object param;

	HttpResHandlerRunnable(final HSPHttpResHandler handler, Object context, final HSPResult result, int statusCode, Object param) {
		this.handler = handler;
		this.context = context;
		this.result = result;
		this.statusCode = statusCode;
		this.param = param;
	}

	@Override
	public void run() {
		try { 
			handler.onReceive(context, result, statusCode, param);
		} catch (OutOfMemoryError e) {
			Log.e("HandlerDelegator", "OutOfMemoryError", e);
		} catch (Throwable e) {
			Log.e("HandlerDelegator", e.toString(), e);
		}
	}
}
