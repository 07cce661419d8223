/*
 * Opens the url query parameter in the device's default viewer, adding an http scheme when none is
 * present, and reports success or result code 1 through the callback.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class OpenBrowserHandler implements HSPWebClientHandler {
	private static final String SCHEME_DELEMETER = "://";
	private static final String SCHEME_ENCODE_DELEMETER = "%3A%2F%2F"; // ':'+'/'+'/' encoded 
	
	private static final String HTTP_SCHEME = "http";
	
	@Override
	public void process(String command, final HSPWebClientCB callback) {
		String urlStr = Uri.parse(command).getQueryParameter("url");

		HSPResult result = null;
		if (AppUtil.launchDefaultViewer(parse(urlStr))) {
			result = HSPResult.getSuccessResult("WEBCLIENTSERVICE");
		} else {
			result = HSPResult.getResult("WEBCLIENTSERVICE", 1);
		}
	
		// Unlike the other handlers, the callback runs on the calling thread.
		callback.onResult(null, result);
	} 
	
	/**
	 * http 스킴이 없으면 붙여서 Uri로 변환한다.
	 */
	private Uri parse (String urlStr) {
		Uri ret = null;
		if (urlStr.startsWith(HTTP_SCHEME + SCHEME_DELEMETER) || urlStr.startsWith(HTTP_SCHEME + SCHEME_ENCODE_DELEMETER)
				|| urlStr.startsWith(HTTP_SCHEME + "s" + SCHEME_DELEMETER) || urlStr.startsWith(HTTP_SCHEME + "s" + SCHEME_ENCODE_DELEMETER) ) {
			ret = Uri.parse(urlStr);
		} else {
			ret = Uri.parse(HTTP_SCHEME + SCHEME_DELEMETER + urlStr);
		}
		return ret;
	}
}
