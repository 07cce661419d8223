package com.ixrorio.hsp;

import android.app.Notification;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.debug.DebugManager;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * HSP 설정을 관리한다. <br>
 * 개발자는 assets/HSPConfiguration.xml을 커스터마이즈 할 수 있다.
 * 
 */
public final class HSPConfiguration {
    /** locale code for Korea */
    public static final String HSP_LOCALE_KR = Locale.KOREA.getCountry();

    /** locale code for Japan */
    public static final String HSP_LOCALE_JP = Locale.JAPAN.getCountry();

    /** locale code for Global */
    public static final String HSP_LOCALE_GLOBAL = "GLOBAL";

    /** market code of default market */
    public static final String HSP_MARKET_KG = "KG";

    /** market code of KT market */
    public static final String HSP_MARKET_KT = "KT";

    /** market code of KT LTE market */
    public static final String HSP_MARKET_KL = "KL";

    /** market code of KT Woori market */
    public static final String HSP_MARKET_KN = "KN";

    /** market code of KT SMART100 market */
    public static final String HSP_MARKET_KS = "KS";

    /** market code of Skt market */
    public static final String HSP_MARKET_CT = "CT";

    /** market code of Skt Onestore market */
    public static final String HSP_MARKET_C9 = "C9";

    /** market code of Skt Tstore market */
    public static final String HSP_MARKET_C0 = "C0";

    /** market code of Uplus market */
    public static final String HSP_MARKET_CU = "CU";

    /** market code of Uplus Onestore market */
    public static final String HSP_MARKET_C8 = "C8";

    /** market code of Google Play Store */
    public static final String HSP_MARKET_C3 = "C3";

    /** market code of Uplus HDN market */
    public static final String HSP_MARKET_CX = "CX";

    /** market code of L market for GunBound Friends in JP */
    public static final String HSP_MARKET_JG = "JG";

    /** debug level of NONE */
    public static final String HSP_DEBUG_NONE = "NONE";

    /** debug level of LOW */
    public static final String HSP_DEBUG_LOW = "LOW";

    /** debug level of MIDDLE */
    public static final String HSP_DEBUG_MIDDLE = "MIDDLE";

    /** debug level of HIGH */
    public static final String HSP_DEBUG_HIGH = "HIGH";

    /** boolean of false */
    public static final String HSP_BOOLEAN_FALSE = "false";

    /** boolean of true */
    public static final String HSP_BOOLEAN_TRUE = "true";

    /** key for GCM project number */
    public static final String GCM_PROJECT_NUM = "GCM_PROJECT_NUM";

    /** package type of ONEBUILD */
    public static final String HSP_PACKAGE_ONEBUILD = "ONEBUILD";
    
    public static final String HSP_PACKAGE_NAVER = "NAVER";

    /** package type of TOAST */
    public static final String HSP_PACKAGE_TOAST = "TOAST";
    
    public static final String HSP_PACKAGE_TOAST_IXRORIO = "TOAST_HAN";

    /** package type of LINE */
    public static final String HSP_PACKAGE_LINE = "LINE";

    private static final String TAG = "HSPConfiguration";

    /**
     * Single shared instance, created lazily inside the class-locked getInstance and never
     * replaced once set.
     */
    private static HSPConfiguration sInstance = null;

    private static final String LOGTYPE_NELO = "nelo";
    private static final String LOGTYPE_TLOG = "logncrash";

    /**
     * Launching zones keyed by their name attribute; a later entry with the same name replaces the
     * earlier one.
     */
    private final Map launchingZoneMap = new HashMap();

    /**
     * These three defaults hold until setLaunchingZone runs; only addresses passed through
     * setAddressLaunching get a trailing slash appended.
     */
    private String mLaunchingZone = "ALPHA-KR";
    private String mAddressLaunching = "http://alpha-lnc.example:10080/hsp/lnc";
    private boolean mRealLaunchingZone = false; // 실서버 여부

    /**
     * Both intervals are in seconds: 120 is two minutes and 300 is five minutes.
     */
    private long mHeartBeatTimeInterval = 120;// 하트비트 간격 (초)
    private long mLncRefreshTimeInterval = 300; // LNC 갱신 간격 (초)

    private String mDebugLevel = HSP_DEBUG_HIGH;
    private String mLocale = HSP_LOCALE_KR;
    private String mMarketCode = HSP_MARKET_KG;

    /**
     * Timeouts in seconds, per the setter docs: 5 for TCP/SSL and 10 for HTTP.
     */
    private long mTimeoutTCP = 5;
    private long mTimeoutHTTP = 10;

    private boolean mShowUiWelcomeMessage = true;
    private boolean mShowUiVersionCheck = true;
    private boolean mShowUiMaintenance = true;
    private boolean mShowUiRecommendGame = true;

    private boolean mUsePush = false; // Push 사용여부

    // LINE 및 ONEBUILD fcm 사용할 project 번호
    private String mGcmProjectNum = "";

    // APP2WEB 모드를 강제한다.
    private boolean mEnforceApp2WebFacebook = false;

    // APP2WEB 모드를 강제한다.
    private boolean mEnforceApp2WebNaver = false;

    /**
     * Any HSP_PUSH_NOTIFICATION_PRIORITY value other than MIN, LOW, HIGH or MAX resets this to the
     * default.
     */
    private int mPushNotificationPriority = Notification.PRIORITY_DEFAULT;

    // Using Roda Oasis
    private boolean mUseRodaOasis = false; // RodaOasis 사용여부

