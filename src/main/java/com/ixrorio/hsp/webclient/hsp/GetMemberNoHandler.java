/*
 * Replies to a web request with the member number held by HSPCore. It converts the number to
 * decimal text, wraps it in a code-0 JavaScript result, and passes it to the callback on the UI
 * thread.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class GetMemberNoHandler implements HSPWebClientHandler {

	@Override
	public void process(String url, final HSPWebClientCB callback) {
		Uri uri = Uri.parse(url);
		
		WebClientHandlerUtil util = new WebClientHandlerUtil(uri);
		
		// Unlike GetTicketHandler there is no login-state check here, so whatever number HSPCore
		// holds is sent with code 0.
		final String javascript = util.getJavascriptResult(0, WebClientHandlerUtil.getJavaScriptParameter(Long.toString(HSPCore.getInstance().getMemberNo())));

		final HSPResult hspResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");

		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				callback.onResult(javascript, hspResult);
			}
		});
		
	}

}
