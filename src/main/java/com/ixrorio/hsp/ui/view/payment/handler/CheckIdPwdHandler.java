/*
 * Handles a web-client URL that carries a "CP" query value. The value is cached as the HSP cookie
 * for the current member, the callback gets a success result, and a "webview" UI opens the cached
 * billing page with the cookie added as the hspCookie parameter. If CP is missing or empty, it
 * logs and returns without calling the callback.
 */
package com.ixrorio.hsp.ui.view.payment.handler;

import android.net.Uri;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

import java.util.HashMap;
import java.util.Map;

public class CheckIdPwdHandler implements HSPWebClientHandler {
	private static final String TAG = "CheckIdPwdHandler";

	@Override
	public void process(String url, HSPWebClientCB cb) {
		String cp = Uri.parse(url).getQueryParameter("CP");
		if(cp==null || cp.length()==0){
			Log.d(TAG, "hspCookie is invalid");
			return;
		}
		
		CacheManager.addHspCookie(HSPCore.getInstance().getMemberID(), cp);
		
		// Success is reported before the billing page opens, and the result data is null.
		cb.onResult(null, HSPResult.getSuccessResult("WEBCLIENTSERVICE"));
		
		HSPUiUri uri = HSPUiFactory.getUiUri("webview");
		String weburl = CacheManager.getBillingPageUrl();
		Map<String,String> params = new HashMap<String,String>();
		params.put("hspCookie", cp);
		// The billing URL and the hspCookie parameter are joined by
		// StringUtil.makeRequestURLString into the "weburl" parameter.
		uri.setParameter("weburl", StringUtil.makeRequestURLString(weburl, params));
		
		HSPUiLauncher.getInstance().launch(uri);		
	}

}
