/*
 * Abstract base for login connectors, declaring the account operations (device, guest and OAuth
 * login, mapping, import and export, logout, withdrawal, status checks) that each subclass
 * implements. It supplies shared environment values and one LoginInfo that holds the session
 * state. Subclasses update that LoginInfo (status, member info, session key, IV and id), and the
 * public getters here read it back, so isLoggedIn and getLoginType reflect whatever the last
 * subclass call stored. A few optional operations have no-op or null-returning defaults.
 * getErrorMessage turns a caught exception into a HandleResponse with a numeric result code.
 */
package com.ixrorio.hspls.api;

import XDR.XDRException;

import android.content.Context;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPCore.HSPLoginType;
import com.ixrorio.hsp.HSPCore.HSPTransferkeyCB;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.DefaultMemberResult;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.auth.login.LoginService.IdpData;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.response.LoginAnsEncryptData;
import com.ixrorio.hspls.HandleResponse;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public abstract class SilosConnectorApi {
    protected static final String TAG = "SilosConnectorApi";
    protected static final String END_POINT = "client";
    public static final String PREF_KEY = "hsp.ixrorio.jp.pref";
    public static final String LAST_LOGIN_OAUTH_PROVIDER = "last.login.oauthprovider";
    public static final String LOGIN_OAUTH_PROVIDER = "login.oauthprovider";
    public static final String LOGIN_MI_ACCESS_TOKEN = "silos.login.mi.accesstoken";
    public static final String LOGIN_LINE_ACCESS_TOKEN = "silos.login.line.accesstoken";
    public static final String LOGIN_WECHAT_ACCESS_TOKEN = "silos.login.wechat.accesstoken";
    public static final String LOGIN_FLYME_ACCESS_TOKEN = "silos.login.flyme.accesstoken";
    public static final String LOGIN_QQ_ACCESS_TOKEN = "silos.login.qq.accesstoken";
    public static final String LOGIN_NAVER_ACCESS_TOKEN = "silos.login.naver.accesstoken";
    public static final String LOGIN_HANGAMEJP_OAUTH_ACCESS_TOKEN = "silos.login.hangamejp.oauth.accesstoken";
    public static final String LOGIN_HANGAMEJP_EMAIL_ACCESS_TOKEN = "silos.login.hangamejp.email.accesstoken";
    public static final String LOGIN_FACEBOOK_ACCESS_TOKEN = "silos.login.facebook.accesstoken";
    public static final String LOGIN_GOOGLE_ACCESS_TOKEN = "silos.login.google.accesstoken";
    public static final String LOGIN_UC_ACCESS_TOKEN = "silos.login.uc.accesstoken";
    
    public static final String LOGIN_37_ACCESS_TOKEN = "silos.login.37.accesstoken";
    public static final String LOGIN_BAIDU_ACCESS_TOKEN = "silos.login.baidu.accesstoken";
    public static final String LOGIN_BILIBILI_ACCESS_TOKEN = "silos.login.bilibili.accesstoken";
    public static final String LOGIN_HUAWEI_ACCESS_TOKEN = "silos.login.huawei.accesstoken";
    public static final String LOGIN_LENOVO_ACCESS_TOKEN = "silos.login.lenovo.accesstoken";
    public static final String LOGIN_OPPO_ACCESS_TOKEN = "silos.login.oppo.accesstoken";
    public static final String LOGIN_VIVO_ACCESS_TOKEN = "silos.login.vivo.accesstoken";
    public static final String LOGIN_DANGLE_ACCESS_TOKEN = "silos.login.dangle.accesstoken";
    public static final String LOGIN_360_ACCESS_TOKEN = "silos.login.360.accesstoken";
    public static final String LOGIN_ANZHI_ACCESS_TOKEN = "silos.login.anzhi.accesstoken";
    public static final String LOGIN_WANDOU_ACCESS_TOKEN = "silos.login.wandou.accesstoken";

    public static final String LOGIN_FLYME_UID = "silos.login.flyme.uid";
    public static final String LOGIN_MI_UID = "silos.login.mi.uid";

    public static final String IXRORIO_NAVER_VIRTUAL_ID = "ixrorio.naver.virtualid";
    public static final String IXRORIO_JP_LOGIN_TYPE_KEY = "logintype";
    public static final String IXRORIO_JP_LOGIN_ACCESS_TOKEN = "login.accesstoken";
    public static final String IXRORIO_JP_LOGIN_MAPPING_KEY = "isMapping";
    public static final String IXRORIO_JP_LOGIN_ACCESS_SECRET = "login.accesssecret";
    public static final String IXRORIO_JP_WIFI_UPPER_CASE = "wifiUpperCase";
    public static final String IXRORIO_JP_GUEST_MAPPING_KEY = "guestMapping";

    /**
     * These initializers run when a subclass is constructed, before its constructor body, so the
     * context, game number and device identifiers must already be obtainable at that point; they
     * are captured once per instance.
     */
    protected final Context mContext = ResourceUtil.getContext();
    protected final String mServiceDomain =  HSPServiceDomain.getServiceDomain();
    protected final int mGameNo =  HSPCore.getInstance().getGameNo();
    protected final String mMachineID =  DeviceInfoUtil.getUdid(mContext);
    protected final String mMacAddress = DeviceInfoUtil.getMacAddress(mContext);
    protected final String mDeviceId = DeviceInfoUtil.getDeviceId(mContext);
    protected final String mClientId = LncInfoManager.getIdpClientId();

    /**
     * Single session record per connector; the reference is final, so only its fields change over
     * the connector's life.
     */
    protected final LoginInfo loginInfo = new LoginInfo();

    protected SilosConnectorApi() {
    }

    public abstract HandleResponse checkLoginStatus(Map loginParams);
    public abstract void deleteGuestLoginAuthData();
    public abstract HandleResponse deviceLogin();
    public abstract HandleResponse exportByOAuth(final String pCredential, final OAuthData pOAuthData);
    public abstract DefaultMemberResult getDefaultMemberResult(boolean aSync);
    public abstract HandleResponse getRecommendLoginType();
    public abstract String getSessionAuthData();
    public abstract HandleResponse guestLogin();
    public abstract boolean hasGuestLoginAuthData();
    public abstract HandleResponse importByOAuth(final String pCredential, final OAuthData pOAuthData);
    public abstract HandleResponse loginByOAuth(final String pCredential, final OAuthData pOAuthData, Map loginParams);                    // OAuth를 이용한 로그인.
    public abstract HandleResponse logout();
    public abstract HandleResponse mapByOAuth(final String pCredential, final OAuthData pOAuthData);
    public abstract HandleResponse mappingDeviceToIdp(final String pIdpUserId, final OAuthData oAuthData);
    public abstract HandleResponse releaseDevice();
    public abstract HandleResponse resetDevice();
    public abstract HandleResponse updateLoginStatus(Map loginParams);
    public abstract HandleResponse withdrawAccount();
    public abstract HSPResult setOnline();
    public abstract boolean hasLoginAuthData();
    
    /**
     * Logged in means any status other than the three pre-login ones; for example, status 3
     * (device login) or 6 (guest login) gives true, while 0, 1 or 2 gives false.
     */
    public boolean isLoggedIn()
    {
        return (loginInfo.loginStatus != LogInStatus.Status_NotLogIn.ordinal() && loginInfo.loginStatus != LogInStatus.Status_NotExistSession.ordinal() && loginInfo.loginStatus != LogInStatus.Status_Reset.ordinal());
    }

    public LoginMemberInfo getLoginMemberInfo()
    {
        return loginInfo.loginMemberInfo;
    }
    
    public String getDefaultNickname() 
    { 
        return loginInfo.defaultNickname; 
    }
    
    public String getExtraData() 
    { 
        return loginInfo.extraData;
    }
    
    public String getLastLoginId(){
        return loginInfo.lastLoginIDPUserID;
    }
    
    public String getOAuthAccessToken() {
        return loginInfo.oAuthAccessToken;
    }
    
    /**
     * @return 현재 로그인 타입 // Google, Naver, Facebook 등.
     */
    public HSPCore.HSPLoginType getLoginType(){
        // Without member info the type is unknown; otherwise the provider string decides, and only
        // two named providers are recognised.
        if ( loginInfo != null && loginInfo.loginMemberInfo != null ) {
            if ( "gsquare".equals( loginInfo.loginMemberInfo.oAuthProvider ) ) {
                return HSPCore.HSPLoginType.HSP_LOGIN_TYPE_GSQAURE;
            }else if ( "facebook".equals( loginInfo.loginMemberInfo.oAuthProvider ) ) {
                return HSPCore.HSPLoginType.HSP_LOGIN_TYPE_FACEBOOK;
            }else if ( StringUtil.isEmpty(loginInfo.loginMemberInfo.oAuthProvider) ) {
                return HSPCore.HSPLoginType.HSP_LOGIN_TYPE_GUEST;
            }
            return HSPCore.HSPLoginType.HSP_LOGIN_TYPE_UNKNOWN;
        }
        
        return HSPCore.HSPLoginType.HSP_LOGIN_TYPE_UNKNOWN;
    }

    /**
     * The default returns null, so callers of this method and of the two mapByOAuth overloads
     * below must handle a null response from connectors that do not override them.
     */
    public HandleResponse idpAutoLogin(Map idpData){
        return null;
    };

    public HandleResponse mapByOAuth(final String credential, final OAuthData oAuthData, String deviceIDKey){
        return null;
    }
    public HandleResponse mapByOAuth(final String credential, final OAuthData oAuthData, String deviceIDKey, IdpData idpData){
        return null;
    }

    /**
     * These three hooks do nothing by default; the callback is never invoked unless a subclass
     * overrides them.
     */
    public void transferAccount(final HSPCore.HSPTransferkeyCB callback, final String string){
    }
    public void getTransferkey(final HSPCore.HSPTransferkeyCB callback) 
    {
    }
    
    public void setAdIdToBiData(HashMap hsp6AttrMap){
    	
    }

    /**
     * Maps an exception to a response code by its type, checked from most to least specific; the
     * first two types are themselves IOExceptions.
     */
    protected HandleResponse getErrorMessage(Exception e){

      HandleResponse rspn = new HandleResponse();

      // With the IOException branch checked first, an EOFException would get 9998 instead of 9991;
      // an exception that matches none of the listed types also gets 9991.
      if(e instanceof SocketTimeoutException)
        rspn.setResultCode(-2147434495);
      else if(e instanceof EOFException)
        rspn.setResultCode(9991);
      else if(e instanceof IOException)
        rspn.setResultCode(9998);
      else if(e instanceof XDRException)
        rspn.setResultCode(9997);
      else
    	rspn.setResultCode(9991);

      // The exception message may be null, in which case the response carries a null result
      // string.
      rspn.setResultString(e.getMessage());
      return rspn;
    }

    /**
     * LoginInfo.loginStatus stores the ordinals rather than the constants, and isLoggedIn compares
     * against those ordinals. Reordering these entries therefore changes the meaning of stored
     * values and the logged-in test.
     */
    public enum LogInStatus {
        Status_NotExistSession,     // 0 session 정보가 없는 상태
        Status_Reset,               // 1
        Status_NotLogIn,            // 2
        Status_DeviceLogIn,         // 3
        Status_IDPLogIn,            // 4
        Status_IDPAutoLogIn,        // 5
        Status_GuestLogIn           // 6
    }

    /**
     * Holds the session state of one connector: member info, the encrypted login answer, and the
     * session id, key and IV taken from it, plus a sequence counter and the login status as an
     * enum ordinal.
     */
    public static class LoginInfo {
        protected int loginType;
        protected LoginMemberInfo loginMemberInfo = null;
        protected LoginAnsEncryptData loginEncryptData = null;
        protected byte[] sessionIv;
        protected byte[] sessionKey;
        protected long sessionId = 0;
        protected int sequence = 0;
        /**
         * Starts at ordinal 0, the no-session state, so isLoggedIn returns false until a subclass
         * sets another status.
         */
        protected int loginStatus = LogInStatus.Status_NotExistSession.ordinal();
            
        protected String lastLoginIDPUserID = null;
         protected String defaultNickname = null;
         protected String extraData = null;
    
        protected String oAuthAccessToken = null;
    
        protected LoginInfo() {
        }

        /**
         * Copies a Vector of boxed Bytes into a new array of equal length; an element that is not
         * a Byte throws ClassCastException, and a null element throws NullPointerException when
         * unboxed.
         */
        public void setIv(Vector i) {
            sessionIv = new byte[i.size()];
            for (int k = 0 ; k < sessionIv.length ; k ++ ) {
                sessionIv[k] = (Byte) i.get(k);
            }
        }

        /**
         * Same conversion as setIv, filling the session key instead.
         */
        public void setKey(Vector k) {
            sessionKey = new byte[k.size()];
            for (int i = 0 ; i < sessionKey.length ; i ++) {
                sessionKey[i] = (Byte) k.get(i);
            }
        }
    
        /**
         * Takes the session id and the AES IV and key from the login answer; te must be non-null,
         * and its two vectors must hold only Byte elements.
         */
        protected void setLoginEncryptData(LoginAnsEncryptData te){
            loginEncryptData = te;
            sessionId = te.sessionID;
            setIv(loginEncryptData.aesIv);
            setKey(loginEncryptData.aesKey);
        }
        /**
         * Any status except device login overwrites the current one; passing the device-login
         * ordinal 3 leaves the previous status, for example 0, unchanged.
         */
        protected void setLoginStatus(int logStatus){
            if(logStatus != LogInStatus.Status_DeviceLogIn.ordinal())
            {
                loginStatus = logStatus;
            }
        }
    }
}