    // 패키지 타입
    private String mPackageType = "NONE";
    private boolean mShowNickNm = false;

    // 조가 사용 여부
    private boolean mUseJoga = false;

    // 조가 추가로 EditText 상단 부분 바 색상
    private String mTopbarColor = "#f53b3b";

    // 전송 실패 시 재전송 여부
    private boolean mResendFailedData = true;

    // SUSPEND 딜레이 시간
    private long mSuspendDelayTime = 10;

    // Device Login 강제 여부
    private boolean mEnforcedDeviceLogin = false;

    // 게스트 로그인 강제 여부
    private boolean mEnforcedGuestLogin = false;

    // 자동 SUSPEND 시행 여부
    private boolean mUseAutoSuspend = true;

    // Nelo error level. null이면 LNC 설정값을 사용한다.
    private String mNeloLogLvl = null;
    // Nelo 로그 사용 여부. null이면 LNC 설정을 기본으로 한다.
    private String mUseNelo = null;
    // TLog appkey
    private String mTLogAppKey = null;

    // AppIDP 지정
    private String mLoginIdp = null;

    private String mGmessengerAddress = null;
    private int mGmessengerAddressPort = 0;
    private int mGmessengerAddressSslPort = 0;

    // Gmessenger를 사용할지 여부.
    private boolean mUseGmessenger = false;
    
    // 웹뷰 하드웨어 가속사용 여부
    private boolean mWebviewHardwareAccelerate = false;
    
    /**
     * Zero unless HSP_RETRY_TIMES is configured.
     */
    private int mRetryTimes = 0;
    private int mTransferKeyValidTime = 120;

    // 런칭존 정보
    private static class LaunchingZoneData {
        String name;
        String address;
        String locale;
        String isRealZone;
    }

    /**
     * Zones must load first because an HSP_LAUNCHING_ZONE item looks its name up in
     * launchingZoneMap. Reversing the order would make every zone name invalid and throw
     * IllegalArgumentException.
     */
    private HSPConfiguration(Context context) throws IOException,
            XmlPullParserException {
        loadLaunchingZone(context);
        loadConfiguration(context);
    }

