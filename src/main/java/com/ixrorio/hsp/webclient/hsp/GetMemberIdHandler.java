/*
 * Returns the signed-in member's ID to a web page. It asks HSPMyProfile to load the profile and
 * builds the JavaScript reply inside the load callback. The reply then goes to the web callback on
 * the UI thread, so nothing is sent until the load reports back.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPMyProfile;
import com.ixrorio.hsp.HSPMyProfile.HSPLoadMyProfileCB;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class GetMemberIdHandler implements HSPWebClientHandler {
	
	public GetMemberIdHandler() {
	}
	
	@Override
	public void process(final String sUrl, final HSPWebClientCB callback) {
		final Uri uri = Uri.parse(sUrl);
		
		final WebClientHandlerUtil util = new WebClientHandlerUtil(uri);
		
		HSPLoadMyProfileCB s = new HSPLoadMyProfileCB() {
			@Override
			public void onMyProfileLoad(final HSPMyProfile myprofile, HSPResult result) {
				
				final String javascript;
				// On a failed load the page receives the load's own code. The isHSPLSP format also
				// gets a "0001"/"Not Login" pair, and the other format gets an empty parameter.
				if ( !(result.isSuccess()) ) {
					if ( util.isHSPLSP() ) {
						javascript = util.getJavascriptResult(result.getCode(), WebClientHandlerUtil.getJavaScriptParameter("0001", "Not Login"));
					} else {
						javascript = util.getJavascriptResult(result.getCode(), "");
					}
				} else {
					javascript = util.getJavascriptResult(result.getCode(), WebClientHandlerUtil.getJavaScriptParameter(myprofile.getIxrorioID()));
				}

				// The web-client result is success even when the profile load failed, so the
				// failure travels only inside the script.
				final HSPResult hspResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");

				UiThreadUtil.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						callback.onResult(javascript, hspResult);						
					}
				});

			}		
		};
		// process itself sends nothing; every reply comes from the callback above.
		HSPMyProfile.loadMyProfile(s);		
	}
}
