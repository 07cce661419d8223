/*
 * Closes only the current HSPUiLauncher view on a web page's request, without reading the URL,
 * then reports success to the callback on the UI thread.
 */
package com.ixrorio.hsp.webclient.hsp;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class CloseViewHandler implements HSPWebClientHandler {

	
	@Override
	public void process(String sUrl, final HSPWebClientCB callback) {
		
		// This is called on the calling thread before the callback is posted to the UI thread.
		HSPUiLauncher.getInstance().closeCurrentView();

		final HSPResult hspResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");

		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// No script is passed back, only the success result.
				callback.onResult(null, hspResult);				
			}
		});

	}

}
