/*
 * Exposes the launching-info data held by HSPLaunchingService as static getters for login state,
 * identity-provider credentials, service endpoints, logging settings and brand type. Each
 * map-based getter fetches the map again through getLaunchingInfoMap and walks one or more nested
 * maps by key, casting values to Map or String. Most missing data turns into null, -1 or a boolean
 * default through the private getLanchingInfo helpers rather than an exception. Server and web
 * addresses instead come from HSPCore's service properties. The social-login credential getters
 * prefer an idpInfo entry over the sns map when one exists.
 */
package com.ixrorio.hsp.auth.lnc;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPServiceProperties.HSPServerName;
import com.ixrorio.hsp.HSPServiceProperties.HSPWebName;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SimpleJsonParser;

import java.util.Map;

/**
 * Every member is static and the only fields are key constants, so each call reads whatever map
 * HSPLaunchingService holds at that moment.
 */
public class LncInfoManager {

    private static final String TAG = "LncInfoManager";
    
    /**
     * Key names looked up in the top-level launching-info map or in one of its nested maps;
     * several share a string value (logLevel, stabilityStatus, appKey) because they are read from
     * different sub-maps.
     */
    private static final String LNCKEY_FOR_STATE = "state";
    private static final String LNCKEY_FOR_LOGINABLE = "loginable";
    private static final String LNCKEY_FOR_PLAYABLE = "playable";
    private static final String LNCKEY_FOR_ENFORCED_IDP_LOGIN = "ENFORCED_IDP_LOGIN";
    private static final String LNCKEY_FOR_HOLD_IDP_LOGIN = "HOLD_IDP_LOGIN";
    private static final String LNCKEY_FOR_IDP_INFO = "idpInfo";
    private static final String LNCKEY_FOR_IDPINFO_FACEBOOK4FEED_KEY = "facebook4Feed";
    private static final String LNCKEY_FOR_SERVICE_DOMAIN = "serviceDomain";
    private static final String LNCKEY_FOR_SNS = "sns";
    private static final String LNCKEY_FOR_SNS_CONSUMER_KEY = "consumerKey";
    private static final String LNCKEY_FOR_SNS_CONSUMER_SECRET = "consumerSecret";
    private static final String LNCKEY_FOR_SNS_REDIRECTION_URL = "redirectionUrl";
    private static final String LNCKEY_FOR_SERVER_INFOS = "serverInfos";
    private static final String LNCKEY_FOR_LOGIN_URL = "loginUrl";
    private static final String LNCKEY_FOR_PAYMENT = "payment";
    private static final String LNCKEY_FOR_CGP = "cgp";
    private static final String LNCKEY_FOR_LNC_NOTICE = "lncNotices";
    private static final String LNCKEY_FOR_USER_SELF_AUTH_INFO = "userAuthentication";
    private static final String LNCKEY_FOR_CHECK_AUTH_URL = "checkAuthUrl";
    private static final String LNCKEY_FOR_REAUTH_URL = "reAuthUrl";
    private static final String LNCKEY_FOR_HEARTBEAT_INTERVAL = "heartBeatInterval";
    private static final String LNCKEY_FOR_CUSTOMER_CENTER_URL = "csUrl";
    private static final String LNCKEY_FOR_MAXRANKING_SIZE = "maxRankingSize";
    private static final String LNCKEY_FOR_SERVICE_INFO = "serviceInfo";
    private static final String LNCKEY_FOR_CACHE_TTL_TIME = "cacheTTLSec";
    private static final String LNCKEY_FOR_INDICATORLOG_SERVER = "indicatorLogServer";
    private static final String LNCKEY_FOR_CLIENT_KEY = "clientAttributes";
    private static final String LNCKEY_FOR_LOGTYPE_KEY = "logtype";
    private static final String LNCKEY_FOR_NELO_KEY = "nelo";
    private static final String LNCKEY_FOR_TLOG_KEY = "logncrash";
    private static final String LNCKEY_FOR_NELO_ADDRESS = "NELO2";
    private static final String LNCKEY_FOR_NELO_LOGLEVEL = "logLevel";
    private static final String LNCKEY_FOR_TLOG_LOGLEVEL = "logLevel";
    private static final String LNCKEY_FOR_NELO_HSP_LOG_USE = "stabilityStatus";
    private static final String LNCKEY_FOR_TLOG_HSP_LOG_USE = "stabilityStatus";
    private static final String LNCKEY_FOR_TLOG_APPKEY = "appKey";

