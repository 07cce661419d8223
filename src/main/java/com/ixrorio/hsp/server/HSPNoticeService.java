/*
 * Asks the notice server for the number of unread notices as a background GET whose body comes
 * back as a string. The query holds the game number, the stored notice timestamp from
 * TimestampUtil, the OS type and the UTC timezone string. If LncInfoManager has no notice server
 * URL, the handler gets INVALID_LAUNCHING_INFO and no request is made.
 */
package com.ixrorio.hsp.server;

import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.util.TimeZoneUtil;
import com.ixrorio.hsp.util.TimestampUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * notice에 관련된 service를 제공한다.
 *  */
public final class HSPNoticeService
{
	private static final String TAG = "HSPNoticeService";

	private HSPNoticeService()
	{}
	
	
	/**
	 * 읽지 못한 공지사항 개수 정보를 요청한다.
	 * 결과는 핸들러로 전달된다.
	 * 
	 * @param handler
	 */
	public static void requestNewNoticeCount(HSPHttpResHandler handler)
	{
		Log.i(TAG, "requestNewNoticeCount");

		String requestUrl = null;
		String serverUrl = LncInfoManager.getNoticeServerUrl();
		if ( TextUtils.isEmpty(serverUrl) )
		{
			HSPResult hspResult = HSPResult.getResult("NOTICESERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO);
			HandlerDelegator.delegateEventHolder(handler, null, hspResult);
			
			return;
		}
		
    	final int  gameNo = HSPCore.getInstance().getGameNo();
    	// The stored timestamp marks which notices count as already read; this method only reads
    	// it and never updates it.
    	String     timeStamp = TimestampUtil.loadNoticeTimeStamp();
    	
		String  timezone = TimeZoneUtil.getUTCTimeZoneString();
    	
    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("gameNo", Integer.toString(gameNo));
    	parameters.put("time", timeStamp);
    	parameters.put("osType", "ANDROID");    	
    	parameters.put("timezone", timezone);
    	
    	
    	// "/notReadCnt.nhn" is appended to the base, and StringUtil then adds the parameter map as
    	// the query string.
    	requestUrl = serverUrl + "/notReadCnt.nhn";
    	String requestUrl2 = StringUtil.makeRequestURLString(requestUrl, parameters);
		
		// 백그라운드로 호출 수행한다.
    	HttpManager.requestGet(requestUrl2, HttpUtil.ResponseType.STRING, null, handler);
	}
}