    /**
     * HSPConfiguration 인스턴스를 반환한다.
     * 처음 생성될 때 HSP 관련 설정 정보를 읽어들이는 순서는 다음과 같다.<br>
     * 1. res/xml/hsp_launching_zone.xml 로부터 런칭존 정보 읽기<br>
     * 2. assets/HSPConfiguration.xml 로부터 설정 정보 읽기<br>
     * @param context application context입니다.
     * @return HSPConfiguration 인스턴스
     */
    public static synchronized HSPConfiguration getInstance(Context context) {
        // Construction failures are logged and swallowed, so this returns null. sInstance stays
        // null, so the next call tries to load again.
        if (sInstance == null) {
            try {
                // The context is used only while loading and is not kept by the instance.
                sInstance = new HSPConfiguration(context.getApplicationContext());
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }
        return sInstance;
    }

    /**
     * Once HSPCore reports initialized, the guarded setters below become no-ops, and each ignored
     * call logs an error.
     */
    private boolean isHSPInitialized() {
        boolean ret = false;
        if (HSPCore.isInitialized()) {
            Log.e(TAG, "HSP is aleady initialized");
            ret = true;
        }
        return ret;
    }

    private boolean isShowUiRecommendGame() {
        return mShowUiRecommendGame;
    }

    // assets/HSPConfiguration.xml로 부터 설정을 읽어들인다.
    private void loadConfiguration(Context context) throws IOException,
            XmlPullParserException {
        // 설정 파일 파싱
        InputStream fis = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            String fileName = "HSPConfiguration.xml";

            // The whole asset is read into memory and parsed from a string. A missing asset throws
            // IOException out of the constructor.
            fis = context.getAssets().open(fileName, AssetManager.ACCESS_BUFFER);
            byte buffer[] = new byte[fis.available()];
            fis.read(buffer);
            String xml = new String(buffer);

            xpp.setInput(new StringReader(xml));
            int eventType = xpp.getEventType();

            String key;
            String value;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xpp.getName();
                    // Only configuration elements are read, with the tag name matched
                    // case-insensitively. A missing key or value attribute arrives here as null.
                    if (name.equalsIgnoreCase("configuration")) {
                        key = xpp.getAttributeValue(null, "key");
                        value = xpp.getAttributeValue(null, "value");
                        // Items apply in document order, so a repeated key ends with its last
                        // value.
                        processConfigurationItem(key, value);
                    }
                }
                // An exception from any item stops the loop, and the items after it are never
                // applied.
                eventType = xpp.next();
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        }
    }

    // Launching Zone 정보를 읽어들인다.
    private void loadLaunchingZone(Context context) throws IOException,
            XmlPullParserException {
        // Starts from an empty map so zones from an earlier load cannot linger.
        launchingZoneMap.clear();

        Resources resources = context.getResources();
        // getIdentifier returns 0 when the resource does not exist. Failing here makes
        // construction fail and getInstance return null.
        int resId = resources.getIdentifier("hsp_launching_zone", "xml",
                context.getPackageName());
        if (resId == 0) {
            throw new FileNotFoundException(
                    "hsp_launching_zone file is not exist");
        }

        XmlResourceParser xrp = resources.getXml(resId);
        try {
            int eventType = xrp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xrp.getName();
                    if (name.equalsIgnoreCase("launchingZone")) {
                        // Each launchingZone element needs name, address, locale and isRealZone
                        // attributes. A missing one is stored as null.
                        LaunchingZoneData lnz = new LaunchingZoneData();
                        lnz.name = xrp.getAttributeValue(null, "name");
                        lnz.address = xrp.getAttributeValue(null, "address");
                        lnz.locale = xrp.getAttributeValue(null, "locale");
                        lnz.isRealZone = xrp.getAttributeValue(null, "isRealZone");
                        launchingZoneMap.put(lnz.name, lnz);
                    }
                }
                eventType = xrp.next();
            }
        } finally {
            if (xrp != null) {
                // The XML resource parser is closed whether or not parsing succeeds.
                xrp.close();
            }
        }
    }

    // 읽어들인 설정 아이템을 적절히 처리한다.
    private void processConfigurationItem(String key, String value) {
        // Keys match case-insensitively, and unknown keys are still recorded below. A zone name
        // that is not in launchingZoneMap throws IllegalArgumentException here and aborts loading.
        if ("HSP_LAUNCHING_ZONE".equalsIgnoreCase(key)) {
            setLaunchingZone(value);
        } else if ("HSP_MARKET".equalsIgnoreCase(key)) {
            mMarketCode = value;
        } else if ("GCM_PROJECT_NUM".equalsIgnoreCase(key)) {
            mGcmProjectNum = value;
        } else if ("HSP_USE_PUSH".equalsIgnoreCase(key)) {
            // Boolean items are true only for "true" in any case. Anything else, including a null
            // value, gives false.
            mUsePush = "true".equalsIgnoreCase(value);
        } else if ("HSP_ENFORCE_APP2WEB_FACEBOOK".equalsIgnoreCase(key)) {
            mEnforceApp2WebFacebook = "true".equalsIgnoreCase(value);
        } else if ("HSP_ENFORCE_APP2WEB_NAVER".equalsIgnoreCase(key)) {
            mEnforceApp2WebNaver = "true".equalsIgnoreCase(value);
        } else if ("HSP_PUSH_NOTIFICATION_PRIORITY".equalsIgnoreCase(key)) {
            // The value must be non-null because toUpperCase is called on it. Matching ignores
            // case, so "max" and "MAX" both select PRIORITY_MAX.
            if("MIN".equalsIgnoreCase(value.toUpperCase())) {
                mPushNotificationPriority = Notification.PRIORITY_MIN;
            } else if("LOW".equalsIgnoreCase(value.toUpperCase())) {
                mPushNotificationPriority = Notification.PRIORITY_LOW;
            } else if("HIGH".equalsIgnoreCase(value.toUpperCase())) {
                mPushNotificationPriority = Notification.PRIORITY_HIGH;
            } else if("MAX".equalsIgnoreCase(value.toUpperCase())) {
                mPushNotificationPriority = Notification.PRIORITY_MAX;
            } else {
                mPushNotificationPriority = Notification.PRIORITY_DEFAULT;
            }
        } else if ("HSP_USE_RODA_OASIS".equalsIgnoreCase(key)) {
            mUseRodaOasis = "true".equalsIgnoreCase(value);
        } else if ("HSP_USE_JOGA".equalsIgnoreCase(key)) {
            mUseJoga = "true".equalsIgnoreCase(value);
        } else if ("HSP_TOPBAR_COLOR".equalsIgnoreCase(key)) {
            mTopbarColor = value;
        } else if ("HSP_DEBUG_LEVEL".equalsIgnoreCase(key)) {
            // Routed through setDebugLevel so DebugManager picks up the level immediately.
            setDebugLevel(value);
        } else if ("HSP_TIMEOUT_TCP".equalsIgnoreCase(key)) {
            // Numeric items throw NumberFormatException on a null or non-numeric value, which
            // fails the whole construction.
            mTimeoutTCP = Long.parseLong(value);
        } else if ("HSP_TIMEOUT_HTTP".equalsIgnoreCase(key)) {
            mTimeoutHTTP = Long.parseLong(value);
        } else if ("HSP_LAUNCHING_REFRESH_TIMEINTERVAL".equalsIgnoreCase(key)) {
            mLncRefreshTimeInterval = Long.parseLong(value);
        } else if ("HSP_HEARTBEAT_TIMEINTERVAL".equalsIgnoreCase(key)) {
            mHeartBeatTimeInterval = Long.parseLong(value);
        } else if ("HSP_SHOW_UI_WELCOMEMESSAGE".equalsIgnoreCase(key)) {
            mShowUiWelcomeMessage = "true".equalsIgnoreCase(value);
        } else if ("HSP_SHOW_UI_VERSIONCHECK".equalsIgnoreCase(key)) {
            mShowUiVersionCheck = "true".equalsIgnoreCase(value);
        } else if ("HSP_SHOW_UI_MAINTENANCE".equalsIgnoreCase(key)) {
            mShowUiMaintenance = "true".equalsIgnoreCase(value);
        } else if ("HSP_SHOW_UI_RECOMMENDGAME".equalsIgnoreCase(key)) {
            mShowUiRecommendGame = "true".equalsIgnoreCase(value);
        } else if ("HSP_RESEND_FAILED_DATA".equalsIgnoreCase(key)) {
            mResendFailedData = "true".equalsIgnoreCase(value);
        } else if ("HSP_SUSPEND_DELAY_TIME".equalsIgnoreCase(key)) {
            mSuspendDelayTime = Long.parseLong(value);
        } else if ("HSP_ENFORCED_DEVICE_LOGIN".equalsIgnoreCase(key)) {
            mEnforcedDeviceLogin = "true".equalsIgnoreCase(value);
        } else if ("HSP_ENFORCED_GUEST_LOGIN".equalsIgnoreCase(key)) {
            mEnforcedGuestLogin = "true".equalsIgnoreCase(value);
        } else if ("HSP_USE_AUTOSUSPEND".equalsIgnoreCase(key)) {
            mUseAutoSuspend = "true".equalsIgnoreCase(value);
        } else if ("HSP_NELO_DEBUG_LEVEL".equalsIgnoreCase(key)) {
            mNeloLogLvl = value;
        } else if ("HSP_USE_NELO".equalsIgnoreCase(key)) {
            mUseNelo = value;
        } else if ("HSP_LOGCRASH_APPKEY".equalsIgnoreCase(key)) {
            mTLogAppKey = value;
        }else if ("HSP_LOGIN_IDP".equalsIgnoreCase(key)) {
            mLoginIdp = value;
        } else if ("GMESSENGER_SERVER_ADDR".equalsIgnoreCase(key)) {
            mGmessengerAddress = value;
        } else if ("GMESSENGER_SERVER_ADDR_PORT".equalsIgnoreCase(key)) {
            mGmessengerAddressPort = Integer.parseInt(value);
        } else if ("GMESSENGER_SERVER_ADDR_SSL_PORT".equalsIgnoreCase(key)) {
            mGmessengerAddressSslPort = Integer.parseInt(value);
        } else if ("HSP_USE_GMESSENGER".equalsIgnoreCase(key)) {
            mUseGmessenger = "true".equalsIgnoreCase(value);
        } else if ("HSP_USE_WEBVIEW_HARDWARE_ACCELERATE".equalsIgnoreCase(key)) {
            mWebviewHardwareAccelerate = "true".equalsIgnoreCase(value);
        } else if ("HSP_RETRY_TIMES".equalsIgnoreCase(key)) {
            mRetryTimes = Integer.parseInt(value);
        } else if ("HSP_TRANSFERKEY_VALID_TIME".equalsIgnoreCase(key)) {
            mTransferKeyValidTime = Integer.parseInt(value);
        }

        // Every item, recognized or not, is stored raw under the key exactly as written.
        // getConfigurationItem looks keys up case-sensitively, unlike the matching above.
        mConfigurationItemMap.put(key, value);

    }

    // assets/HSPConfiguration.xml 에서 읽어들인 설정외의 기타 설정하는 method
    private void setShowUiRecommendGame(boolean showUiRecommendGame) {
        Log.i(TAG, "setShowUiRecommendGame(" + showUiRecommendGame + ")");
        if (!isHSPInitialized()) {
            mShowUiRecommendGame = showUiRecommendGame;
        }
    }

    public String getAddressLaunching() {
        return mAddressLaunching;
    }

    /**
     * Declared after its first use, but instance field initializers all run before the constructor
     * body, so this map exists when loadConfiguration runs.
     */
    private final Map mConfigurationItemMap = new HashMap();

    /**
     * Lookup is case-sensitive and returns null for an absent key. Values are the raw strings from
     * the file or from setConfigurationItem, not the typed fields.
     */
    public String getConfigurationItem(String key) {
        return (String) mConfigurationItemMap.get(key);
    }

    /**
     * 개발 설정된 디버그 레벨을 반환합니다.
     * @return String 디버그 레벨
     */
    public String getDebugLevel() {
        return mDebugLevel;
    }

    /**
     * GCM의 ProjectNumber를 반환합니다..
     * @return String GCM의 ProjectNumber
     */
    public String getGcmProjectNum() {
        return mGcmProjectNum;
    }

    /**
     * 지엠메신저 서버를 반환합니다.
     * @return String 지엠메신저 서버
     */
    public String getGmessengerAddress() {
        // Never returns null: anything StringUtil.isEmpty accepts comes back as "".
        if (StringUtil.isEmpty(mGmessengerAddress)) {
            return "";
        } else {
            return mGmessengerAddress;
        }
    }

    /**
     * 지엠메신저 서버포트를 반환합니다.
     * @return int 지엠메신저 포트
     */
    public int getGmessengerAddressPort() {
        return mGmessengerAddressPort;
    }

    /**
     * 지엠메신저 SSL서버포트를 반환합니다.
     * @return int 지엠메신저 SSL서버포트
     */
    public int getGmessengerAddressSslPort() {
        return mGmessengerAddressSslPort;
    }

    /**
     * 하트비트 시간 간격을 반환합니다.
     * @return long 하트비트 시간 간격 
     */
    public long getHeartBeatTimeInterval() {
        return mHeartBeatTimeInterval;
    }

    /**
     * 개발 설정에서 지정된 런칭존을 반환합니다.
     * @return String 런칭존 서버 이름     
     */
    public String getLaunchingZone() {
        return mLaunchingZone;
    }

    /**
     * LNC 정보의 갱신 시간 간격을 반환합니다.
     * @return long LNC 정보의 갱신 시간 간격 
     */
    public long getLncRefreshTimeInterval() {
        return mLncRefreshTimeInterval;
    }

    /**
     * 개발 설정에 지정된 로케일 정보를 반환합니다.
     * @return String 로케일 정보
     */
    public String getLocale() {
        return mLocale;
    }
    
    /**
     * LNC에 설정된 로그 타입 정보를 반환합니다. <br>
     * @return String 로그 타입( nelo: Nelo 로그 / logncrash: TLog 로그 )
     */
    public String getLogType() {
        // Until launching info exists, the choice depends only on whether a local TLog appkey is
        // configured. After that, LNC decides and the local key no longer matters.
        if (!LncInfoManager.isExistLaunchingInfo()) {
            if(TextUtils.isEmpty(mTLogAppKey)) {
                Log.d(TAG, "LOGTYPE_NELO 1");
                return LOGTYPE_NELO;
            } else {
                Log.d(TAG, "LOGTYPE_TLOG 1");
                return LOGTYPE_TLOG;
            }
        }

        // Any LNC log type other than "logncrash" falls back to nelo.
        if (LncInfoManager.getLogType().equals(LOGTYPE_TLOG)) {
            Log.d(TAG, "LOGTYPE_TLOG 2");
            return LOGTYPE_TLOG;
        } else {
            Log.d(TAG, "LOGTYPE_NELO 2");
            return LOGTYPE_NELO;
        }
    }

    /**
     * AppIDP 지정 정보를 반환합니다.
     * @return String AppIDP 정보
     */
    public String getLoginIdp() {
        if (StringUtil.isEmpty(mLoginIdp)) {
            return "";
        } else {
            return mLoginIdp;
        }
    }

    /**
     * 개발 설정에 지정된 마켓 코드를 반환합니다.
     * @return String 마켓코드
     */
    public String getMarketCode() {
        return mMarketCode;
    }

    /**
     * LNC에 설정된 로그레벨을 반환하다.
     * @return String 로그레벨
     */
    public String getNeloLogLvl() {
        // Resolved lazily and cached. The configured value wins, then the LNC level, then "ERROR".
        // Once "ERROR" is cached, later LNC values are not consulted.
        if(TextUtils.isEmpty(mNeloLogLvl)) {
            mNeloLogLvl = LncInfoManager.getNeloLogLevel();
            if(!TextUtils.isEmpty(mNeloLogLvl))
                return mNeloLogLvl;
            mNeloLogLvl = "ERROR";
        }
        return mNeloLogLvl;
    }

    /**
     * 푸시 알림의 우선 순위를 반환합니다.
     * @return int 푸시 알림 우선 순위    
     */
    public int getPushNotificationPriority() {
        return mPushNotificationPriority;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }
    
    /**
     * SDK 내부 동작 중단 지연 시간을 반환합니다.
     * @return long SDK 동작 중단 지연 시간
     */
    public long getSuspendDelayTime() {
        return mSuspendDelayTime;
    }

    /**
     * TLog에 설정된 appkey를 반환한다.
     * @return String tlog appkey
     */
    public String getTLogAppKey() {
        // A non-empty LNC appkey takes precedence over the configured one. The result is null when
        // neither is set, and an empty configured key also gives null.
        String rtn = null;
        if(LncInfoManager.isExistLaunchingInfo()) {
            rtn = LncInfoManager.getTLogAppkey();
            if (!TextUtils.isEmpty(rtn)) {
                return rtn;
            }
        }

        if (!TextUtils.isEmpty(mTLogAppKey)) {
            rtn = mTLogAppKey;
        } else {
            rtn = null;
        }

        return rtn;
    }

    /**
     * TLog에 설정된 로그레벨을 반환하다.
     * @return String tlog 로그레벨
     */
    public String getTLogLevel() {
        // Falls back to "DEBUG" when there is no launching info or LNC gives an empty level.
        if(LncInfoManager.isExistLaunchingInfo()) {
            String rtn = LncInfoManager.getTLogLevel();
            if (!TextUtils.isEmpty(rtn)) {
                return rtn;
            }
        }

        return "DEBUG";
    }
    
    /**
     * HTTP protocol 타임아웃 시간을 반환합니다.
     * @return long HTTP protocol 타임아웃 시간
     */
    public long getTimeoutHTTP() {
        return mTimeoutHTTP;
    }

    /**
     * TCP/SSL protocol 타임아웃 시간을 반환합니다.
     * @return long TCP/SSL protocol 타임아웃 시간
     */
    public long getTimeoutTCP() {
        return mTimeoutTCP;
    }

    /**
     * 조가 EditText 탑배너 색상
     * @return String Hex color code
     */
    public String getTopbarColor() {
        return mTopbarColor;
    }
    
    /**
     * transferkey 유효시간을 반환한다.
     * @return int transferkey 유효시간
     */
    public int getTransferKeyValidTime() {
        return mTransferKeyValidTime;
    }

    /**
     * Facebook APP2WEB 모드 강제 여부
     * @return boolean 
     */
    public boolean isEnforceApp2WebFacebook() {
        return mEnforceApp2WebFacebook;
    }

    /**
     * Naver APP2WEB 모드 강제 여부
     * @return boolean
     */
    public boolean isEnforceApp2WebNaver() {
        return mEnforceApp2WebNaver;
    }
    
    /**
     * Device Login (MAC로그인) 강제하는지 여부를 반환합니다.
     * @return boolean  Device Login 강제 여부
     */
    public boolean isEnforcedDeviceLogin() {
        return mEnforcedDeviceLogin;
    }

    /**
     * 게스트 로그인을 강제하는지 여부를 반환합니다.
     * @return boolean  게스트 로그인 강제 여부
     */
    public boolean isEnforcedGuestLogin() {
        return mEnforcedGuestLogin;
    }


    /**
     * LINE 이면 TRUE.
     */
    public boolean isLineType() {
        // mPackageType starts as "NONE", so every isXxxType check is false until setPackageType
        // runs. Matching ignores case.
        return mPackageType.equalsIgnoreCase(HSP_PACKAGE_LINE);
    }

    public boolean isNaverType() {
        return mPackageType.equalsIgnoreCase(HSP_PACKAGE_NAVER);
    }

    /**
     * Nelo 로그 사용 설정값을 반환한다. (개발설정과 LNC 값을 연동한다.)
     * @return boolean Nelo 로그 사용 여부
     */
    public boolean isNeloHspLogUse() {
        // An explicit HSP_USE_NELO value overrides LNC. Any non-empty value other than "true"
        // means false.
        if(TextUtils.isEmpty(mUseNelo))
            return LncInfoManager.isNeloHspLogUse().booleanValue();

        return "true".equalsIgnoreCase(mUseNelo);
    }

    /**
     * ONEBUILD 이면 TRUE.
     */
    public boolean isOneBuildType() {
        return mPackageType.equalsIgnoreCase(HSP_PACKAGE_ONEBUILD);
    }
    /**
     * 실제 런칭존인지 여부를 반환합니다.
     * @return boolean  실제 런칭존 여부
     */
    public boolean isRealLaunchingZone() {
        return mRealLaunchingZone;
    }

    /**
     * 메시지 재전송 지원 여부
     * @return boolean 메시지 재전송 지원 여부
     */
    public boolean isResendFailedData() {
        return mResendFailedData;
    }

    /**
     * 조가 닉네임 표시
     * @return boolean 
     */
    public boolean isShowNickNm() {
        return mShowNickNm;
    }

    /**
     * 조가 서비스 점검 화면 표시 여부
     * @return boolean 서비스 점검 화면 표시 여부
     */
    public boolean isShowUiMaintenance() {
        return mShowUiMaintenance;
    }

    /**
     * 조가 버전 검사 화면 표시 여부
     * @return boolean 버전 검사 화면 표시 여부
     */
    public boolean isShowUiVersionCheck() {
        return mShowUiVersionCheck;
    }
    
    /**
     * 조가 게임 시작시 Welcom 메시지 표시 여부
     * @return boolean Welcom 메시지 표시 여부
     */
    public boolean isShowUiWelcomeMessage() {
        return mShowUiWelcomeMessage;
    }

    /**
     * LNC에 설정된 값을 반환한다. LNC 값이 없으면 true.
     * @return boolean TLog용 hsp 로그 연동 사용 여부
     */
    public boolean isTLogHspLog() {
        // LNC "Y" in any case means true and any other non-empty value means false. No launching
        // info or an empty value gives true.
        if(LncInfoManager.isExistLaunchingInfo()) {
            String lncTLogHspLog = LncInfoManager.getTLogHspLog();
            Log.d(TAG, "lncTLogHspLog:" + lncTLogHspLog);
            if (!TextUtils.isEmpty(lncTLogHspLog)) {
                return "Y".equalsIgnoreCase(lncTLogHspLog);
            }
        }

        return true;
    }

    /**
     * TOAST_HAN 이면 TRUE.
     */
    public boolean isToastIxrorioType() {
        return mPackageType.equalsIgnoreCase(HSP_PACKAGE_TOAST_IXRORIO);
    }

    /**
     * TOAST 이면 TRUE.
     */
    public boolean isToastType() {
        return mPackageType.equalsIgnoreCase(HSP_PACKAGE_TOAST);
    }

    /**
     * 자동 SUSPEND 시행 여부
     * @return boolean 자동 SUSPEND 시행 여부 
     */
    public boolean isUseAutoSuspend() {
        return mUseAutoSuspend;
    }

    /**
     * 지엠메신저를 사용하는지 여부를 반환합니다.
     * @return boolean 지엠메신저 사용여부
     */
    public boolean isUseGmessenger() {
        return mUseGmessenger;
    }

    /**
     * 조가 서비스를 위한 설정값
     * @return boolean 조가 사용 여부
     */
    public boolean isUseJoga() {
        return mUseJoga;
    }

    /**
     * 데이터 푸시 메시지를 사용하는지 여부를 반환합니다.
     * @return boolean 데이터 푸시 메시지 사용여부
     */
    public boolean isUsePush() {
        return mUsePush;
    }

    /**
     * 로다오아시스를 사용하는지 여부를 반환합니다.
     * @return boolean 로다오아시스 사용여부
     */
    public boolean isUseRodaOasis() {
        return mUseRodaOasis;
    }
    
    /**
     * 웹뷰 하드웨어 가속 여부.
     */
    public boolean isWebviewHardwareAccelerate() {
        return mWebviewHardwareAccelerate;
    }

    /**
     * 기본값이 아닌 다른 Address를 사용하고 싶은 경우 설정합니다.
     * @param addressLaunching 접속하고자 하는 서버의 주소
     */
    public void setAddressLaunching(String addressLaunching) {
        // The address must be non-null. A trailing slash is enforced, so "a/lnc" becomes "a/lnc/",
        // while "a/lnc/" is kept as it is.
        Log.i(TAG, "setAddressLaunching(" + addressLaunching + ")");
        if (!isHSPInitialized()) {
            mAddressLaunching = addressLaunching;
            if (!mAddressLaunching.endsWith("/")) {
                mAddressLaunching += "/";
            }
        }
    }

    /**
     * Changes only the raw item map. Typed fields such as timeouts or flags are not re-derived
     * from it.
     */
    public void setConfigurationItem(String key, String value) {
        Log.i(TAG, "setConfigurationItem(key=" + key + ",value=" + value + ")");
        if (!isHSPInitialized()) {
            mConfigurationItemMap.put(key, value);
        }
    }

    /**
     * HSP Debug Level을 설정합니다.<br>
     * HSP_DEBUG_LEVEL의 설정 값은 다음과 같습니다:<br>
     * NONE: 아무 동작 안함 - Log를 출력하지 않음<br>
     * LOW: 모든 로그 출력<br>
     * MIDDLE:에러 및 경고 로그 출력<br>
     * HIGH: 에러  로그만 출력<br>
     */
    public void setDebugLevel(String debugLevel) {
        // Also pushes the level to DebugManager so logging output changes at once, but only before
        // HSP is initialized.
        Log.i(TAG, "setDebugLevel(" + debugLevel + ")");
        if (!isHSPInitialized()) {
            mDebugLevel = debugLevel;
            DebugManager.setDebugLevel(mDebugLevel);
        }
    }

    /**
     * Device Login (MAC로그인) 강제 사용 여부를 지정할 수 있다.
     * @param enforced Device Login 강제 사용 여부
     */
    public void setEnforcedDeviceLogin(boolean enforced) {
        // Unlike most setters, this one has no initialization guard and takes effect at any time.
        mEnforcedDeviceLogin = enforced;
    }


    /**
     * heart beat 시간 간격을 지정할 수 있습니다. 따로 설정하지 않으면 기본값 2분
     * @param heartBeatTimeInterval 시간(초)
     */
    public void setHeartBeatTimeInterval(long heartBeatTimeInterval) {
        Log.i(TAG, "setHeartBeatTimeInterval(" + heartBeatTimeInterval + ")");
        if (!isHSPInitialized()) {
            mHeartBeatTimeInterval = heartBeatTimeInterval;
        }
    }

    /**
     * 조가 값을 런타임에 변경.
     * @param isUseJoga 조가 사용 여부
     */
    public void setIsUseJoga(boolean isUseJoga) {
        Log.i(TAG, "setIsUseJoga(" + isUseJoga + ")");
        if (!isHSPInitialized()) {
            mUseJoga = isUseJoga;
        }
    }

    /**
     * 데이터 푸시 메시지를 사용할것인지 여부를 지정할 수 있습니다. 따로 설정하지 않으면 기본값은 false입니다.
     */
    public void setIsUsePush(boolean isUsePush) {
        Log.i(TAG, "setIsUsePush(" + isUsePush + ")");
        if (!isHSPInitialized()) {
            mUsePush = isUsePush;
        }
    }

    /**
     * 로다오아시스를 사용할 것인지의 여부를 지정할 수 있습니다.
     */
    public void setIsUseRodaOasis(boolean isUseRodaOasis) {
        Log.i(TAG, "setIsUseRodaOasis(" + isUseRodaOasis + ")");
        // No initialization guard, so this can change after HSP is initialized.
        mUseRodaOasis = isUseRodaOasis;
    }

    /**
     * HSP에서 접속하고자 하는 launching zone 서버를 지정할수 있습니다. <br>
     * 이 값은 res/xml/hsp_launching_zone.xml에 등록되어 있어야 하며, 이 값을 지정하면 addressLaunching값과 locale 값이 바뀝니다. <br>
     * 따로 설정하지 않으면 기본값은  hsp_launching_zone.xml에 등록된 ALPHA-KR 입니다. 
     */
    public void setLaunchingZone(String launchingZone) {
        Log.i(TAG, "setLaunchingZone(" + launchingZone + ")");
        if (!isHSPInitialized()) {

            // The zone is validated before any field changes, so an unknown name leaves all
            // settings untouched and throws to the caller.
            LaunchingZoneData lnz = (LaunchingZoneData) launchingZoneMap
                    .get(launchingZone);
            if (lnz == null) {
                String msg = "invalid lanching zone setting: " + launchingZone;
                Log.e(TAG, msg);
                throw new IllegalArgumentException(msg);
            }
            // Setting a zone overwrites the address and locale. Call setLocale afterwards to
            // override the zone's locale.
            mLaunchingZone = launchingZone;
            // The zone's address must be non-null, since setAddressLaunching appends to it.
            setAddressLaunching(lnz.address);
            setLocale(lnz.locale);
            // True only when the zone's isRealZone is "true" in any case. A missing attribute
            // gives false.
            mRealLaunchingZone = "true".equalsIgnoreCase(lnz.isRealZone);
        }
    }

    public void setLncRefreshTimeInterval(long lncRefreshTimeInterval) {
        Log.i(TAG, "setLncRefreshTimeInterval(" + lncRefreshTimeInterval + ")");
        if (!isHSPInitialized()) {
            mLncRefreshTimeInterval = lncRefreshTimeInterval;
        }
    }

    /**
     * HSP 로케일 정보를 설정합니다.<br>
     * 기본값은 HSP_LOCALE_KR 입니다. 이 값은 Launching Zone 설정에 영향을 받습니다.
     * 따라서 setLaunchingZone 메소드로 서버 정보를 바꾸면, 자동으로 그 로케일 정보로 지정됩니다.<br>
     * ALPHA-KR 서버의 경우로 유효한 로케일 값은 다음과 같습니다.<br>
     * HSPConfiguration.HSP_LOCALE_KR<br>
     * HSPConfiguration.HSP_LOCALE_JP<br>
     * HSPConfiguration.HSP_LOCALE_GLOBAL<br>
     * 따로 설정하지 않으면 기본값은 HSP_LOCALE_KR 입니다.
     */
    public void setLocale(String locale) {
        Log.i(TAG, "setLocale(" + locale + ")");
        if (!isHSPInitialized()) {
            mLocale = locale;
        }
    }

    // 마켓 코드 변경
    public void setMarketCode(String marketCode) {
        Log.i(TAG, "setMarketCode(" + marketCode + ")");
        if (!isHSPInitialized()) {
            mMarketCode = marketCode;
        }
    }

    // 패키지 타입 변경
    public void setPackageType(String packageType) {
        Log.i(TAG, "setPackageType(" + packageType + ")");
        // Must be non-null because the isXxxType checks call equalsIgnoreCase on it. Has no
        // initialization guard.
        mPackageType = packageType;
    }
    /**
     * 메시지 재전송 지원 여부
     * @param resend 메시지 재전송 지원 여부
     * 
     */
    public void setResendFailedData(boolean resend) {
        Log.i(TAG, "setResendFailedData(" + resend + ")");
        if (!isHSPInitialized()) {
            mResendFailedData = resend;
        }
    }

    // 닉네임 표시 여부를 설정한다.
    public void setShowNickNm(boolean nickNm) {
        Log.i(TAG, "setBridgeToastWithNickNm(" + nickNm + ")");
        // No initialization guard, so this applies at any time.
        mShowNickNm = nickNm;
    }

    /**
     * 조가 서비스 점검 화면 표시 여부
     * @param showUiMaintenance 서비스 점검 화면 표시 여부
     */
    public void setShowUiMaintenance(boolean showUiMaintenance) {
        Log.i(TAG, "setShowUiMaintenance(" + showUiMaintenance + ")");
        if (!isHSPInitialized()) {
            mShowUiMaintenance = showUiMaintenance;
        }
    }

    /**
     * 조가 버전 검사 화면 표시 여부
     * @param showUiVersionCheck 버전 검사 화면 표시 여부
     */
    public void setShowUiVersionCheck(boolean showUiVersionCheck) {
        Log.i(TAG, "setShowUiVersionCheck(" + showUiVersionCheck + ")");
        if (!isHSPInitialized()) {
            mShowUiVersionCheck = showUiVersionCheck;
        }
    }

    /**
     * SUSPEND 딜레이 시간
     * @param delaySec 딜레이 시간(seconds)
     * 
     */
    public void setSuspendDelayTime(long delaySec) {
        Log.i(TAG, "setSuspendDelayTime(" + delaySec + ")");
        if (!isHSPInitialized()) {
            mSuspendDelayTime = delaySec;
        }
    }

    /**
     * HTTP 요청에 대한 타임아웃 시간을 지정할수 있습니다. 지정하지 않으면 기본값은 10초입니다.
     */
    public void setTimeoutHTTP(long timeoutHTTP) {
        Log.i(TAG, "setTimeoutHTTP(" + timeoutHTTP + ")");
        if (!isHSPInitialized()) {
            mTimeoutHTTP = timeoutHTTP;
        }
    }

    /**
     * TCP / SSL 요청에 대한 타임아웃 시간을 지정할수 있습니다. 지정하지 않으면 기본값은 5초입니다.
     */
    public void setTimeoutTCP(long timeoutTCP) {
        Log.i(TAG, "setTimeoutTCP(" + timeoutTCP + ")");
        if (!isHSPInitialized()) {
            mTimeoutTCP = timeoutTCP;
        }
    }
    
    /**
     * transferkey 유효시간을 설정한다.
     * @param sec 유효시간
     */
    public void setTransferKeyValidTime(int sec) {
        // No initialization guard. The value is a count of seconds per the setter doc, with a
        // default of 120.
        mTransferKeyValidTime = sec;
    }

    /**
     * 조가 게임 시작시 Welcom 메시지를 표시할시 여부를 지정할수 있습니다. 따로 설정하지 않으면 기본값은 true입니다.
     * @param showUiWelcomeMessage Welcom 메시지 표시 여부
     */
    public void setUiWelcomeMessage(boolean showUiWelcomeMessage) {
        Log.i(TAG, "setUiWelcomeMessage(" + showUiWelcomeMessage + ")");
        if (!isHSPInitialized()) {
            mShowUiWelcomeMessage = showUiWelcomeMessage;
        }
    }    

    /**
     * 자동 SUSPEND 시행 여부
     * @param auto 자동 SUSPEND 시행 여부
     */
    public void setUseAutoSuspend(boolean auto) {
        Log.i(TAG, "setUseAutoSuspend(" + auto + ")");
        // No initialization guard, so auto-suspend can be toggled at runtime.
        mUseAutoSuspend = auto;
    }
    
    /**
     * 웹뷰 하드웨어 가속 설정.
     * @param useHardwareAccel 하드웨어 가속여부
     */
    public void setWebviewHardwareAccelerate(boolean useHardwareAccel) {
        Log.i(TAG, "setWebviewHardwareAccelerate(" + useHardwareAccel + ")");
        // No initialization guard, so this can change after HSP is initialized.
        mWebviewHardwareAccelerate = useHardwareAccel;
    }

    @Override
    public String toString() {
        // Shows only the raw configuration items, not the current typed fields or launching zone.
        return "HSPConfiguration: " + mConfigurationItemMap.toString();
    }
}
