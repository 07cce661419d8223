/*
 * Builds error reports from inside the HSP framework and posts them to a log collection server. A
 * singleton holds the application context. initialize runs its body once under a shared lock. It
 * picks a host:port address, starts an optional logging SDK found by reflection if one is present,
 * chooses the HTTP endpoint by service domain, and seeds a shared map with project and device
 * fields. reportNeloLog calls initialize, then adds per-report fields to that map under the same
 * lock. It copies the map and hands the copy to a thread pool, where sendHTTPPost turns it into
 * JSON and POSTs it.
 */
package com.ixrorio.hsp.nelo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HSP Framework 내부에서 Exception 등 문제 발생시 내부적으로 NeLO 로그를 쌓도록 하는
 * 서비스 클래스
 */
public class NeloService {
	
	private static final String TAG = "NeloService";
	/**
	 * Created on the first getInstance call; later calls return the same object whatever context
	 * they pass.
	 */
	private static NeloService sInstance;
	/**
	 * Static, so it is shared by every caller and is set once by the constructor.
	 */
	private static Context mContext;
	
	/**
	 * Keys for the HSP-specific fields that reportNeloLog adds to each payload next to the
	 * collector's own fields.
	 */
	private static final String HSPVersion_KEY = "HSPVersion";
	private static final String UUID_KEY = "UUID";
	private static final String STABILITY_CODE_KEY = "StabilityCode";
	private static final String DETAIL_MESSAGE = "DetailMessage";
	private static final String TRANSACTION_ID = "TransactionId";
	
	/**
	 * Host and port for the optional SDK, in host:port form; initialize replaces it before it is
	 * split on the colon.
	 */
	private static String neloServer = "log-collector.example:10006";
	/**
	 * Package-private so the background task in reportNeloLog can read the endpoint that
	 * initialize chose.
	 */
	static String neloHttpServer = "http://log-collector.example/_store";
	
	private static final String DEFAULT_NELO_HTTP_SERVER = "http://log-collector.example/_store";
	private static final String JP_LINEGAME_NELO_HTTP_SERVER = "http://log-collector-jp.example/_store";
	private static final String DEFAULT_NELO_SERVER = "log-collector.example:10006";
	private static final String JP_LINEGAME_NELO_SERVER = "log-collector-jp.example:10006";

	/**
	 * Guards initialize so that configuration lookup and map seeding happen once; reportNeloLog
	 * returns early while it is false.
	 */
	private static boolean initialized = false;
	private static final String NELO_SERVER_CONFIGURATION_KEY = "HSP_NELO_SERVER_ADDRESS";

	/**
	 * Holds the fields shared by all reports: set up once in initialize and updated by each
	 * reportNeloLog. Every write happens while holding lock.
	 */
	static Map sendDataMap = new HashMap();
	
	/**
	 * Monitor shared by initialize and reportNeloLog, so a one-time setup and a report build never
	 * run on the map at the same time.
	 */
	private static final Object lock = new Object[0];
	
	private NeloService(Context context){
		mContext = context;
	}
	
	public static synchronized NeloService getInstance(Context context){
		if(sInstance == null){
			try {
				// Keeps the application context rather than the caller's context, so the static
				// field does not hold on to a shorter-lived context.
				sInstance = new NeloService(context.getApplicationContext());
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			}
		}
		
		Log.d(TAG, sInstance.toString());
		
		return sInstance;
	}
	
	private String getUdid() {
		// Uses ResourceUtil's context, not mContext, to read the device id that goes into the UUID
		// field.
		return DeviceInfoUtil.getUdid(ResourceUtil.getContext(), true);
	}
	
	private static boolean isExistNeloSDK() {
		
		boolean exist = false;
		
		try {
        	// The SDK is optional. Loading the class by name tells whether it is on the classpath,
        	// and a missing class lands in the catch and leaves exist false.
        	Class.forName("com.nhncorp.nelo2.android.NeloLog");
        	exist = true;
        } 
        catch (Exception e) {
        	Log.d(TAG, "NeloSDK is none");
        }
		
		return exist;
	}
	
	/**
	 * Map형태로 받은 데이터를 JSON String형태로 반환한다.
	 */
	private static String makeJsonString(Map map){

		try {
			// Copies each entry into a JSONObject. An empty map gives "{}", which is still sent.
			// Any exception gives null, which sendHTTPPost treats as nothing to send.
			JSONObject jsonData = new JSONObject();

			Set<Map.Entry<String, Object>> dataSet = map.entrySet();
			for (Iterator<Map.Entry<String, Object>> iterator = dataSet.iterator(); iterator.hasNext();) {
				Map.Entry<String, Object> me = iterator.next();
				jsonData.put(me.getKey(), me.getValue());
			}
			
			return jsonData.toString();
			
		} 
		catch (JSONException e){}
		catch (Exception e) {}
		
		return null;
	}

