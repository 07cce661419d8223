/*
 * Fetches this game's and device's launching data from the launching server as JSON. It keeps the
 * data as a read-only map in a class-level cache and decides when to fetch it again.
 * getLaunchingInfoMap(boolean) builds the request parameters and calls the private HTTP loader. On
 * success it runs one-time initialization and stores the notice timestamp that is sent back on the
 * next request. loadLaunchingInfo runs a forced load on the thread pool and reports the outcome to
 * a handler, while getLaunchingInfoMap() returns the cached map.
 */
package com.ixrorio.hsp.auth.lnc;

import android.app.Activity;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPInitializer;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HSPVersion;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.HttpUtil.HttpResult;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.util.TimestampUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Launching server와의 통신을 담당하는 서비스 클래스 
 */
public class HSPLaunchingService {
	
	/**
	 * Log tag string.
	 */
	private static final String TAG = "HSPLaunchingService";
    /**
     * Last URL requested. It is set before the request is sent, so it is kept even when loading
     * fails, and it is read through getLncRequestUrl.
     */
    private static String mLncRequestUrl;
    /**
     * Guards HSPInitializer.lncInitialize so that it runs only after the first successful load,
     * not on every refresh.
     */
    private static boolean lncInitialized = false;
    /**
     * Time in milliseconds of the last successful load. It is 0 until then and is left unchanged
     * by failed loads.
     */
    private static long lncLastUpdated = 0;
    /**
     * Cached unmodifiable map from the last load. A failed load overwrites it with null, which
     * forces a reload on the next call.
     */
    private static Map mLaunchingInfoMap = null;
    

    /**
     * Constructor
     */
    private HSPLaunchingService() {

    }
    
    
    /**
     * LNC 요청 후 게임이 구동이 가능한지에 대한 여부를 반환 
     * 
     * @param activity
     * @return boolean
     */
    public static boolean checkLanuchingState(Activity activity) {

    	// A new LncStateManager is created per call, so no state-check result is kept in this
    	// class.
    	LncStateManager lncStateManager = new LncStateManager();
    	boolean launchingState = lncStateManager.checkLncState(activity);
    	
    	return launchingState;
    }
    
    /**
     * Shares the class lock with getLaunchingInfoMap(boolean), which holds it through the HTTP
     * request, so this read waits while a load is running. It returns null before the first
     * successful load and after a failed one.
     */
    public synchronized static Map getLaunchingInfoMap() {
        return mLaunchingInfoMap;
    }

    /**
     * Load launching data from Launching Server.
     * 
     * @param launchingServerAddress launching server address
     * @param requestParams parameters for launching data request
     * @return
     */
    private static Map getLaunchingInfoMap(String launchingServerAddress, Map requestParams) {
        // Generate request URL
    	mLncRequestUrl = StringUtil.makeRequestURLString(launchingServerAddress+"getLaunchingInfos.json", requestParams);

        Log.i(TAG, "HTTP request url = " + mLncRequestUrl);

        // Send request and get data
        Map launchingInfoMap = null;

        // An exception while querying or parsing is logged and yields null, as do a null result
        // and a non-200 status, so the caller sees either a map or null.
        try {
            List<BasicNameValuePair> headerList = new ArrayList<BasicNameValuePair>();
            headerList.add(new BasicNameValuePair("Accept-Encoding", "gzip, compress"));

            HttpResult httpResult = HttpUtil.queryRESTUrlWithGET(mLncRequestUrl, headerList, ResponseType.STRING);

            if (httpResult == null || httpResult.getStatusCode() != 200) {
                return null;
            }

            String strResponse = (String) httpResult.getContent();
            Log.w(TAG, strResponse);

            // Wrapped so that callers of getLaunchingInfoMap() cannot change the shared cache.
            launchingInfoMap = Collections.unmodifiableMap(SimpleJsonParser.json2Map(strResponse));

            Log.i(TAG, "Lnc: " + launchingInfoMap);

        } catch (Exception e) {
            Log.w(TAG, "Fail to get launching server data", e);
        }

        return launchingInfoMap;
    }

