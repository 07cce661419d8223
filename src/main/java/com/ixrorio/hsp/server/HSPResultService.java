/*
 * Looks up the web page URL for a result code by sending a GET to "getCodeDetailUrl.json" under
 * the configured launching server address. The code itself is passed along as the request context,
 * so the handler gets it back with the string response. It is also passed back when the address is
 * empty and the request is skipped.
 */
package com.ixrorio.hsp.server;

import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * service result의 code에 해당하는 웹 페이지 URL을 서버에 요청하는 서비스
 *  */

public final class HSPResultService
{
	private final static String TAG = "HSPResultService";
	
	private HSPResultService()
	{}
	
	public static void requestErrorPageURL(final int resultcode, final HSPHttpResHandler handler)
	{
		String launchingServerURL = HSPCore.getInstance().getConfiguration().getAddressLaunching();
		if ( TextUtils.isEmpty(launchingServerURL) )
		{
			HSPResult result = HSPResult.getResult("ETC", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO);
			// The result code travels as context here too, so the handler can tell which code the
			// failure belongs to.
			HandlerDelegator.delegateEventHolder(handler, Integer.valueOf(resultcode), result);
			
			return;
		}
		
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("code", Integer.toString(resultcode));
    	
    	// Appended with no separator, so the launching address must already end in one for the
    	// path to resolve.
    	String requestUrl = launchingServerURL + "getCodeDetailUrl.json";
    	String requestUrl2 = StringUtil.makeRequestURLString(requestUrl, parameters);
    	    	
    	Log.i(TAG, "requestErrorPageURL: " + requestUrl2);
    	
    	// The int code is boxed into the context argument that HttpManager hands back with the
    	// response.
    	HttpManager.requestGet(requestUrl2, HttpUtil.ResponseType.STRING, resultcode, handler);
	}
}
