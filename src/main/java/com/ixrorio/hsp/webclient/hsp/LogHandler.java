/*
 * Writes the command's message query parameter to the debug log under the WebLog tag, then posts a
 * success result to the callback on the UI thread.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * HSP 내장 웹 클라이언트에서 로깅에 사용되는 핸들러이다.
 * 
 */
public final class LogHandler implements HSPWebClientHandler {
	private static final String TAG = "WebLog";
	
	@Override
	public void process(String command, final HSPWebClientCB callback) {
		Log.d(TAG, Uri.parse(command).getQueryParameter("message"));

		// The result does not depend on whether a message was present.
		final HSPResult successResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");
		
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				callback.onResult(null, successResult);
			}
		});
	}
}
