/*
 * Answers a web page's question of which apps are installed. It parses the request URL, reads a
 * count, and checks that many numbered scheme entries with AppUtil.isExistApp. It encodes the
 * booleans into one JavaScript result and passes it to the callback on the UI thread with a
 * success result, then closes all progress dialogs.
 */
package com.ixrorio.hsp.webclient.hsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class CheckGameInstalledHandler implements HSPWebClientHandler {

	@Override
	public void process(String sUrl, final HSPWebClientCB callback) {
		final Uri uri = Uri.parse(sUrl);
		
		final WebClientHandlerUtil util = new WebClientHandlerUtil(uri);
		
		boolean[] aResult = null; 
		// The two request formats use different query keys: the isHSPLSP form has
		// numOfSchemeURLScheme and URLScheme1..n with no package name, and the other has
		// numOfScheme with urlScheme1..n and bundleId1..n.
		if (util.isHSPLSP()) {
			String sTotalCount = uri.getQueryParameter("numOfSchemeURLScheme");
			// Keys are 1-based while the array is 0-based, so with a count of 3 the entries
			// URLScheme1..URLScheme3 fill aResult[0..2].
			int nTotalCount = Integer.parseInt(sTotalCount);
			// create return result array
			aResult = new boolean[nTotalCount];
			// check all schemes
			for (int i = 1; i <= nTotalCount; i++) {
				String scheme = uri.getQueryParameter("URLScheme" + i);
				aResult[i - 1] = AppUtil.isExistApp(scheme, null);
			}
		} else {
			String sTotalCount = uri.getQueryParameter("numOfScheme");
			int nTotalCount = Integer.parseInt(sTotalCount);
			// create return result array
			aResult = new boolean[nTotalCount];
			// check all schemes
			for (int i = 1; i <= nTotalCount; i++) {
				String scheme = uri.getQueryParameter("urlScheme" + i);
				String packageName = uri.getQueryParameter("bundleId" + i);
				aResult[i - 1] = AppUtil.isExistApp(scheme, packageName);
			}
		}

		// Code 0 is what the sibling handlers send on success, and getJavascriptParameter encodes
		// the whole boolean array.
		final String result = util.getJavascriptResult(0, WebClientHandlerUtil.getJavascriptParameter(aResult));
		final HSPResult hspResult = HSPResult.getSuccessResult("WEBCLIENTSERVICE");

		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				callback.onResult(result, hspResult);
				
				// Dialogs close only after the callback has run, on the same UI thread.
				DialogManager.closeAllProgressDialog();
			}
		});
	}

}
