/*
 * Collects device, game and user fields into one shared map and posts them as JSON to a remote log
 * collection endpoint. getInstance keeps a single instance that holds the application context.
 * reportTLog first calls initialize, which stores the fixed fields once a TLog app key is
 * configured. It then writes the per-report fields under the same lock and hands a copy of the map
 * to a pool thread, which turns it into JSON and posts it with HttpURLConnection, only logging the
 * response. With no app key, each report is dropped with a warning.
 */
package com.ixrorio.hsp.tlog;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.LocaleUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TLogService {
    private static final String LOGCRASH_COLLECT_SERVER = "http://api-logncrash.cloud.pridalio.com";
    private static final String LOGCRASH_URI = "/logncrash/v1/log";
    private static final String PARAM_BODY = "body";
    private static final String PARAM_CARRIER = "Carrier";
    private static final String PARAM_COUNTRYCODE = "CountryCode";
    private static final String PARAM_DETAIL_MESSAGE = "DetailMessage";
    private static final String PARAM_DEVICEMODEL = "DeviceModel";
    private static final String PARAM_ERRORCODE = "errorCode";
    private static final String PARAM_GAMEDIVISIOM = "GameDivision";
    private static final String PARAM_HOST = "host";
    private static final String PARAM_HSPVERSION = "HSPVersion";
    private static final String PARAM_LOCATION = "Location";
    private static final String PARAM_LOGLEVEL = "logLevel";
    private static final String PARAM_LOGSOURCE = "logSource";
    private static final String PARAM_LOGTYPE = "logType";
    private static final String PARAM_NETWORKTYPE = "NetworkType";
    private static final String PARAM_PLATFORM = "Platform";
    private static final String PARAM_PROJECTNAME = "projectName";
    private static final String PARAM_PROJECTVERSION = "projectVersion";
    private static final String PARAM_STABILITY_CODE = "StabilityCode";
    private static final String PARAM_TRANSACTIONID = "TransactionId";
    private static final String PARAM_USERID = "UserId";
    private static final String PARAM_UUID = "UUID";
    private static final String TAG = "TLogService";
    private static Context mContext = null;
    private static boolean initialized = false;
    private static TLogService sInstance = null;
    /**
     * Holds both the fixed fields written once by initialize and the per-report fields that each
     * reportTLog call overwrites; the writes shown all happen while holding lock.
     */
    static Map sendDataMap = new HashMap();
    /**
     * An empty array used only as the monitor shared by initialize and reportTLog.
     */
    private static final Object lock = new Object[0];

    // Posts the collected log data to the Log & Crash server in the background.
    class SendLogRunnable implements Runnable {
        /**
         * The copy is taken when the runnable is constructed, inside reportTLog's lock, so later
         * reports can change sendDataMap without changing what this send posts.
         */
        private final Map data = new HashMap(TLogService.sendDataMap);

        SendLogRunnable() {
        }

        @Override
        public void run() {
            // Posts to the host and path that LOGCRASH_COLLECT_SERVER and LOGCRASH_URI hold,
            // written out as one literal.
            TLogService.sendHTTPPost("http://api-logncrash.cloud.pridalio.com/logncrash/v1/log", data);
        }
    }

    private TLogService(Context context) {
        mContext = context;
    }

    /**
     * The synchronized modifier and the inner block both lock TLogService.class, so the block adds
     * no further exclusion; the stored context is the application context, not the caller's.
     */
    public static synchronized TLogService getInstance(Context context) {
        TLogService tLogService;
        synchronized (TLogService.class) {
            if (sInstance == null) {
                try {
                    sInstance = new TLogService(context.getApplicationContext());
                } catch (Exception e) {
                    Log.w(TAG, e.toString(), e);
                }
            }
            Log.d(TAG, sInstance.toString());
            tLogService = sInstance;
        }
        return tLogService;
    }

    /**
     * Falls back to the empty string when DeviceInfoUtil throws, so a report still goes out
     * without a device id.
     */
    private String getUdid() {
        String udid = "";
        try {
            return DeviceInfoUtil.getUdid(ResourceUtil.getContext(), true);
        } catch (Exception e) {
            return udid;
        }
    }

    private void initialize() {
        synchronized (lock) {
            // The initialized flag makes the fixed fields get written only once; when no TLog app
            // key is configured nothing is stored and the next report tries again.
            if (!initialized) {
                HSPConfiguration config = HSPConfiguration.getInstance(mContext);
                String appKey = config.getTLogAppKey();
                if (appKey != null) {
                    String appVersion = HSPCore.getInstance().getGameVersion();
                    // Example: game ID 10 and game number 3 in a real launching zone give
                    // "10_3_Real"; any other zone gives "10_3_Alpha".
                    String gameDivision = new StringBuilder(String.valueOf(HSPCore.getInstance().getGameID())).append("_").append(HSPCore.getInstance().getGameNo()).append("_").append(config.isRealLaunchingZone() ? "Real" : "Alpha").toString();
                    Log.d(TAG, new StringBuilder("appKey: ").append(appKey).append(", appVersion: ").append(appVersion).append(",  gameDivision: ").append(gameDivision).toString());
                    String countryCode = LocaleUtil.getCountry();
                    sendDataMap.put(PARAM_PROJECTNAME, appKey);
                    sendDataMap.put(PARAM_PROJECTVERSION, appVersion);
                    sendDataMap.put(PARAM_LOGTYPE, "TLog");
                    sendDataMap.put(PARAM_LOGSOURCE, "TLog-android-http");
                    sendDataMap.put(PARAM_PLATFORM, new StringBuilder("Android ").append(Build.VERSION.RELEASE).toString());
                    sendDataMap.put(PARAM_DEVICEMODEL, Build.MODEL);
                    sendDataMap.put(PARAM_COUNTRYCODE, countryCode);
                    sendDataMap.put(PARAM_GAMEDIVISIOM, gameDivision);
                    initialized = true;
                }
            }
        }
    }

    /**
     * Each map entry becomes one JSON property, and org.json's put drops a key whose value is
     * null, so fields such as a null errorCode are left out. Any exception makes the method return
     * null, which sendHTTPPost treats as no data.
     */
    private static String makeJsonString(Map map) {
        String body = null;
        try {
            JSONObject jsonObject = new JSONObject();
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                jsonObject.put((String) entry.getKey(), entry.getValue());
            }
            body = jsonObject.toString();
            return body;
        } catch (JSONException e) {
            return body;
        } catch (Exception e2) {
            return body;
        }
    }

    /**
     * Runs on a pool thread; it returns nothing, and every failure is only logged.
     */
    static void sendHTTPPost(String url, Map params) {
        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream inputStream = null;
        Log.i(TAG, new StringBuilder("sendHTTPPost: url=").append(url).toString());
        try {
            String data = makeJsonString(params);
            if (TextUtils.isEmpty(data)) {
                Log.w(TAG, "json data is null");
                return;
            }
            Log.i(TAG, new StringBuilder("sendHTTPPost: data=").append(data).toString());
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=\"utf-8\"");
            conn.setDoOutput(true);
            output = conn.getOutputStream();
            output.write(data.getBytes());
            output.flush();
            // Asking for the response code completes the request after the body is written; a code
            // other than 200 only logs a warning.
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                inputStream = conn.getInputStream();
                // The response body is read only to be logged.
                Log.i(TAG, new StringBuilder("sendHTTPPost result => ").append(StringUtil.toString(inputStream)).toString());
                inputStream.close();
                conn.disconnect();
            } else {
                Log.w(TAG, new StringBuilder("sendHTTPPost error => ").append(responseCode).toString());
            }
        } catch (IOException e) {
            Log.w(TAG, e.toString(), e);
        } catch (Exception e) {
            Log.w(TAG, e.toString(), e);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void reportTLog(String logLevel, String stabilityCode, String message, String errorCode, String location) {
        Log.d(TAG, "reportTLog , stabilityCode:" + stabilityCode + ", message:" + message + ", errorCode:" + errorCode + ", location:" + location);
        // initialize runs on every report, so an app key that is missing at first is picked up by
        // a later report.
        initialize();
        if (initialized) {
            synchronized (lock) {
                Log.v(TAG, "reportTLog: " + logLevel + " : " + stabilityCode + " : " + message + " : " + errorCode + " : " + location);
                // UserId carries the member number as text, while the UUID field below carries the
                // device udid.
                String uuid = Long.toString(HSPCore.getInstance().getMemberNo());
                sendDataMap.put(PARAM_USERID, uuid);
                // "phone" is the value of Context.TELEPHONY_SERVICE.
                TelephonyManager tManager = (TelephonyManager) ResourceUtil.getContext().getSystemService("phone");
                sendDataMap.put(PARAM_HOST, NetworkUtil.getLocalIpAddress());
                // Carrier is written only when the operator name is non-empty; otherwise any value
                // stored by an earlier report stays in the map.
                if (!TextUtils.isEmpty(tManager.getNetworkOperatorName())) {
                    sendDataMap.put(PARAM_CARRIER, tManager.getNetworkOperatorName());
                }
                sendDataMap.put(PARAM_NETWORKTYPE, NetworkUtil.getCurrentNetwork());
                // The stability code is sent twice, as the body field and as StabilityCode.
                sendDataMap.put(PARAM_BODY, stabilityCode);
                sendDataMap.put(PARAM_STABILITY_CODE, stabilityCode);
                sendDataMap.put(PARAM_HSPVERSION, HSPUtil.getHSPVersion());
                sendDataMap.put(PARAM_UUID, getUdid());
                sendDataMap.put(PARAM_DETAIL_MESSAGE, message);
                sendDataMap.put(PARAM_TRANSACTIONID, String.valueOf(HSPMashupService.getCurTransactionId()));
                // An empty location is removed from the map, so a location stored by an earlier
                // report is not sent again.
                if (!TextUtils.isEmpty(location)) {
                    sendDataMap.put(PARAM_LOCATION, location);
                } else {
                    sendDataMap.remove(PARAM_LOCATION);
                }
                // Level names match without regard to case and are sent in upper case, so "warn"
                // becomes WARN; any other level writes neither logLevel nor errorCode, and the map
                // keeps the values from an earlier report.
                if (logLevel.equalsIgnoreCase("DEBUG")) {
                    sendDataMap.put(PARAM_LOGLEVEL, "DEBUG");
                    sendDataMap.put(PARAM_ERRORCODE, errorCode);
                } else if (logLevel.equalsIgnoreCase("INFO")) {
                    sendDataMap.put(PARAM_LOGLEVEL, "INFO");
                    sendDataMap.put(PARAM_ERRORCODE, errorCode);
                } else if (logLevel.equalsIgnoreCase("WARN")) {
                    sendDataMap.put(PARAM_LOGLEVEL, "WARN");
                    sendDataMap.put(PARAM_ERRORCODE, errorCode);
                } else if (logLevel.equalsIgnoreCase("ERROR")) {
                    sendDataMap.put(PARAM_LOGLEVEL, "ERROR");
                    sendDataMap.put(PARAM_ERRORCODE, errorCode);
                } else if (logLevel.equalsIgnoreCase("FATAL")) {
                    sendDataMap.put(PARAM_LOGLEVEL, "FATAL");
                    sendDataMap.put(PARAM_ERRORCODE, errorCode);
                }
                // Built while the lock is held, so the copy includes every field this report just
                // wrote; the HTTP post then happens on a pool thread, not the caller's.
                HSPThreadPoolManager.execute(new SendLogRunnable());
            }
            return;
        }
        Log.w(TAG, "reportTLog: Logncrash is not intialized");
    }
}