    private static final String LNCKEY_FOR_BRAND_TYPE = "brandType";
    
    private static final String LNCKEY_FOR_BRAND_IXRORIO = "IXRORIO";
    private static final String LNCKEY_FOR_BRAND_TOAST = "TOAST";
    private static final String LNCKEY_FOR_BRAND_TOAST_US = "TOAST_US";
    private static final String LNCKEY_FOR_BRAND_OBDANO = "OBDANO";
    
    private static final String LNCKEY_FOR_LIGHTHOUSE = "LIGHTHOUSE";
    private static final String LNCKEY_FOR_GAMEPLUS = "GAME_PLUS";
    
    private static final String LNCKEY_FOR_CURRENT_TIME = "currentTime";
    private static final String LNCKEY_FOR_STATE_MESSAGE = "stateMessage";
    private static final String LNCKEY_FOR_PUNISH_REASON_URL = "punishReasonUrl";
    private static final String LNCKEY_FOR_PERSONAL_INFO_COLLECTION_URL = "personalInfoCollectionUrl";
    private static final String LNCKEY_FOR_TERMS_URL = "termsUrl";
    
    private static final String LNCKEY_FOR_TOASTCLOUD_APPINFO = "toastCloudAppInfo";
    private static final String LNCKEY_FOR_TOASTCLOUD_PUSH = "Push";
    private static final String LNCKEY_FOR_TOASTCLOUD_PUSH_APPKEY = "appKey";
    
    private static final String LNCKEY_FOR_LINEGAME_URL = "LGCGameUrl";
    private static final String LNCKEY_FOR_LINEGAME_CONFIG_KEY = "LGCConfigKey";
    private static final String LNCKEY_FOR_LINEGAME_GCMPROJECTNUM_KEY = "LGCGcmProjectNum";
    
    /**
     * Flag values compared case-insensitively, so lowercase forms in the map match as well.
     */
    private static final String TRUE = "Y";
    
    private static final String FALSE = "N";
    
    /**
     * Returns the nested map under the sns key, or null when launching info is absent or has no
     * such entry; the cast throws ClassCastException if that entry is not a Map.
     */
    public static Map getSnsMap() {
        Map launchingInfo = getLaunchingInfoMap();
        if (launchingInfo == null) 
            return null;
        
        return (Map) launchingInfo.get(LNCKEY_FOR_SNS);
    }
    
    /**
     * Three-step lookup: the sns map, then the per-provider sub-map keyed by snsName, then the
     * field named by type; a missing level at any step yields null. The value is cast to String,
     * so a non-string value throws ClassCastException.
     */
    private static String getData(String snsName, String type) {
        String ret = null;
                Map sns = getSnsMap();
                if (sns != null)
                {
                    Map map = (Map)sns.get(snsName);
                    if (map != null)
                    {
                        ret = (String)(map.get(type));
                    }
                }
                
                return ret;
    }
    
    /**
     * For the idp name matched below, an idpInfo entry under LNCKEY_FOR_IDPINFO_FACEBOOK4FEED_KEY
     * takes priority over the sns map: its reserved field is parsed as JSON and the redirection
     * URL read from it. If that entry exists but reserved is null, null is returned with no
     * fallback; only when the entry itself is absent does the sns lookup run.
     */
    public static String getSnsRedirectionUrl(String idp) {                 //LNCKEY_FOR_SNS_REDIRECTION_URL
        if("facebook".equalsIgnoreCase(idp)){
            LncIdpInfo lncIdpInfo = getIdpInfo("facebook4Feed");
            if(lncIdpInfo != null) {
                String reserved = lncIdpInfo.getReserved();
                if(reserved != null) {
                    Map reservedMap = SimpleJsonParser.json2Map(reserved);
                    String ret = (String)reservedMap.get("redirectionUrl");
                    Log.d(TAG, "getSnsConsumerSecret :" + ret);
                    return ret;
                }
                else {
                    return null;
                }
            } else {
                return getData(idp, LNCKEY_FOR_SNS_REDIRECTION_URL);
            }
        } else {
            return getData(idp, LNCKEY_FOR_SNS_REDIRECTION_URL);
        }
    }
    
