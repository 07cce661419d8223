/*
 * Returns the login ticket to the web page when HSPCore is online, and code 1 otherwise. Each
 * reply uses one of two formats chosen by isHSPLSP and reaches the callback on the UI thread.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class GetTicketHandler implements HSPWebClientHandler {

	@Override
	public void process(String sUrl, final HSPWebClientCB callback) {
		Uri uri = Uri.parse(sUrl);
		
		WebClientHandlerUtil util = new WebClientHandlerUtil(uri);
		
		final String javascript;
		// Only the ONLINE state counts as logged in; any other state gets code 1.
		if ( HSPCore.getInstance().getState() == HSPState.HSP_STATE_ONLINE ) {
			long memberno = HSPCore.getInstance().getMemberNo();
			String ticket = HSPCore.getInstance().getTicket();

			// The isHSPLSP format sends the member number as decimal text followed by the ticket,
			// and the other format sends the ticket alone.
			if ( util.isHSPLSP() ) {
				javascript = util.getJavascriptResult(0, WebClientHandlerUtil.getJavaScriptParameter(Long.toString(memberno), ticket));
			} else {
				javascript = util.getJavascriptResult(0, WebClientHandlerUtil.getJavaScriptParameter(ticket));
			}
		} else {
			// When not online, the isHSPLSP format adds the "0001"/"Not Login" pair while the
			// other sends an empty parameter.
			if ( util.isHSPLSP() ) {
				javascript = util.getJavascriptResult(1, WebClientHandlerUtil.getJavaScriptParameter("0001", "Not Login"));
			} else {
				javascript = util.getJavascriptResult(1, "");
			}
		}

		// The web-client result is success in both branches, so the login failure is carried only
		// by code 1 in the script.
		final HSPResult hspResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");
		
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				callback.onResult(javascript, hspResult);
			}
		});
	}

}
