/*
 * Builds and sends indicator requests to several log servers whose addresses come from
 * LncInfoManager. requestGameLogData validates the server address, game number and member number,
 * then queues a JSON POST on HSPThreadPoolManager through postIndicatorLog, which serializes its
 * fields with makeJsonIndicatorLog. The three handler-taking request methods start from
 * getCommonParamMap's device and game fields, add a sub value and their own fields, and issue a
 * GET through HttpManager with the given handler. When a server address is empty, the handler
 * instead receives an invalid-launching-info result and no request is made.
 */
package com.ixrorio.hsp.server;

import android.os.Build;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 지표 정보에 대한 접근을 제공하는 서비스 클래스입니다.
* 
* <p>
* 
* 인자로 넘어온 변수를 이용해 적절한 URL을 구성하고 HTTP 비동기 호출을 수행합니다.
* 
*/
public final class HSPBIPService {
	private final static String TAG = "HSPBIPService";
	/**
	 * Private constructor; every member is static.
	 */
	private HSPBIPService() {
	}
	
	//BIP 서버에 젤로그 전송시 필요한 확장필드를 담기 위한 Map Object. TYPE 별로 맵의 내용이 다름
	//login, payment 외에 추가적으로 정의해야 할 경우를 위해 파라미터 셋의 구현을 맵 형태로 함.
	public static final String IndicatorKey_Type_Login			= "login";
	public static final String IndicatorKey_Type_Payment 		= "payment";
	
	//json 지표용 service 코드, 유저키, 로그타입 키
	public static final String IndicatorKey_ServiceCode		= "serviceCode";
	public static final String IndicatorKey_UserKey			= "userKey";
	public static final String IndicatorKey_LogType			= "logType";
		
	//auth-level
	public static final String IndicatorKey_Level				= "level";
	//payment
	public static final String IndicatorKey_PaySeq 				= "paySeq";
	
	/**
	 * Builds a new map on each call, so callers can add their own fields without affecting other
	 * requests; osno is always the text 2 and ntype only tells Wi-Fi apart from any other
	 * connection.
	 */
	private static Map getCommonParamMap() {

		Map params = new HashMap();
		params.put("gid", HSPCore.getInstance().getGameID());
		params.put("gver", HSPCore.getInstance().getGameVersion());
		params.put("hspver", HSPUtil.getHSPVersion());
		// A negative member number, for example -1, is sent as an empty sno rather than as -1.
		params.put("sno", HSPCore.getInstance().getMemberNo() >= 0 ? Long.toString(HSPCore.getInstance().getMemberNo()) : "");
		params.put("udid", HSPUtil.getUniqueDeviceID());
		params.put("osno", Integer.toString(2));
		params.put("osver", Build.VERSION.RELEASE);
		params.put("dname", Build.MODEL);
		params.put("crr", Build.BRAND);
		params.put("ntype", NetworkUtil.isWifiConnected() ? "wifi" : "non-wifi");

		return params;
	}
	
