/*
 * Reads the device's phone number through DeviceInfoUtil, using the current activity's application
 * context. It returns the number to the web page as a code-0 JavaScript result, or an empty string
 * when none is available.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.app.Activity;
import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class GetPhoneNumberHandler implements HSPWebClientHandler {
	private final static String TAG = "GetPhoneNumberHandler";
	
	public GetPhoneNumberHandler() {
	}

	@Override
	public void process(String url, final HSPWebClientCB callback) {
		Uri uri = Uri.parse(url);
		
		WebClientHandlerUtil util = new WebClientHandlerUtil(uri);
		
		
		Activity mActivity = ResourceUtil.getActivity();
		String myPhoneNumber = DeviceInfoUtil.getPhoneNumber(mActivity.getApplicationContext());
		
		
		// Both branches report success with code 0, so the page can tell them apart only by
		// whether the parameter is empty.
		if (myPhoneNumber != null) {
			Log.i(TAG, "myPhoneNumber: " + myPhoneNumber);
			final String javascript = util.getJavascriptResult(0, WebClientHandlerUtil.getJavaScriptParameter(myPhoneNumber));

			final HSPResult hspResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");
			
			// The callback runs directly on the calling thread, not through UiThreadUtil as in
			// most sibling handlers.
			callback.onResult(javascript, hspResult);
		} else {
			Log.i(TAG, "myPhoneNumber is not available");
			final String javascript = util.getJavascriptResult(0, WebClientHandlerUtil.getJavaScriptParameter(""));

			final HSPResult hspResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");

			callback.onResult(javascript, hspResult);
		}
	}
}