    /**
     * Same priority as getSnsRedirectionUrl: when the feed idp entry exists its id is the consumer
     * key, otherwise the consumerKey field of the sns map for this idp is returned.
     */
    public static String getSnsConsumerKey(String idp) {                //LNCKEY_FOR_SNS_CONSUMER_KEY
        if("facebook".equalsIgnoreCase(idp)){
            LncIdpInfo lncIdpInfo = getIdpInfo("facebook4Feed");
            if(lncIdpInfo != null) {
                String ret =  lncIdpInfo.getId();
                Log.d(TAG, "getSnsConsumerKey :" + ret);
                return ret;
            } else {
                return getData(idp, LNCKEY_FOR_SNS_CONSUMER_KEY);
            }
        } else {
            return getData(idp, LNCKEY_FOR_SNS_CONSUMER_KEY);
        }
    }
    
    /**
     * Mirrors getSnsConsumerKey but returns the entry's secret; the debug log line carries no
     * value here.
     */
    public static String getSnsConsumerSecret(String idp) {             //LNCKEY_FOR_SNS_CONSUMER_SECRET
        if("facebook".equalsIgnoreCase(idp)){
            LncIdpInfo lncIdpInfo = getIdpInfo("facebook4Feed");
            if(lncIdpInfo != null) {
                String ret = lncIdpInfo.getSecret();
                Log.d(TAG, "getSnsConsumerSecret");
                return ret;
            } else {
                return getData(idp, LNCKEY_FOR_SNS_CONSUMER_SECRET);   
            }
                
        } else {
            return getData(idp, LNCKEY_FOR_SNS_CONSUMER_SECRET);        
        }
    }
    
    public static String getServiceDomain() {
        return getLanchingInfoString(LNCKEY_FOR_SERVICE_DOMAIN);
    }
    
    /**
     * Returns -1 when state is missing, non-numeric or launching info is absent, through the
     * default in getLanchingInfoInt.
     */
    public static int getState() {
        return getLanchingInfoInt(LNCKEY_FOR_STATE);
    }
    
    public static String getStateMessage() {        
        return getLanchingInfoString(LNCKEY_FOR_STATE_MESSAGE);
    }
    
