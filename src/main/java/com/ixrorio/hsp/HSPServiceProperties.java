/*
 * Exposes the launching data held by LncInfoManager: the launching state, the maximum ranking
 * size, server addresses and web URLs. The enum constants supply the string keys for lookups in
 * the server map and the launching-info map, and the numeric launching code is turned back into an
 * enum constant. The getters keep no local state and read LncInfoManager on every call.
 * loadServiceProperties asks HSPLaunchingService to load launching info and passes only the result
 * to the caller's callback.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.util.Log;

import java.util.Map;

public final class HSPServiceProperties {

    private static final String TAG = "HSPServiceProperties";
    
    public static interface HSPLoadServicePropertiesCB {
        /**
         * Gets only the load result; the response bytes never reach it.
         */
        void onServicePropertiesLoad(HSPResult isResult);
    }
    
    /**
     * Each constant pairs a launching code, matched by getLaunchingState, with a second result
     * number that is only stored and returned.
     */
    public static enum HSPLaunchingState {
        
        /** 서비스 가능  */
        HSP_LAUNCHINGSTATE_OK(0, 0),
        
        /** 게임 정보 조회 실패  */
        HSP_LAUNCHINGSTATE_GAME_INFO_FAIL(1, 8193),
        
        /** 클라이언트 버전 조회 실패  */
        HSP_LAUNCHINGSTATE_CLIENT_VERSION_FAIL(2, 8194),
        
        /** 클라이언트 버전이 낮은 경우  */
        HSP_LAUNCHINGSTATE_CLIENT_LATESET_VERSION_EXIST(3, 8195),
        
        /** 한게임 점검  */
        HSP_LAUNCHINGSTATE_IXRORIO_INSPECTION(4, 8196),
        
        /** 게임 자체 점검  */
        HSP_LAUNCHINGSTATE_GAME_INSPECTION(8, 8197),
        
        /** 전체 서비스 점검  */
        HSP_LAUNCHINGSTATE_PLATFORM_INSPECTION(10, 8198),
        
        /** 리소스 업데이트 실패  */
        HSP_LAUNCHINGSTATE_RESOURCE_UPDATE_FAIL(20, 8201),

        /** 차단된 디바이스  */
        HSP_LAUNCHINGSTATE_BLOCKED_DEVICE(91, 8199),
        
        /** 이용 제한된 디바이스  */
        HSP_LAUNCHINGSTATE_NOT_USABLE_DEVICE(92, 8200),
        
        /** 서비스 종료  */
        HSP_LAUNCHINGSTATE_SERVICE_CLOSED(98, 8204),
        
        /** 내부 오류  */
        HSP_LAUNCHINGSTATE_INTERNAL_ERROR(99, 61441),
        
        /** 접근 차단  */
        HSP_LAUNCHINGSTATE_ACCESS_DENIED(255, 1);
        
        /**
         * Value compared against LncInfoManager.getState(); the codes are distinct, so at most one
         * constant matches.
         */
        private final int mCode;
        private final int mResultCode;

        HSPLaunchingState(int code, int resultCode) {
            this.mCode = code;
            this.mResultCode = resultCode;
        }

        public final int getCode() {
            return mCode;
        }
    
        public int getResultCode() {
			return mResultCode;
		}

		@Override
        public String toString() {
            // Pads to at least two digits: code 4 gives "04", 10 gives "10", and 255 stays "255".
            return String.format("%02d", mCode);
        }
    }
    
    public static enum HSPServerName {

        /**
         * Each constant's string is the exact key looked up in LncInfoManager.getServerInfoMap().
         */
        HSP_SERVERNAME_NOTICE("NOTICE"),
        HSP_SERVERNAME_GAME_INDICATOR_BIP("GAME_INDICATOR_BIP"),
        HSP_SERVERNAME_MFS("MFS"),
        HSP_SERVERNAME_CS("CS"),
        HSP_SERVERNAME_IMAGE("IMAGE"),
        HSP_SERVERNAME_IMAGE_RESIZE("IMAGE_RESIZE"),
        HSP_SERVERNAME_GAME_PLUS("GAME_PLUS"),
        HSP_SERVERNAME_STABILITY_BIP("STABILITY_BIP"),
        HSP_SERVERNAME_SILOS("SILOS"),
        HSP_SERVERNAME_LOGIN("LOGIN"),
        HSP_SERVERNAME_GAMESVR("GAMESVR"),
        HSP_SERVERNAME_NOMAD("NOMAD"),
        HSP_SERVERNAME_RTA_BIP("RTA_BIP"),
        HSP_SERVERNAME_PHOTO("PHOTO"),
        HSP_SERVERNAME_LCS("LCS");

        private final String mName;

        HSPServerName(String name) {
            this.mName = name;
        }

        final String getName() {
            return mName;
        }

    }
    
    public static enum HSPWebName {

        /**
         * Each constant's string is a key in the launching-info map returned by
         * getServicePropertiesMap.
         */
        HSP_WEBNAME_PRIVACY_URL("privacyUrl"),
        HSP_WEBNAME_TERMS_URL("termsUrl"),
        HSP_WEBNAME_SMART_TERMS_URL("smartTermsUrl"),
        HSP_WEBNAME_PERSONALINFO_COLLECTION("personalInfoCollectionUrl"),
        HSP_WEBNAME_DOWNLOAD_URL("downloadUrl"),
        HSP_WEBNAME_SMS_CERT_HELP_URL("smsCertHelpUrl"),
        HSP_WEBNAME_FAQ_URL("faqUrl"),

        HSP_WEBNAME_PUNISH_INFO_URL("punishInfoUrl"),
        
        HSP_WEBNAME_MINI_BANNER_URL("miniBannerUrl"),

        HSP_CUSTOMER_CENTER_URL("customerCenterUrl"),

        HSP_WEBNAME_WEB_CS_URL("webCSUrl"),

        HSP_WEBNAME_GAME_REDIRECTION("gameRedirectionUrl"),

        HSP_WEBNAME_WEBUIBASE("webUiBase"),
        
        HSP_WEBNAME_MAINTENANCE_INFO_URL("maintenanceInfoUrl"),
        
        HSP_WEBNAME_TOAST_EVENT_URL("toastEventPageUrl");
        
        private final String mName;

        HSPWebName(String name) {
            this.mName = name;
        }

        final String getName() {
            return mName;
        }
    }
    
    /**
     * Package-private, so only code in com.ixrorio.hsp can create instances.
     */
    HSPServiceProperties() {
    }
    
    public HSPLaunchingState getLaunchingState() {
        HSPLaunchingState result = HSPLaunchingState.HSP_LAUNCHINGSTATE_OK;
        // Raw numeric state from LncInfoManager, compared in turn against each constant's
        // getCode().
        int code = LncInfoManager.getState();
        Log.i(this.TAG, "getLaunchingState() " + code);
        if (code ==  HSPLaunchingState.HSP_LAUNCHINGSTATE_OK.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_OK;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INFO_FAIL.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INFO_FAIL;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_CLIENT_VERSION_FAIL.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_CLIENT_VERSION_FAIL;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_CLIENT_LATESET_VERSION_EXIST.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_CLIENT_LATESET_VERSION_EXIST;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_IXRORIO_INSPECTION.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_IXRORIO_INSPECTION;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INSPECTION.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INSPECTION;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_PLATFORM_INSPECTION.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_PLATFORM_INSPECTION;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_RESOURCE_UPDATE_FAIL.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_RESOURCE_UPDATE_FAIL;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_BLOCKED_DEVICE.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_BLOCKED_DEVICE;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_NOT_USABLE_DEVICE.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_NOT_USABLE_DEVICE;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_SERVICE_CLOSED.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_SERVICE_CLOSED;
        } else if (code == HSPLaunchingState.HSP_LAUNCHINGSTATE_INTERNAL_ERROR.getCode()) {
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_INTERNAL_ERROR;
        } else {
            // Any code without a matching constant, such as 5 or 200, becomes ACCESS_DENIED, as
            // does 255, so an unknown state never reads as OK.
            result = HSPLaunchingState.HSP_LAUNCHINGSTATE_ACCESS_DENIED;
        }
        return result;
    }

    public int getMaxRankingSize() {
        Log.i(this.TAG, "getMaxRankingSize()");
        // Returned exactly as LncInfoManager reports it, with no range check.
        return LncInfoManager.getMaxRankingSize();
    }

    public String getServerAddress(HSPServerName serverName) {
        // serverName must be non-null, because getName() is called here before any lookup.
        Log.i(this.TAG, "getServerAddress(serverName=" + serverName.getName() + ")");
        Map<String, String> serverMap = LncInfoManager.getServerInfoMap();
        // Returns null both when no server map is available and when the name has no entry in it.
        if (serverMap != null) {
            String key = serverName.getName();
            return serverMap.get(key);
        }
        return null;
    }
    
    public Map<String, Object> getServicePropertiesMap() {
        Log.i(this.TAG, "getServicePropertiesMap()");
        // Hands back the map LncInfoManager returns, so callers and getValue read the same data.
        return LncInfoManager.getLaunchingInfoMap();
    }
    
    public Object getValue(String key) {
        Log.i(this.TAG, "getValue(key=" + key + ")");
        Map<String, Object> infoMap = getServicePropertiesMap();
        // Returns null if no launching-info map is available or the key is absent, so callers
        // cannot tell these cases apart.
        if (infoMap != null) {
            return infoMap.get(key);
        }
        return null;
    }

    public String getWebURL(HSPWebName webName) {
        Log.i(this.TAG, "getWebURL(webName=" + webName.getName() + ")");
        String key = webName.getName();
        // The cast requires the stored value to be a String or null; any other type throws
        // ClassCastException.
        return (String) getValue(key);
    }

    public void loadServiceProperties(final HSPLoadServicePropertiesCB cb) {
        Log.i(this.TAG, "loadServiceProperties()");
        // The request is asynchronous: this method returns at once, and the callback runs later
        // through the HSPUiResHandler.
        HSPLaunchingService.loadLaunchingInfo(new HSPUiResHandler() {
            @Override
            public void onReceive(Object sender, HSPResult isResult, byte[] data) {
                // A null callback is allowed, and the load result is then dropped.
                if (cb != null)
        			cb.onServicePropertiesLoad(isResult);
            }
        });
    }

}