	/**
	 * Nelo 로그와는 상관없는 일반적인 HTTP post send 함수 \n
	 **/
	static void sendHTTPPost(String url, Map sendDataMap) 
	{
		URL extUrl = null;
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream stream = null;
		try {				
			Log.i(TAG, "sendHTTPPost: url=" + url);
			String extraData = makeJsonString(sendDataMap);
			
			// Stops before opening a connection when the JSON could not be built.
			if (TextUtils.isEmpty(extraData)) {
				Log.w(TAG, "json data is null");
				return;
			}
			
			Log.i(TAG, "sendHTTPPost: data=" + extraData);

			extUrl = new URL(url);		
			conn = (HttpURLConnection) extUrl.openConnection();		
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=\"utf-8\"");		
			conn.setDoOutput(true);			
			os = conn.getOutputStream();
			// Writes the JSON text as the request body, encoded with the platform's default
			// charset.
			os.write(extraData.getBytes());		
			os.flush();
			
			int responseCode = conn.getResponseCode();
			// Reads and logs the response body only on 200. Any other code is logged, and the
			// finally block still releases the streams and the connection.
			if(responseCode == HttpURLConnection.HTTP_OK) {
				stream = conn.getInputStream();
				Log.i(TAG, "sendHTTPPost result => " + StringUtil.toString(stream));
				stream.close();
				conn.disconnect();
			} else {
				Log.e(TAG, "sendHTTPPost error => " + responseCode);
			}
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Nelo 서버에 보낼 데이터를 세팅 \n
	 * Nelo 로그 전송에 필요한 정보 외에 HSP에서 필요한 추가 데이터도 같이 보냄 \n
	 * serverUrl은 configuration에서 설정 가능, 없을 경우 LNC 정보 또는 디폴트 값을 사용함.\n
	 *   e.g. configuration.properties 를 사용하는 경우\n
	 *     HSP_NELO_SERVER_ADDRESS=127.0.0.1:10006\n
	 */
	public void initialize() {
		synchronized (lock) {
			if(!initialized){
				
				HSPConfiguration configuration = HSPConfiguration.getInstance(mContext);
				neloServer = configuration.getConfigurationItem(NELO_SERVER_CONFIGURATION_KEY);
				// Falls back in order: configuration key, then the address from LncInfoManager,
				// then a built-in default chosen by HSPServiceDomain.isLineGame().
				if(TextUtils.isEmpty(neloServer)){
					neloServer = LncInfoManager.getNeloServerUrl();
					if(TextUtils.isEmpty(neloServer)){
						if(HSPServiceDomain.isLineGame()){
							neloServer = JP_LINEGAME_NELO_SERVER;
						}else{
							neloServer = DEFAULT_NELO_SERVER;
						}
					}
				}
				// The HTTP endpoint ignores the configuration and LNC values and depends only on
				// the service domain.
				if(HSPServiceDomain.isLineGame()){
					neloHttpServer = JP_LINEGAME_NELO_HTTP_SERVER;
				}else{
					neloHttpServer = DEFAULT_NELO_HTTP_SERVER;
				}
				
				// Joins game id, game number and launch zone. For example, id abc, number 12 in
				// the real zone gives abc_12_Real, which is also sent as projectName.
				String appId = HSPCore.getInstance().getGameID() + "_" + HSPCore.getInstance().getGameNo() + "_" + (configuration.isRealLaunchingZone() ? "Real" : "Alpha");
				String appVersion = HSPCore.getInstance().getGameVersion();
				
				Log.d(TAG, "appId: " + appId + ", appVersion: " + appVersion);
				Log.d(TAG, "Nelo Server: " + neloServer + ", Nelo Http Server: " + neloHttpServer);
				
				String[] serverInfo = neloServer.split(":");
				// An address like somehost:10006 splits into host somehost and port 10006. A value
				// with no colon, or with more than one, does not give exactly two parts, so the
				// SDK is skipped.
				if(serverInfo.length == 2){
					String neloHost = serverInfo[0];
					int neloPort = Integer.parseInt(serverInfo[1]);
					
					if(isExistNeloSDK()){
						
						Log.i(TAG, "NeloSDK is exist.");
						
						try {
							Class<?> clz = Class.forName("com.nhncorp.nelo2.android.NeloLog");
							Object instance = clz.newInstance();
							// Looks up the SDK's init(Context, String, int, String, String) by
							// reflection so that this class compiles and runs without the SDK. Any
							// reflection or invocation failure is caught and only logged.
							Method method = clz.getDeclaredMethod("init", Context.class, String.class, Integer.TYPE, String.class, String.class);
							
							Log.d(TAG, "method = " + method.toString());
							
							Object result = method.invoke(instance, mContext, neloHost, neloPort, appId, appVersion); 
							
							initialized = (Boolean) result;
							
							Log.d(TAG, "initialized success!!");
							
						} catch (Exception e) {
							Log.w(TAG, "initialized failed!!");
							e.printStackTrace();
						}
					}
				}else{
					Log.e(TAG, "Invalid Nelo Server Info: " + serverInfo);
				}
				
				TelephonyManager manager = (TelephonyManager)ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
				sendDataMap.put("projectName", appId);
				sendDataMap.put("projectVersion", appVersion);
				sendDataMap.put("logSource", "nelo2-android-http");
				sendDataMap.put("logType", "nelo2-log");
				sendDataMap.put("Platform", "Android " + Build.VERSION.RELEASE);
				sendDataMap.put("DeviceModel", Build.MODEL);
				// Device fields that do not change between reports are put once here;
				// reportNeloLog adds the fields that can change.
				sendDataMap.put("CountryCode", manager.getNetworkCountryIso()); 

				initialized = true;
			}
		}
	}
	
	/**
	 * HSP 에러 로그를 지정한 LogLevel로 쌓도록 함
	 */
	public void reportNeloLog(HSPBip.HSPNeloLogLevel logLevel, String stabilityCode, String message, String errorCode, String location){
		
		Log.d(TAG, "reportNeloLog "  + ", "
                + "stabilityCode:" + stabilityCode + ", "
                + "message:" + message + ", "
                + "errorCode:" + errorCode + ", "
                + "location:" + location);
		
		// initialize는 로그 출력할 경우에만
        initialize();
		
		if(!initialized){
			Log.e(TAG, "reportNeloLog: Nelo is not intialized");
			
			return;
		}

		synchronized(lock){
			
			Log.v(TAG, "reportNeloLog: " + logLevel + " : " + stabilityCode + " : " + message + " : " + errorCode + " : " + location);
			
			String memberNo = Long.toString(HSPCore.getInstance().getMemberNo());
			Log.d(TAG, "setUerId: " + memberNo);
			// Long.toString never gives an empty string, so this check in effect skips only member
			// number -1.
			if(!TextUtils.isEmpty(memberNo) && !"-1".equals(memberNo)){
				sendDataMap.put("UserId", memberNo);
			}
			
			TelephonyManager manager = (TelephonyManager)ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Host, carrier and network type are refreshed on every report, because they can
			// change while the app runs.
			sendDataMap.put("host", NetworkUtil.getLocalIpAddress());
			if(!TextUtils.isEmpty(manager.getNetworkOperatorName())){
				sendDataMap.put("Carrier", manager.getNetworkOperatorName());
			}
			sendDataMap.put("NetworkType", NetworkUtil.getCurrentNetwork());
			
			// body에는 HSP 오류 코드(stabilityCode)를 넣음
			sendDataMap.put("body", stabilityCode);
			
			// HSP Error Code
			sendDataMap.put(STABILITY_CODE_KEY, stabilityCode);
			
			// HSP SDK Version
			sendDataMap.put(HSPVersion_KEY, HSPUtil.getHSPVersion());
			
			// UUID 정보
			sendDataMap.put(UUID_KEY, this.getUdid());
			
			// 상세 메시지
			sendDataMap.put(DETAIL_MESSAGE, message);
			
			// Transaction ID
			sendDataMap.put(TRANSACTION_ID, String.valueOf(HSPMashupService.getCurTransactionId()));
			
			// 에러 위치 주입
			if(!TextUtils.isEmpty(location)){
				// The else branch removes the key so that a location from an earlier report is not
				// sent with one that has none.
				sendDataMap.put("Location", location);
			} else {
				sendDataMap.remove("Location");
			}
			
			// Each listed level writes its own name into logLevel along with the caller's
			// errorCode.
			switch(logLevel){
				case HSP_NELOLOGLEVEL_DEBUG:
					
					Log.d(TAG, "DEBUG");
					
					sendDataMap.put("logLevel", "DEBUG"); 
					sendDataMap.put("errorCode", errorCode);
					
					break;
				case HSP_NELOLOGLEVEL_INFO:
					
					Log.d(TAG, "INFO");
					
					sendDataMap.put("logLevel", "INFO");
					sendDataMap.put("errorCode", errorCode);

					break;
				case HSP_NELOLOGLEVEL_WARN:
					
					Log.d(TAG, "WARN");
					
					sendDataMap.put("logLevel", "WARN"); 
					sendDataMap.put("errorCode", errorCode);
					
					break;
				case HSP_NELOLOGLEVEL_ERROR:
					
					Log.d(TAG, "ERROR");
					
					sendDataMap.put("logLevel", "ERROR"); 
					sendDataMap.put("errorCode", errorCode);
					
					break;
				case HSP_NELOLOGLEVEL_FATAL:
					
					Log.d(TAG, "FATAL");
					
					sendDataMap.put("logLevel", "FATAL"); 
					sendDataMap.put("errorCode", errorCode);
					
					break;
			}
			
			// Copies the map while still holding the lock, so the background post sends this
			// report's fields even if a later report changes the shared map first.
			final Map snapshot = new HashMap(sendDataMap);
			HSPThreadPoolManager.execute(new Runnable() {
				public void run() 
				{
					// Runs on a pool thread so that the network call does not block the code that
					// reported the error.
					NeloService.sendHTTPPost(NeloService.neloHttpServer, snapshot);
				}
			});
		}

	}

}
