/*
 * Defines the abstract base for login services and a static slot that holds the one registered
 * instance, which callers fetch through getLoginService(). Subclasses must implement appLogin,
 * getUserId and the manual-flag login; the other operations default to an
 * unsupported-service-domain result, except withdrawAccount, which defaults to success. IdP data
 * is kept in a static field, so every instance reads and writes the same value.
 * setIsLoginProcessing couples the processing flag to enabling or disabling suspend.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LoginService {

    public enum HSPAuthType {
        LOGIN, MAPPING
    };

    protected static Object lock = new Object();

    private static LoginService loginService;

    protected static OAuthData sOAuthData = null;

    protected static void setLoginService(LoginService loginService) {
        // Overwrites any previously registered service; getLoginService() returns null until a
        // subclass registers itself.
        LoginService.loginService = loginService;
    }

    public static LoginService getLoginService() {
        return loginService;
    }

    public static OAuthData getOAuthData() {
        return sOAuthData;
    }

    /**
     * Static although reached through instance methods, so setIdpData on any instance changes what
     * every instance returns.
     */
    private static IdpData mIdpData = null;

    protected boolean isLoginProcessing = false;

    public abstract void appLogin(Activity activity, HSPAuthType authType, HSPResHandler authHandler);

    public void appLogin(Activity activity, HSPResHandler authHandler) {
        appLogin(activity, HSPAuthType.LOGIN, authHandler);
    }

    public void appMapping(Activity activity, HSPResHandler authHandler) {
        appLogin(activity, HSPAuthType.MAPPING, authHandler);
    }

    public IdpData getIdpData() {
        return mIdpData;
    }

    /**
     * Ignores both arguments and returns the same shared value as getIdpData().
     */
    public IdpData getIdpData(String idpId, OAuthData authData) {
        return mIdpData;
    }

    public abstract String getUserId();

    public boolean isLoginProcessing() {
        return isLoginProcessing;
    }

    public abstract HSPResult login(Activity activity, boolean manualLogin);
    
    /**
     * Default for services without provider-based login; LoginCommand passes this result straight
     * through as the login outcome.
     */
    public HSPResult login(Activity activity, String oauthProvider) {
        return HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN);
    }

    public HSPResult login(Activity activity, String oauthProvider, OAuthData authData) {
        return HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN);
    }

    public HSPResult logout() {
        return HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN);
    }

    public HSPResult mappingToAccount() {
        return HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN);
    }

    public HSPResult resetAccount() {
        return HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN);
    }

    public void setIdpData(IdpData idpData) {
        mIdpData = idpData;
    }

    public void setIsLoginProcessing(boolean isLoginProcessing) {
        Log.d("LoginService", "setIsLoginProcessing : " + isLoginProcessing);

        // Suspend is switched before the flag is stored, so while login is marked as processing
        // HSPLoginService has suspend disabled.
        if (isLoginProcessing) {
            HSPLoginService.disableSuspend();
        } else {
            HSPLoginService.enableSuspend();
        }
        this.isLoginProcessing = isLoginProcessing;
    }

    public void waitLoginResult() {
    }

    /**
     * Unlike the other defaults, withdrawal reports success when a subclass doesn't override it.
     */
    public HSPResult withdrawAccount() {
        return HSPResult.getSuccessResult("SERVICEDOMAIN");
    }

    public static class IdpData {
        /**
         * Stays -1 until setResultCode is called, so -1 means no result was recorded.
         */
        private int mResultCode = -1;
        private Map<String, String> mIdpDataMap = new LinkedHashMap<String, String>();

        /**
         * Returns the map itself, whose LinkedHashMap keeps entries in insertion order;
         * putIdpDataMap with an existing key replaces the value in place.
         */
        public Map<String, String> getIdpDataMap() {
            return mIdpDataMap;
        }

        public int getResultCode() {
            return mResultCode;
        }

        public void putIdpDataMap(String key, String value) {
            mIdpDataMap.put(key, value);
        }

        public void setResultCode(int resultCode) {
            mResultCode = resultCode;
        }
    }
}