	/**
	 * Get launching data from Launching Server.<br>
	 * <p>Note: This SDK will cache server's data in memory. However, the cache will be cleared in the case of processing was terminated by system when the game is idle.
	 * 
	 * @param enforceLoad ignore cached data, load data from server.
	 * @return result
	 */
	public synchronized static boolean getLaunchingInfoMap(boolean enforceLoad) {
	    // Check request realm URL
	    String launchingServer = HSPCore.getInstance().getConfiguration().getAddressLaunching();
	    if (StringUtil.isEmpty(launchingServer)) {
	        Log.e(TAG, "HSPCore.getInstance().getConfiguration().getAddressLaunching() is null");
	        return false;
	    }

	    // check is loading launching data
        long lncRefreshInterval = HSPCore.getInstance().getConfiguration().getLncRefreshTimeInterval() * 1000L;
        long currentTimeMillis = System.currentTimeMillis();

        // A reload happens when nothing is cached, when it is forced, when the configured interval
        // is zero or negative, or when the interval has run out. Example: 300 seconds becomes
        // 300000 ms, so with the last load 200000 ms ago the cache is returned, and at 400000 ms
        // ago the data is reloaded.
        enforceLoad = (mLaunchingInfoMap == null || enforceLoad
                || lncRefreshInterval <= 0
                || (currentTimeMillis - lncLastUpdated) > lncRefreshInterval);

        if (enforceLoad) {
            // Setup request parameters
            Map<String, String> requestParams = new LinkedHashMap<String, String>();

            // LinkedHashMap iterates in insertion order, so the parameters keep the order in which
            // they are put here.
            requestParams.put("gameNo", String.valueOf(HSPCore.getInstance().getGameNo()));
            requestParams.put("gameClientVersion", HSPCore.getInstance().getGameVersion());
            requestParams.put("platformSdkVersion", HSPVersion.getHSPPlatformVersion());
            requestParams.put("osType", Integer.toString( 2 ));
            requestParams.put("osVersion", android.os.Build.VERSION.RELEASE);
            requestParams.put("udid", DeviceInfoUtil.getUdid(ResourceUtil.getContext(), true));
            requestParams.put("deviceModel", android.os.Build.MODEL);
            requestParams.put("market", HSPCore.getInstance().getConfiguration().getMarketCode());
            // lcnt sends back the notice timestamp saved after the previous successful load.
            requestParams.put("lcnt", TimestampUtil.loadLncNoticeTimestamp());
            requestParams.put("language", LocaleUtil.getLanguage());
            requestParams.put("locale", HSPCore.getInstance().getConfiguration().getLocale());
            requestParams.put("country", LocaleUtil.getCountry());
            requestParams.put("mobileCountry", NetworkUtil.getNetworkMobileCountry());

            // Send request
            mLaunchingInfoMap = getLaunchingInfoMap(launchingServer, requestParams);

            // Success bookkeeping runs only for a non-null result. A failure leaves lncLastUpdated
            // and the saved timestamp as they were.
            if (mLaunchingInfoMap != null) {
                if (!lncInitialized) {
                    // Initialize once after the first successful load
                    HSPInitializer.lncInitialize();
                    lncInitialized = true;
                }

                lncLastUpdated = currentTimeMillis;

                long lcnt = LncInfoManager.getCurrentTime();

                // Only a positive time is saved, so a zero or negative value keeps the previous
                // timestamp for the next lcnt.
                if (lcnt > 0) {
                    TimestampUtil.saveLncNoticeTimestamp(lcnt);
                }
            }
        } else {
            Log.i(TAG, "Return alreay loaded launching info: " + mLaunchingInfoMap);
        }

        // True whenever a map is cached after this call, whether it was freshly loaded or reused.
        return mLaunchingInfoMap != null;
	}
	
	/**
	 * Package-private accessor for the last request URL, which may belong to a failed request.
	 */
	static String getLncRequestUrl() {
	    return mLncRequestUrl;
	}


	/**
	 * 비동기적 방식으로 Launching data 요청 
	 * 
	 * @param resHandler
	 */
	public static void loadLaunchingInfo(final HSPResHandler resHandler) {
		
		HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // Always forces a load and so bypasses the refresh interval. Any failure is
                // reported with the timeout result code, whatever its cause.
                boolean success = HSPLaunchingService.getLaunchingInfoMap( true );
                
                final HSPResult result = success
                        ? HSPResult.getSuccessResult("LAUNCHINGSERVICE")
                        : HSPResult.getResult("LAUNCHINGSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT);

                // The result is handed to HandlerDelegator from the pool thread, with null as the
                // second argument.
                HandlerDelegator.delegateEventHolder( resHandler, null, result );
            }
		});
	}
	
    /**
     * Launching notice popup
     * @param activity
     */
    public static void showLaunchingNotice(Activity activity) {
    	// A new LncNoticeManager is created for each call, and the dialog work is passed to it.
    	LncNoticeManager lncNoticeManager = new LncNoticeManager();
    	lncNoticeManager.showLncNoticeDialog(activity);
    }    
}