	/**
	 * Returns the envelope as a string, or null when any step throws; a null parameterMap also
	 * ends in the caught exception and yields null, which postIndicatorLog treats as nothing to
	 * send.
	 */
	private static String makeJsonIndicatorLog(String serviceCode, String userKey, String logType, Map parameterMap){
		//{serviceCode:"serviceCode", userKey:"usrKey", logType:"log type", logData:{"k1":"v1","k2":"v2",...}}
		JSONObject jObj = new JSONObject();
		try {
			jObj.put(IndicatorKey_ServiceCode, serviceCode);
			jObj.put(IndicatorKey_UserKey, userKey);
			jObj.put(IndicatorKey_LogType, logType);
			
			JSONObject logDataObj = new JSONObject();
			Set keys = parameterMap.entrySet();
			Iterator iterator = keys.iterator(); 
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry)iterator.next();
				logDataObj.put((String)mapEntry.getKey(), mapEntry.getValue());
			}
			// logData holds the string form of the inner object rather than a nested object, so
			// for a map {level="1"} the server gets the text {"level":"1"} and has to parse it
			// again.
			jObj.put("logData", logDataObj.toString());
			
		} catch (JSONException e) {
			Log.e(TAG, e.toString(), e);
			return null;
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			return null;
		}		
		return jObj.toString();		
	}
	
	/*package protected*/
	static void postIndicatorLog(String indicatorUrl, String serviceCode, String userKey, String logType, Map parameterMap)
	{
		// Runs synchronously and blocks on the network; requestGameLogData calls it from the
		// thread pool. Failures are only logged, and nothing is returned to the caller.
		Log.i(TAG, "postIndicatorLog: url=" + indicatorUrl);
		
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
        	String postData = makeJsonIndicatorLog(serviceCode, userKey, logType, parameterMap);
        	// An empty or null body ends the call before any connection is opened.
        	if(TextUtils.isEmpty(postData)){
        		Log.w(TAG, "json data is null");
        		return;
        	}
        	Log.i(TAG, "postIndicatorLog: data=" + postData);
    		URL u = new URL(indicatorUrl);
            conn = (HttpURLConnection)u.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoOutput(true);
 
            out = conn.getOutputStream();
            // getBytes with no argument uses the platform default charset, which on Android is
            // UTF-8.
            out.write(postData.getBytes());
            out.flush();
 
            // getResponseCode sends the request and waits for the status; only a 200 reads and
            // logs the body, and any other code is logged with its number.
            int resCode = conn.getResponseCode();
            if (resCode == 200) {
                in = conn.getInputStream();
                String result = StringUtil.toString(in);
                Log.i(TAG, "postIndicatorLog result => " + result);
                in.close();
                conn.disconnect();
            } else {
                Log.e(TAG, "postIndicatorLog error => " + resCode);
            }
        } catch (IOException e) {
        	 Log.e(TAG, e.toString(), e);
        } catch (Exception e) {
        	Log.e(TAG, e.toString(), e);
        } finally {
        	// The finally block closes the streams and disconnects on every path, including the
        	// early return for empty data, where all three are still null.
        	if(out != null) try{ out.close(); }catch(IOException e) { e.printStackTrace();}
        	if(in != null) try{ in.close(); }catch(IOException e) { e.printStackTrace();}
            if(conn != null) conn.disconnect();
        }
    }
	
	/**
	 * 젤로그 서버로 게임 로깅 데이터를 전송한다.
	 * @param logType		로그 타입
	 * @param parameterMap	로그 확장 필드 데이터
	 */
	public static void requestGameLogData(String logType, final Map parameterMap) 
	{
		// The address and both numbers are read on the calling thread before the task is queued,
		// while parameterMap is handed over as the same reference, so changes made to it before
		// the task runs are included.
		final String indicatorLogServerAddress = LncInfoManager.getIndicatorLogServerAddress();
		final String gameNo = String.valueOf(HSPCore.getInstance().getGameNo());
		// A negative member number becomes an empty string, so the memberNo check below skips the
		// send with a warning.
		final String memberNo = HSPCore.getInstance().getMemberNo() >= 0 ? Long.toString(HSPCore.getInstance().getMemberNo()) : "";
		// Checks run in order and only the first failing one is logged; a skipped send is not
		// reported to any caller.
		if (TextUtils.isEmpty(indicatorLogServerAddress)) 
		{
			Log.w(TAG, "indicatorBip URL is null.");		
		} 
		else if (TextUtils.isEmpty(gameNo))
		{
			Log.w(TAG, "serviceNo is null.");		
		}
		else if (TextUtils.isEmpty(memberNo))
		{
			Log.w(TAG, "userKey is null.");		
		}
		else 
		{
			Log.d(TAG, "indicatorBip url : " + indicatorLogServerAddress);

			final String dlogType = logType;
			
			HSPThreadPoolManager.execute(new Runnable() {
				@Override
				public void run() {
					// gameNo is sent as the serviceCode and memberNo as the userKey of the JSON
					// envelope.
					postIndicatorLog(indicatorLogServerAddress, gameNo, memberNo, dlogType, parameterMap);
				}	
			});
		}
	}
		
	/**
	 * 스마트폰 젤로그 지표 서버로 요청을 전송한다. - 게임 메타 정보
	 * 
	 * @param userKey 요청 type 값
	 * @param parameterMap key=value 형식의 맵객체
	 * @param httpResHandler
	 * @see {@link HSPHttpResHandler}
	 */
	public static void requestGameMetaInfo(String userKey, Map parameterMap, HSPHttpResHandler httpResHandler) 
	{
		String indicatorBipServerUrl = LncInfoManager.getGameIndicatorBipServerUrl();
		if (TextUtils.isEmpty(indicatorBipServerUrl)) 
		{
			HandlerDelegator.delegateEventHolder(httpResHandler, null, HSPResult.getResult("BIPSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}

		Map params = getCommonParamMap();
		params.put("sub", "s_meta");
		// The userKey argument goes out under the type parameter.
		params.put("type", userKey);
		// Caller fields are added last, so a key such as sub or type in parameterMap replaces the
		// value set above.
		params.putAll(parameterMap);

		// makeRequestURLString joins the server URL and the parameter map into the GET URL, which
		// is passed to HttpManager.requestGet along with the caller's handler.
		String callUrl = StringUtil.makeRequestURLString(indicatorBipServerUrl, params);
		Log.d(TAG, "requestGameMetaInfo : " + callUrl);

		
		HttpManager.requestGet(callUrl, ResponseType.NONE, null, httpResHandler);
	}
	
	/**
	 * 스마트폰 젤로그 지표 서버로 요청을 전송한다. - Response Time Analyzer 분석용
	 * 
	 * @param httpResHandler
	 * @see {@link HSPHttpResHandler}
	 */
	public static void requestRTAInfo(HSPHttpResHandler httpResHandler) 
	{
		String indicatorBipServerUrl = LncInfoManager.getRtaBipServerUrl();
		if (TextUtils.isEmpty(indicatorBipServerUrl)) 
		{
			HandlerDelegator.delegateEventHolder(httpResHandler, null, HSPResult.getResult("BIPSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}

		Map params = getCommonParamMap();
		// Sends only the common fields plus sub=s_stct.
		params.put("sub", "s_stct");

		String callUrl = StringUtil.makeRequestURLString(indicatorBipServerUrl, params);
		Log.d(TAG, "requestRTAInfo : " + callUrl);

		
		HttpManager.requestGet(callUrl, ResponseType.NONE, null, httpResHandler);
	}	
	
	/**
	 * 스마트폰 젤로그 지표 서버로 요청을 전송한다. - 시작 / 종료 분석용
	 * 
	 * @param step 단계 값
	 * @param httpResHandler
	 * @see {@link HSPHttpResHandler}
	 */
	public static void requestStabilityInfo(int step, HSPHttpResHandler httpResHandler) 
	{
		String indicatorBipServerUrl = LncInfoManager.getStabilityBipServerUrl();
		if (TextUtils.isEmpty(indicatorBipServerUrl)) 
		{
			HandlerDelegator.delegateEventHolder(httpResHandler, null, HSPResult.getResult("BIPSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}

		Map params = getCommonParamMap();
		// step is sent as decimal text, for example 3 becomes step=3, and mid repeats the same
		// device id already sent as udid.
		params.put("sub", "base");
		params.put("step", Integer.toString(step));
		params.put("mid", HSPUtil.getUniqueDeviceID());

		String callUrl = StringUtil.makeRequestURLString(indicatorBipServerUrl, params);
		Log.d(TAG, "requestStabilityInfo : " + callUrl);

		
		HttpManager.requestGet(callUrl, ResponseType.NONE, null, httpResHandler);
	}		
}