    /**
     * Chooses the idp whose clientId to return from the service domain and, for some domains, the
     * locale or the idp used to log in. The first matching branch wins, so order matters: the CN
     * branches with a login idp run before the plain CN fallback, and isGlobalGameKR and
     * isGlobalGameKR_PR are tested before the broader isGlobalGame. Each branch calls getClientId
     * directly on getIdpInfo's result, so the chosen idp entry must exist in the idpInfo map.
     * Returns null when no domain matches.
     */
    public static String getIdpClientId() {
        String clientID = null;
        if (HSPServiceDomain.isKakaoGame()) {
            clientID = getIdpInfo("kakao").getClientId();
        }else if (HSPServiceDomain.isLineGame()) {
            clientID = getIdpInfo("line").getClientId();
        }else if (HSPServiceDomain.isGreeGame()) {
            clientID = getIdpInfo("gree").getClientId();
        }else if (HSPServiceDomain.isGlobalGameKR()) {
            clientID = getIdpInfo("ixrorio").getClientId();
        }else if (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook")) {
            clientID = getIdpInfo("facebook").getClientId();
        }else if(HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("91")) {
            clientID = getIdpInfo("91").getClientId();
        }else if(HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("360")) {
            clientID = getIdpInfo("360").getClientId();
        } else if(HSPServiceDomain.isGlobalGameCN()) {
            clientID = getIdpInfo("360").getClientId();
        }else if (HSPServiceDomain.isGlobalGameKR_PR()) {
            clientID = getIdpInfo("poketroket").getClientId();
        }else if (HSPServiceDomain.isGlobalGame()) {
            clientID = getIdpInfo("gsquare").getClientId();
        }else if (HSPServiceDomain.isObdaNo()) {
            clientID = getIdpInfo("toast").getClientId();
        }else if (HSPServiceDomain.isIxrorio() && isObdaNo()) {
            clientID = getIdpInfo("ixrorio").getClientId();
        }else if (HSPServiceDomain.isIxrorio() && !HSPLocaleUtil.isJapan()) {
            clientID = getIdpInfo("ixrorio").getClientId();
        }else if (HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan()) {
            clientID = getIdpInfo("hangamejp").getClientId();
        }else if(HSPServiceDomain.isNeGame()) {
            Log.d(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ " + HSPServiceDomain.isIdpLogin("band"));
            // A band login takes precedence; any other login on this domain reads the neid entry.
            if(HSPServiceDomain.isIdpLogin("band")) {
                clientID = getIdpInfo("band").getClientId();
            } else {
                clientID = getIdpInfo("neid").getClientId();
            }
        }
        return clientID;
    }
    
    /**
     * Null-safe variant: returns null when the idp has no entry, including after the key rewrite
     * that getIdpInfo applies to the gree key.
     */
    public static String getIdpClientId(String idp) {
        LncIdpInfo lncIdpInfo = getIdpInfo(idp);
        if(lncIdpInfo != null) {
            return lncIdpInfo.getClientId();
        }
        
        return null;
    }
    
    /**
     * Defaults to true: only an explicit N or n blocks play, while a missing key or absent
     * launching info counts as playable.
     */
    public static boolean isPlayable() {
        String playable = getLanchingInfoString(LNCKEY_FOR_PLAYABLE);
        return !FALSE.equalsIgnoreCase(playable);
    }
    
    /**
     * Same default-open rule as isPlayable, applied to the loginable flag.
     */
    public static boolean isLoginable() {
        String loginable = getLanchingInfoString(LNCKEY_FOR_LOGINABLE);
        return !FALSE.equalsIgnoreCase(loginable);
    }

    /**
     * Opposite default to isPlayable: only an explicit Y or y returns true, and a missing, null or
     * any other value gives false.
     */
    public static boolean isEnforcedIdpLogin() {
        String idpLogin = getLanchingInfoString(LNCKEY_FOR_ENFORCED_IDP_LOGIN);
        return TRUE.equalsIgnoreCase(idpLogin);
    }
    
    /**
     * Same default-closed rule as isEnforcedIdpLogin.
     */
    public static boolean isHoldIdpLogin() {
        String idpLogin = getLanchingInfoString(LNCKEY_FOR_HOLD_IDP_LOGIN);
        return TRUE.equalsIgnoreCase(idpLogin);
    }
    
    public static Map getIdpInfoMap() {
        Map launchingInfo = getLaunchingInfoMap();      
        if (launchingInfo == null) 
            return null;    
        
        return (Map) launchingInfo.get(LNCKEY_FOR_IDP_INFO);
    }
    
    /**
     * Builds a new LncIdpInfo from the idp's sub-map on every call. A request for the gree key is
     * passed through getGreeOAuthProvider, which swaps in "gree-sb" when no plain entry exists;
     * for example, a map holding only a "gree-sb" entry makes getIdpInfo("gree") read that entry.
     */
    public static LncIdpInfo getIdpInfo(String idp) {
        Map idpInfoMap = getIdpInfoMap();
        
        //  if idp == gree Check Gree Sandbox
        if ("gree".equals(idp) && idpInfoMap != null) {
            idp = getGreeOAuthProvider();
        }
        // Null when the idpInfo map is absent or has no entry for the key, possibly rewritten
        // above.
        if(idpInfoMap != null && idpInfoMap.get(idp) != null){
            return LncIdpInfo.createIntance((Map)idpInfoMap.get(idp));
        }else {
            return null;
        }
        
    }
    
    /**
     * Calls getIdpInfoMap without a null check, so launching info must be loaded before this runs.
     */
    public static String getGreeOAuthProvider() {
        if (getIdpInfoMap().get("gree") == null) {
            return "gree-sb";
        } else {
            return "gree";
        }
    }
    
    /**
     * Raw serverInfos sub-map; getLightHouseUrl and getGamePlusUrl read single entries from it.
     */
    public static Map getServerInfoMap() {
        Map launchingInfo = getLaunchingInfoMap();      
        if (launchingInfo == null) 
            return null;
                
        return (Map)launchingInfo.get(LNCKEY_FOR_SERVER_INFOS);
    }

    /**
     * Server and web addresses are read from HSPCore's service properties, not from the
     * launching-info map held by HSPLaunchingService.
     */
    private static String getServerUrl(HSPServerName serverName) {
        HSPCore core = HSPCore.getInstance();           
        return core.getServiceProperties().getServerAddress(serverName);    
    }

    private static String getWebUrl(HSPWebName webName) {
        HSPCore core = HSPCore.getInstance();           
        return core.getServiceProperties().getWebURL(webName);  
    }
    
    /**
     * Each server getter from here on maps one HSPServerName constant to its address through
     * getServerUrl.
     */
    public static String getNomadServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_NOMAD);        
    }
    
    public static String getNoticeServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_NOTICE);
    }
    
    public static String getMFSServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_MFS);
    }
    
    public static String getSilosServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_SILOS);
    }

    /**
     * 비니지니스 로직 처리용 서버 주소
     */
    public static String getLoginServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_LOGIN);
    }

    /**
     * 이미지 서버 주소
     */
    public static String getImageServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_IMAGE);
    }

    /**
     * 이미지 리사이즈 서버 주소
     */
    public static String getImageResizeServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_IMAGE_RESIZE);
    }

    public static String getPhotoServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_PHOTO);
    }

    public static String getGameIndicatorBipServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_GAME_INDICATOR_BIP);
    }
    
    /**
     * Web page URLs resolve the same way through getWebUrl with an HSPWebName constant.
     */
    public static String getDownloadUrl() {
        return getWebUrl(HSPWebName.HSP_WEBNAME_DOWNLOAD_URL);
    }
    
    public static String getGameRedirectionUrl() {
        return getWebUrl(HSPWebName.HSP_WEBNAME_GAME_REDIRECTION);
    }
    
    public static String getMaintenanceInfoUrl() {
        return getWebUrl(HSPWebName.HSP_WEBNAME_MAINTENANCE_INFO_URL);
    }
    
    /**
     * Raw loginUrl sub-map, or null when launching info is absent; callers read its entries
     * themselves.
     */
    public static Map getLoginUrlMap() {
        Map launchingInfo = getLaunchingInfoMap();      
        if (launchingInfo == null)
            return null;
        
        return (Map) launchingInfo.get(LNCKEY_FOR_LOGIN_URL);
    }
    
    /**
     * Raw payment sub-map; null when launching info or the entry is missing.
     */
    public static Map getPaymentInfoMap() {
        Map launchingInfo = getLaunchingInfoMap();      
        if (launchingInfo == null) 
            return null;    
        
        return (Map) launchingInfo.get(LNCKEY_FOR_PAYMENT);
    }
    
    /**
     * Raw cgp sub-map; null when launching info or the entry is missing.
     */
    public static Map getCGPInfoMap() {
        Map launchingInfo = getLaunchingInfoMap();      
        if (launchingInfo == null) 
            return null;    
        
        return (Map) launchingInfo.get(LNCKEY_FOR_CGP);
    }
    
    /**
     * Returned as Object with no cast, so the caller decides what shape the notice entry has; null
     * when it is missing.
     */
    public static Object getLncNotices() {
        return getLanchingInfo(LNCKEY_FOR_LNC_NOTICE);  
    }
    
    /**
     * Looks up key inside the serviceInfo sub-map, logging an error and returning null when that
     * sub-map is missing.
     */
    private static Object getServiceInfo(String key) {
        Map serviceInfo = getServiceInfoMap();
        if(serviceInfo != null)
            return serviceInfo.get(key);
        else {
            Log.e(TAG, "serviceInfoMap is empty");
            return null;
        }
            
    }
    
    /**
     * Top-level lookup used by every typed helper below; when the whole map is absent it logs an
     * error and returns null, which sends each helper to its default.
     */
    private static Object getLanchingInfo(String key) {
        Map lanchingInfo = getLaunchingInfoMap();
        if(lanchingInfo != null)
            return lanchingInfo.get(key);
        else {
            Log.e(TAG, "launchingInfoMap is empty");
            return null;
        }
            
    }
    
    /**
     * Accepts only a String value; a number, map or null is logged as invalid and yields null, so
     * a numeric entry under a string key reads as null.
     */
    private static String getLanchingInfoString(String key) {
        Object obj = getLanchingInfo(key);
        String ret = null;
        if(obj instanceof String) {
            ret = (String)obj;
        }else {
            Log.w(TAG, "invalid key=" + key + ",value=" + obj);
        }
        return ret;
    }
    
    /**
     * Numbers convert through longValue and numeric strings through Long.parseLong; anything else,
     * or an unparsable string such as "12a", leaves the default -1.
     */
    private static long getLanchingInfoLong(String key) {
        Object obj = getLanchingInfo(key);
        long ret = -1L;
        if(obj instanceof Number) {
            ret = ((Number) obj).longValue();
        }else if(obj instanceof String) {
            try{
                ret = Long.parseLong((String) obj);
            }catch (NumberFormatException e) {
                Log.e(TAG, e.toString(), e);
            }
        }else {
            Log.w(TAG, "invalid key=" + key + ",value=" + obj);
        }
        return ret;
    }
    
    /**
     * Same conversion as getLanchingInfoLong but to int with a caller-supplied default. A Number
     * beyond int range is narrowed by intValue, so 4294967297L becomes 1, while the string
     * "3000000000" fails parseInt and keeps the default.
     */
    private static int getLanchingInfoInt(String key,int defaultValue) {
        Object obj = getLanchingInfo(key);
        int ret = defaultValue;
        if(obj instanceof Number) {
            ret = ((Number) obj).intValue();
        }else if(obj instanceof String) {
            try{
                ret = Integer.parseInt((String) obj);
            }catch (NumberFormatException e) {
                Log.e(TAG, e.toString(), e);
            }
        }else {
            Log.w(TAG, "invalid key=" + key +",value=" + obj);
        }
        return ret;
    }
    
    /**
     * The -1 default is what getState, getHeartBeatInterval and getMaxRankingSize return for a
     * missing or invalid value.
     */
    private static int getLanchingInfoInt(String key) {
        return getLanchingInfoInt(key, -1);
    }
    
    /**
     * Raw userAuthentication sub-map holding the check and re-auth URLs read below.
     */
    public static Map getUserSelfAuthInfo() {
        Map launchingInfo = getLaunchingInfoMap();      
        if (launchingInfo == null) 
            return null;    
        
        return (Map) launchingInfo.get(LNCKEY_FOR_USER_SELF_AUTH_INFO);
    }

    /**
     * Get reAuthUrl
     */
    public static String getReAuthUrl() {
        // Null when the userAuthentication sub-map is missing; the value is cast to String.
        Map userSelfAuthInfo = getUserSelfAuthInfo();
        return userSelfAuthInfo != null ? (String)userSelfAuthInfo.get(LNCKEY_FOR_REAUTH_URL) : null;
    }
    
    /**
     * Get checkAuthUrl
     */
    public static String getCheckAuthUrl() {
        Map userSelfAuthInfo = getUserSelfAuthInfo();
        return userSelfAuthInfo != null ? (String)userSelfAuthInfo.get(LNCKEY_FOR_CHECK_AUTH_URL) : null;
    }
    
    public static int getHeartBeatInterval() {
        return getLanchingInfoInt(LNCKEY_FOR_HEARTBEAT_INTERVAL);
        
    }
    
    public static String getCustomerCenterUrl() {
        return getLanchingInfoString(LNCKEY_FOR_CUSTOMER_CENTER_URL);
    }
    
    public static int getMaxRankingSize() {
        return getLanchingInfoInt(LNCKEY_FOR_MAXRANKING_SIZE);
    }
    
    public static String getIndicatorLogServerAddress() {
        return (String)getServiceInfo(LNCKEY_FOR_INDICATORLOG_SERVER);
    }
    
    public static Map getServiceInfoMap() {
        Map launchingInfo = getLaunchingInfoMap();      
        if (launchingInfo == null) 
            return null;
                
        return (Map) launchingInfo.get(LNCKEY_FOR_SERVICE_INFO);
    }

    /**
     * Uses 0 instead of -1 as the default, so a missing or invalid TTL reads as zero.
     */
    public static int getCacheTTLTime() {
        return getLanchingInfoInt(LNCKEY_FOR_CACHE_TTL_TIME, 0);
    }
    
    public static Map getClientInfo() {
        // Returns the clientAttributes entry cast to Map, or null when it is missing; the cast
        // throws if the entry is not a Map.
        return (Map) (getLanchingInfo(LNCKEY_FOR_CLIENT_KEY) != null ? getLanchingInfo(LNCKEY_FOR_CLIENT_KEY) : null);
    }
    
    /**
     * Starts from the value of LNCKEY_FOR_NELO_KEY and replaces it with the selected field of the
     * logtype sub-map. A missing logtype map or a non-String value throws inside the try and keeps
     * that default, but a logtype map without a selected field makes the result null.
     */
    public static String getLogType() {
        String results = LNCKEY_FOR_NELO_KEY;

        Map clientInfo = getClientInfo();

        try {
            if (clientInfo != null) {
                Map logtype = (Map) (clientInfo.get(LNCKEY_FOR_LOGTYPE_KEY));
                results = (String)logtype.get("selected");
            }
        } catch (Exception e) {
        }
        
        Log.d(TAG, "getLogType() : " + results);
        return results;
    }
    
    /**
     * Sub-map of clientAttributes under LNCKEY_FOR_NELO_KEY; null when either level is missing.
     */
    public static Map getNeloInfo() {
        Map clientInfo = getClientInfo();

        return (Map) (clientInfo != null ? clientInfo.get(LNCKEY_FOR_NELO_KEY) : null);
    }
    
    /**
     * Read from the top-level map under LNCKEY_FOR_NELO_ADDRESS, not from the sub-map returned by
     * getNeloInfo.
     */
    public static String getNeloServerUrl() {
        return getLanchingInfoString(LNCKEY_FOR_NELO_ADDRESS);
    }
    
    /**
     * Log level from the getNeloInfo sub-map; null when that sub-map or the field is missing.
     */
    public static String getNeloLogLevel() {
        String results = null;

        Map neloInfo = getNeloInfo();

        if(neloInfo != null){
            results = (String) (neloInfo.get(LNCKEY_FOR_NELO_LOGLEVEL));
        }

        return results;
    }
    
    /**
     * Sub-map of clientAttributes under LNCKEY_FOR_TLOG_KEY, read by the three TLog getters; null
     * when either level is missing.
     */
    public static Map getTLogInfo() {
        Map clientInfo = getClientInfo();

        return (Map) (clientInfo != null ? clientInfo.get(LNCKEY_FOR_TLOG_KEY) : null);
    }
    
    /**
     * App key from the getTLogInfo sub-map; null when missing at any level.
     */
    public static String getTLogAppkey() {
        String results = null;

        Map tLogInfo = getTLogInfo();

        if (tLogInfo != null) {
            results = (String) (tLogInfo.get(LNCKEY_FOR_TLOG_APPKEY));
        }

        return results;
    }
    
    /**
     * Uses the same logLevel key as getNeloLogLevel but reads it from the TLog sub-map.
     */
    public static String getTLogLevel() {
        String results = null;

        Map tLogInfo = getTLogInfo();

        if (tLogInfo != null) {
            results = (String) (tLogInfo.get(LNCKEY_FOR_TLOG_LOGLEVEL));
        }

        return results;
    }

    /**
     * These game settings are plain top-level strings, so a non-string value is logged and
     * returned as null.
     */
    public static String getLineGameUrl() {
        return getLanchingInfoString(LNCKEY_FOR_LINEGAME_URL);
    }
    
    public static String getLineConfigKey() {
        return getLanchingInfoString(LNCKEY_FOR_LINEGAME_CONFIG_KEY);
    }
    
    public static String getLineGcmProjectNum() {
        return getLanchingInfoString(LNCKEY_FOR_LINEGAME_GCMPROJECTNUM_KEY);
    }
    
    public static Map getToastCloudInfo() {
        // Same pattern as getClientInfo: the entry under LNCKEY_FOR_TOASTCLOUD_APPINFO cast to
        // Map, or null.
        return (Map) (getLanchingInfo(LNCKEY_FOR_TOASTCLOUD_APPINFO) != null ? getLanchingInfo(LNCKEY_FOR_TOASTCLOUD_APPINFO) : null);
    }
    
    public static Map getToastCloudPushInfo() {
        Map toastCloudInfo = getToastCloudInfo();

        return (Map) (toastCloudInfo != null ? toastCloudInfo.get(LNCKEY_FOR_TOASTCLOUD_PUSH) : null);
    }
    
    /**
     * Walks three levels (app info, its push sub-map, then the app key); a missing level at any
     * point yields null.
     */
    public static String getToastCloudPushAppKey() {
        String results = null;

        Map toastCloudPushInfo = getToastCloudPushInfo();

        if (toastCloudPushInfo != null) {
            results = (String) (toastCloudPushInfo.get(LNCKEY_FOR_TOASTCLOUD_PUSH_APPKEY));
        }
        
        return results;
    }
    
    /**
     * Returns -1 when currentTime is missing or not numeric; both numbers and numeric strings are
     * accepted.
     */
    public static long getCurrentTime() {
        return getLanchingInfoLong(LNCKEY_FOR_CURRENT_TIME);
    }
    
    
    public static String getBrandType() {
        return getLanchingInfoString(LNCKEY_FOR_BRAND_TYPE);
    }
    
    public static String getPersonalInfoCollectionUrl() {
        return getLanchingInfoString(LNCKEY_FOR_PERSONAL_INFO_COLLECTION_URL);
    }
    
    public static String getPunishReasonUrl() {
        return getLanchingInfoString(LNCKEY_FOR_PUNISH_REASON_URL);
    }
    
    public static String getTersmsUrl() {
        return getLanchingInfoString(LNCKEY_FOR_TERMS_URL);
    }
    
    /**
     * Delegates to HSPLaunchingService and does not touch the launching-info map.
     */
    public static String getLncRequestUrl() {
        return HSPLaunchingService.getLncRequestUrl();
    }

    /**
     * Reads the service's map directly instead of through getLaunchingInfoMap, so an absent map
     * returns false without logging an error.
     */
    public static boolean isExistLaunchingInfo() {
        Map launchinInfoMap = HSPLaunchingService.getLaunchingInfoMap();
        if(launchinInfoMap != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Matches "TOAST" or "OBDANO" case-insensitively. "TOAST_US" is not included here and is
     * checked by isToastUsBrand.
     */
    public static boolean isObdaNo() {
        String brandType = getBrandType();
        if(brandType != null) {
            return brandType.equalsIgnoreCase(LNCKEY_FOR_BRAND_TOAST) || brandType.equalsIgnoreCase(LNCKEY_FOR_BRAND_OBDANO);
        }
        return false;
    }
    
    /**
     * Case-insensitive match on the brand type; a missing brand type gives false.
     */
    public static boolean isIxrorioBrand() {
        String brandType = getBrandType();
        if(brandType != null) {
            return brandType.equalsIgnoreCase(LNCKEY_FOR_BRAND_IXRORIO);
        }
        return false;
    }
    
    /**
     * Matches only LNCKEY_FOR_BRAND_TOAST_US; isObdaNo does not match this value.
     */
    public static boolean isToastUsBrand() {
        String brandType = getBrandType();
        if(brandType != null) {
            return brandType.equalsIgnoreCase(LNCKEY_FOR_BRAND_TOAST_US);
        }
        return false;
    }
    
    /**
     * True only when idp matches the name below and the feed entry exists in idpInfo; any other
     * idp, or a missing entry, gives false. The primitive results are autoboxed to Boolean.
     */
    public static Boolean isUseFacebookGameApp(String idp){
        if( "facebook".equalsIgnoreCase(idp) ) {
            LncIdpInfo ret = getIdpInfo("facebook4Feed");
            if(ret != null) {
                return true;
            } 
        } 
        return false;
    }
    
    
    /**
     * Read from the serverInfos sub-map under LNCKEY_FOR_LIGHTHOUSE, unlike the server getters
     * above that go through HSPCore.
     */
    public static String getLightHouseUrl() {
        Map serverInfoMap = getServerInfoMap();
        if(serverInfoMap != null) 
            return (String)serverInfoMap.get(LNCKEY_FOR_LIGHTHOUSE);
        else
            return null;    
    }

    /**
     * Staiblity 동작시 NELO 로그를 사용할지 여부를 반환한다.
     */
    public static Boolean isNeloHspLogUse() {
        // True when the nelo sub-map is absent; once the sub-map exists only y or Y keeps it true,
        // so a missing stabilityStatus there turns it off.
        Boolean isAllow = true;

        Map neloInfo = getNeloInfo();
        if(neloInfo != null){
            String isAllowStr = (String) (neloInfo.get(LNCKEY_FOR_NELO_HSP_LOG_USE));
            if("y".equalsIgnoreCase(isAllowStr)){
                isAllow = true;
            } else {
                isAllow = false;
            }            
        }

        return isAllow;
    }
    
    /**
     * Every map-based getter in this class reads through here; it returns HSPLaunchingService's
     * map as is and logs an error when none is loaded.
     */
    public static Map getLaunchingInfoMap() {
        
        Map launchingInfo = null;
        
        launchingInfo = HSPLaunchingService.getLaunchingInfoMap();  
        
        if (launchingInfo == null) 
        	Log.e(TAG, "LaunchingInfoMap is null");

        return launchingInfo;
    }
    
    /**
     * Read from serverInfos under LNCKEY_FOR_GAMEPLUS; null when that sub-map is missing.
     */
    public static String getGamePlusUrl() {
        Map serverInfoMap = getServerInfoMap();
        if(serverInfoMap != null) 
            return (String)serverInfoMap.get(LNCKEY_FOR_GAMEPLUS);
        else
            return null;    
    }
    
    /**
     * Resolved through getServerUrl like the other server getters.
     */
    public static String getStabilityBipServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_STABILITY_BIP);
    }
    
    public static String getRtaBipServerUrl() {
        return getServerUrl(HSPServerName.HSP_SERVERNAME_RTA_BIP);
    }
    
    /**
     * Returns the raw stabilityStatus string from the TLog sub-map, whereas isNeloHspLogUse turns
     * its value into a Boolean with a default of true.
     */
    public static String getTLogHspLog() {
        String results = null;
        
        Map tLogInfo = getTLogInfo();
        
        if (tLogInfo != null) {
            results = (String) (tLogInfo.get(LNCKEY_FOR_TLOG_HSP_LOG_USE));
        }
        
        return results;
    }
}
