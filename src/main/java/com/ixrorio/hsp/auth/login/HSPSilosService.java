/*
 * Bridges the SDK's login calls to one SilosConnectorApi that initialize() picks and loads by
 * class name, and turns each connector HandleResponse into an HSPResult through getHSPResult. The
 * silosLogin family picks a flow by service domain and locale: a guest shortcut, then an auto
 * login from stored data, then, for a manual login, a web login, welcome or mapping view. Each
 * view launch follows a fixed order on shared static state. initLoginResult() clears the stored
 * result and makes a new MutexLock, the view is launched, the caller calls lock(), and
 * getLoginResult() takes the result. loginByOAuth, mapByOAuth and the other result-storing
 * methods, or the view's close listener, deliver that result through setLoginResult, which keeps
 * only the first one and unlocks.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCallback;
import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPCore.HSPLoginType;
import com.ixrorio.hsp.HSPCore.HSPTransferkeyCB;
import com.ixrorio.hsp.HSPMappingType;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.AuthPageUrlUtil;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.OAuthInfo;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.LoginService.IdpData;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.CloseViewEventListener;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.ui.dialog.ConfirmDialog;
import com.ixrorio.hsp.ui.dialog.InfoDialog;
import com.ixrorio.hsp.ui.dialog.PunishAlertDialog;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hspls.HandleResponse;
import com.ixrorio.hspls.api.SilosConnectorApi;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONValue;

/**
 * All state is static. There is one result slot and one lock, and a new initLoginResult replaces
 * the shared lock even while another flow is still waiting on it.
 */
public final class HSPSilosService {

	/**
	 * Selects the page launchAuthView builds; a type with no branch there returns a not-logged-in
	 * result without launching anything.
	 */
	private enum AuthViewType {
		WELCOME, LOGIN, MAPPING, MAPPING_EMAIL, MAPPING_FACEBOOK
	}

	/**
	 * Silos Connector Class명 
	 */
	private static final String IXRORIO_CLASS_NM = "com.ixrorio.hspls.api.IxrorioKRSilosConnectorApi";
	/**
	 * createInstance loads these classes by name; if one is absent at runtime, its cached field
	 * stays null.
	 */
	private static final String NEO_CLASS_NM = "com.ixrorio.hspls.api.NeoSilosConnectorApi";
	private static final String TOAST_CLASS_NM = "com.ixrorio.hspls.api.ToastSilosConnectorApi";
	
	/**
	 * The connector behind every call in this class. It is null until initialize() runs, and also
	 * null when the chosen class failed to load, which checkSilosConnector reports.
	 */
	static SilosConnectorApi mSilosConnectorApi;
	/**
	 * Per-kind caches, so repeated initialize() calls reuse one instance. A cache that is still
	 * null is tried again on the next initialize().
	 */
	private static SilosConnectorApi mIxrorioSilosConnectorApi;
	private static SilosConnectorApi mNeoSilosConnectorApi;
	private static SilosConnectorApi mToastSilosConnectorApi;
	
	/**
	 * HSPSilosService Log Tag
	 */
	private static final String TAG = "HSPSilosService";
	
	/**
	 * Advertising-id data cached by getAdId. It stays null until the lookup callback or the
	 * lookup's failure path sets it.
	 */
	static HashMap<String, Object> mAdIdMap = null;
	
	/**
	 * Result slot for the view-based flows; null means nothing has been reported yet.
	 * setLoginResult fills it once and getLoginResult empties it.
	 */
	private static HSPResult mManualLoginResult;
	/**
	 * The lock a launching thread waits on. initLoginResult creates it for each launch and
	 * getLoginResult drops it, so a setLoginResult with no launch pending finds it null and
	 * unlocks nothing.
	 */
	private static MutexLock mManualLoginlock;
	
	/**
	 * Used both as the key read from the ad-id map and as the preference key that value is saved
	 * under.
	 */
	public static final String ADID_KEY = "EXTERNAL_DEVICEID";

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private HSPSilosService() {
	}

	/**
	 * Needs a connector. It then opens the change-member-number page and waits for that page's
	 * result.
	 */
	static HSPResult changeGuestMemberNo() {
		Log.d(TAG, "changeGuestMemberNo()");
		
		if (!checkSilosConnector()) {
			return getNotInitializedResult();
		}
		
		return launchChangeGuestMemberNoView();
	}
	
	/**
	 * Returns null when there is no connector or when the identity-provider data carries a
	 * negative code; otherwise it returns the connector's own response. The first domain test is
	 * the same one loginByOAuth and updateLoginStatus use. Those domains send getIdpData()'s map,
	 * Ixrorio Japan outside ObdaNo sends getIdpData(null, null)'s map, and every other domain
	 * sends null.
	 */
	static HandleResponse checkLoggedIn() {
		Log.d(TAG, "checkLoggedIn()");
		
		if (!checkSilosConnector()) {
			return null;
		}
		
		HandleResponse response = null;
		if(HSPServiceDomain.isKakaoGame() || HSPServiceDomain.isGreeGame() || (HSPServiceDomain.isNeGame() && HSPServiceDomain.isIdpLogin("band")) || (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook")) || (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("91"))) {
			IdpData idpData = LoginService.getLoginService().getIdpData();
			if (idpData.getResultCode() >= 0) {
				response = mSilosConnectorApi.checkLoginStatus(idpData.getIdpDataMap());
			}
		} else if(LncInfoManager.isObdaNo() == false && HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan()) {
			IdpData idpData = LoginService.getLoginService().getIdpData(null, null);
			if (idpData.getResultCode() >= 0) {
				response = mSilosConnectorApi.checkLoginStatus(idpData.getIdpDataMap());
			}
		} else {
			response = mSilosConnectorApi.checkLoginStatus(null);
		}
		
		return response;
	}
	
	
	/**
	 * Gate used before most connector calls. It logs a warning and answers false when initialize()
	 * has not produced a connector.
	 */
	private static boolean checkSilosConnector() {
		
		if (mSilosConnectorApi != null) {
			return true;
		} else {
			Log.w(TAG,"Silos Connector is not initialized");
			return false;
		}
	}
	
	/**
	 * Loads clsName by reflection and calls its no-argument constructor. Any exception, including
	 * a missing class or a class that does not implement SilosConnectorApi, is logged and gives
	 * null instead of propagating.
	 */
	public static SilosConnectorApi createInstance(String clsName) {
		Log.d(TAG, "createInstance : "+clsName);
		SilosConnectorApi api = null;
		try {
			Class<?> cls = Class.forName(clsName);
			api = (SilosConnectorApi)cls.newInstance();
		} catch (Exception e) {
			Log.e(TAG, "there is no class : "+clsName);
		} 
		return api;
	}

	/**
	 * Every outcome, including the not-initialized one, goes through setLoginResult, so a launch
	 * waiting on the lock is released by it.
	 */
	static HSPResult deviceLogin() {
		Log.d(TAG, "deviceLogin");
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			result =  getHSPResult(mSilosConnectorApi.deviceLogin());
		} else {
			result = getNotInitializedResult();
		}
		setLoginResult(result);
		return result;
	}
	
	static HSPResult exportByOAuth(String oAuthProvider, OAuthData oAuthData) {
		Log.d(TAG, "exportByOAuth() : "+oAuthProvider);
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			result =  getHSPResult(mSilosConnectorApi.exportByOAuth(oAuthProvider, oAuthData));
			
			// Whenever a connector exists, the internal state becomes INITIALIZED whatever the
			// export result; without one it becomes INVALID.
			HSPInternalState.setCurrentState(HSPInternalState.HSP_STATE_INITIALIZED);
		} else {
			result = getNotInitializedResult();
			
			HSPInternalState.setCurrentState(HSPInternalState.HSP_STATE_INVALID);
		}
		// A code of exactly 1 also stops the mashup heartbeat task.
		if(result.getCode() == 1) {
			HSPMashupService.stopHeartBeatTask();
		}
		
		setLoginResult(result);
		return result;
	}
	
	
	/**
	 * With a cached map it only pushes that map to the connector. Otherwise it finds
	 * CGPService.getAdId by reflection and passes a callback that caches the map, pushes it to the
	 * connector and saves its EXTERNAL_DEVICEID entry. The return value is mAdIdMap as it stands
	 * when invoke returns: the callback's map if it ran during invoke, null if it runs later, or
	 * an empty map when the reflective call fails.
	 */
	public static HashMap<String, Object> getAdId() {
		
		if(mAdIdMap!=null )
		{
			Log.i(TAG,"getAdId: "+mAdIdMap);
			if (mSilosConnectorApi != null) {
				mSilosConnectorApi.setAdIdToBiData(mAdIdMap);
			}
		}
		else {
			try {
			    Class cgpServiceclass = Class.forName("com.ixrorio.hsp.cgp.core.CGPService");
			    Method getAdIdMethod = cgpServiceclass.getDeclaredMethod("getAdId", new Class[] { HSPCallback.HSPResultWithMapCB.class });
			    getAdIdMethod.invoke(null, new Object[] { new HSPCallback.HSPResultWithMapCB() {
			    	public void onResult(HSPResult result, HashMap adIdData) {
			    	Log.d(TAG,"adIdData:"+adIdData);
					mAdIdMap = adIdData;
					// The callback may run before initialize() has set the connector.
					if (mSilosConnectorApi != null) {
						mSilosConnectorApi.setAdIdToBiData(mAdIdMap);
					}
					PreferenceUtil.savePreferenceWithPackg(ADID_KEY, (String)mAdIdMap.get(ADID_KEY));
			    	}
			    }});
			} catch (Exception e) {
			    Log.i(TAG,"there is problem with CGPService class");
			    // On failure an empty map is cached, so later calls take the cached branch and
			    // never retry the lookup; an empty id is saved.
			    mAdIdMap = new HashMap<String, Object>();
			    PreferenceUtil.savePreferenceWithPackg(ADID_KEY, "");
			}
			
		}
		return mAdIdMap;
	}
	
	/**
	 * Null when there is no connector; otherwise the connector's nickname, which launchAuthView
	 * puts on the welcome page.
	 */
	public static String getDefaultNickname() {
		
		if (!checkSilosConnector()) {
			return null;
		}
		
		return mSilosConnectorApi.getDefaultNickname();
	}
	
	/**
	 * Silos가 알고 있는 데이터를 반환한다. 
	 */
	public static String getExtraData() {
		if (!checkSilosConnector()) {
			return null;
		}
		
		return mSilosConnectorApi.getExtraData();
	}
	
	/**
	 * Builds the Facebook login view used for mapping. strMappingOverwriteYN is passed through as
	 * mappingOverwriteYN, and the top bar is hidden when the package com.facebook.katana is
	 * installed.
	 */
	private static HSPUiUri getFacebookMappingUri(String strMappingOverwriteYN) {
		
		HSPUiUri uri = HSPUiFactory.getUiUri("auth.login.facebook");
		uri.setParameter("oAuthProviderName", "facebook");
		uri.setParameter("mappingOverwriteYN", strMappingOverwriteYN);
		uri.setParameter("_closecurrentview", "true");
		if(AppUtil.isPackageInstalled("com.facebook.katana")){
			uri.setParameter("_topbarShow", "false");
		}
		return uri;
	}
	
	/**
	 * Converts a connector response into a LOGINSERVICE result and passes its message string
	 * through. Two codes are translated. Two more also store the response data under
	 * ALREADY_MEMBERNO in AppBundle and keep their code. For example, a response code of 9998
	 * becomes result code 4116, while 1310829 stays 1310829 after the bundle is set; every other
	 * code is kept as it is.
	 */
	private static HSPResult getHSPResult(HandleResponse response) {
		// A connector that does not support the call answers null.
		if (response == null) {
			return HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN);
		}
		int resultCode = response.getResultCode();
		switch(resultCode) {
		case -2147434495:
			resultCode = 4098;
			break;
		case 9998:
			resultCode = 4116;
			break;
		case 1310828:
		case 1310829:
			AppBundle.setBundle("ALREADY_MEMBERNO", response.getResultData());
			resultCode = response.getResultCode();
		}
		
		return HSPResult.getResult("LOGINSERVICE", resultCode, response.getResultString());
	}
	
	/**
	 * Fills the Ixrorio Japan welcome URI from the most recent member. It tries
	 * getDefaultMemberResult(true) first and falls back to false. Preference wifiUpperCase records
	 * which of the two returned a member.
	 */
	public static void getIxrorioJapanWelcomeURI( HSPUiUri uri ) {
		// 최초접속 후 서비스도메인별 최근접속정보를 가져온다.
		SharedPreferences mPref = ResourceUtil.getContext().getSharedPreferences("hsp.ixrorio.jp.pref", Context.MODE_PRIVATE);
		// Calls the connector without checkSilosConnector, so a connector must already exist. A
		// member number of 0 or less from the true query counts as no member.
		DefaultMemberResult defaultMemberResult = mSilosConnectorApi.getDefaultMemberResult(true);
		if ( defaultMemberResult.defaultMemberNo <= 0) {
			defaultMemberResult = mSilosConnectorApi.getDefaultMemberResult(false);
			mPref.edit().putString("wifiUpperCase", "false").commit();
		} else {
			mPref.edit().putString("wifiUpperCase", "true").commit();
		}
		String defaultNickname = defaultMemberResult.defaultNickname;
		Log.d(TAG, "@@@@ ixrorio launchview defaultMemberNo : " + defaultMemberResult.defaultMemberNo + " |isMapping" + defaultMemberResult.isMapping);

		// Only a known member that is not yet mapped gets the nickname, URL-encoded twice, on the
		// welcome URL, with isMapping set to "true". Every other case gets the bare URL and has
		// isMapping removed.
		if(defaultMemberResult.defaultMemberNo > 0 && !defaultMemberResult.isMapping ){
			// 최근에 접속한 계정정보가 있는 경우
			uri.setParameter("weburl", AuthPageUrlUtil.getNeoWelcomePageUrl()+"&nn="+StringUtil.getUrlEncodedString(StringUtil.getUrlEncodedString(defaultNickname)));
			uri.setParameter("_closecurrentview", "true");
			mPref.edit().putString("isMapping", "true").commit();
		} else {
			uri.setParameter("weburl", AuthPageUrlUtil.getNeoWelcomePageUrl());
			uri.setParameter("_closecurrentview", "true");
			mPref.edit().remove("isMapping").commit();
		}
	}

	/**
	 * Null when there is no connector.
	 */
	public static String getLastLoginId() {
		
		if (!checkSilosConnector()) {
			return null;
		}
		
		return mSilosConnectorApi.getLastLoginId();
	}
	
	/**
	 * Called after the lock step. An empty slot, for example when the lock was missing and no wait
	 * took place, becomes a TIMEOUT result. Clearing both fields ends the flow: a later
	 * setLoginResult is stored but unlocks nothing until the next initLoginResult clears it.
	 */
	private synchronized static HSPResult getLoginResult() {
		Log.i(TAG,"getLoginResult: "+mManualLoginResult);
		
		HSPResult result = mManualLoginResult == null?HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT): mManualLoginResult;
		
		mManualLoginResult = null;
		mManualLoginlock = null;
		
		return result;
	}

	/**
	 * Unlike most accessors here, it calls the connector without checkSilosConnector, so
	 * initialize() must have set one first.
	 */
	public static HSPLoginType getLoginType() {
		return mSilosConnectorApi.getLoginType();
	}
	
	
	public static int getMemberAge() {
		LoginMemberInfo memberInfo = getMemberInfo();
		if (memberInfo != null) {
		}
		
		return -1;
	}
	
	/**
	 * Each getMember accessor asks the connector for fresh LoginMemberInfo on every call and
	 * returns one field. It returns null when there is no connector or no info.
	 */
	public static String getMemberDisplayName() {
		LoginMemberInfo memberInfo = getMemberInfo();
		if (memberInfo != null) {
			return memberInfo.displayName;
		}
		
		return null;
	}
	
	public static String getMemberIDPUserID() {
		LoginMemberInfo memberInfo = getMemberInfo();
		if (memberInfo != null) {
			return memberInfo.oAuthUserID;
		}
		
		return null;
	}
	
	public static String getMemberIDType() {
		LoginMemberInfo memberInfo = getMemberInfo();
		if (memberInfo != null) {
			return memberInfo.idType;
		}
		
		return null;
	}
	
	/**
	 * Null without a connector; otherwise whatever the connector returns, which may itself be
	 * null.
	 */
	public static LoginMemberInfo getMemberInfo() {
		
		if (!checkSilosConnector()) {
			return null;
		}
		
		return mSilosConnectorApi.getLoginMemberInfo();
	}
	
	public static String getMemberNickname() {
		LoginMemberInfo memberInfo = getMemberInfo();
		if (memberInfo != null) {
			return memberInfo.oAuthUserNickName;
		}
		
		return null;
	}
	
	/**
	 * -1 stands for no member when the connector or its info is missing.
	 */
	public static long getMemberNo() {
		LoginMemberInfo memberInfo = getMemberInfo();
		if (memberInfo != null) {
			return memberInfo.memberNo;
		}
		
		return -1;
	}
	
	public static String getMemberOAuthProvider() {
		LoginMemberInfo memberInfo = getMemberInfo();
		if (memberInfo != null) {
			return memberInfo.oAuthProvider;
		}
		
		return null;
	}
	
	/**
	 * The result that entry points returning HSPResult give when the connector check fails.
	 */
	private static HSPResult getNotInitializedResult() {
		return HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_INITIALIZED);
	}
	
	/**
	 * The branches are tried in order. getMemberIDType() is null without a connector, so the five
	 * provider branches can only match when a connector exists, and the last branch covers the
	 * rest. For ObdaNo the token comes from saved preferences: facebook and google from the
	 * default store, naver and linegame from the package store. GlobalGameSG with facebook parses
	 * the connector's string as JSON and takes facebook_access_token, giving null on a parse
	 * error.
	 */
	public static String getOAuthAccessToken() {
		String oAuthAccessToken = null;
		if(HSPServiceDomain.isObdaNo()  && "facebook".equals(getMemberIDType()) ) {
			oAuthAccessToken = PreferenceUtil.getPreferences().getString("silos.login.facebook.accesstoken", null);
		} else if(HSPServiceDomain.isObdaNo()  && "google".equals(getMemberIDType()) ) {
			oAuthAccessToken = PreferenceUtil.getPreferences().getString("silos.login.google.accesstoken", null);
		} else if(HSPServiceDomain.isObdaNo()  && "naver".equals(getMemberIDType()) ) {
			oAuthAccessToken = PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext()).getString("silos.login.naver.accesstoken", null);
		} else if(HSPServiceDomain.isObdaNo() && "linegame".equals(getMemberIDType())) {
			oAuthAccessToken = PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext()).getString("silos.login.line.accesstoken", null);
		} else if(HSPServiceDomain.isGlobalGameSG() && "facebook".equals(getMemberIDType())) {
			String silosAccessToken = mSilosConnectorApi.getOAuthAccessToken();
			if(StringUtil.isEmpty(silosAccessToken) == false ) {
				try {
					JSONObject obj = new JSONObject(silosAccessToken);
					oAuthAccessToken = obj.getString("facebook_access_token");
				} catch (JSONException e) {
					Log.e(TAG, "json error", e);
				}
			}
		} else if (checkSilosConnector()) {
			oAuthAccessToken = mSilosConnectorApi.getOAuthAccessToken();
		}
		
		return oAuthAccessToken;
	}
	
	/**
	 * Builds a new OAuthInfo from the member's IDP user id and provider, or returns null when
	 * there is no member info.
	 */
	public static OAuthInfo getOAuthInfo() {
		LoginMemberInfo memberInfo = getMemberInfo();
		if (memberInfo != null) {
			return new OAuthInfo(memberInfo.oAuthUserID, memberInfo.oAuthProvider);
		}
		
		return null;
	}
	
	/**
	 * Answers an empty string, not null, when there is no connector.
	 */
	public static String getSessionAuthData() {
		if (!checkSilosConnector()) {
			return "";
		}
		
		return mSilosConnectorApi.getSessionAuthData();
	}
	
	/**
	 * Without a connector the callback still fires right away, with the not-initialized result and
	 * an empty key.
	 */
	public static void getTransferkey(HSPTransferkeyCB cb) {
		if (!checkSilosConnector()) {
			cb.onTransferkeyResult(getNotInitializedResult(), "");
			return;
		}
		
		mSilosConnectorApi.getTransferkey(cb);
	}
	
	/**
	 * silosLoginAPI, silosToastAndAutoLoginAPI and loginWithRetryLogin also use this for the guest
	 * provider. Its result is stored through setLoginResult.
	 */
	static HSPResult guestLogin() {
		Log.d(TAG, "guestLogin");
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			result =  getHSPResult(mSilosConnectorApi.guestLogin());			
		} else {
			result = getNotInitializedResult();
		}
		setLoginResult(result);
		return result;
	}

	/**
	 * Has no connector check of its own; each caller checks first. The branch decides which
	 * identity data goes with the auto-login call. The IDP-login domains send getIdpData()'s map,
	 * with the provider read from HSPConfiguration.getLoginIdp(). GlobalGameSG sends a CLIENT_ID
	 * map, Ixrorio Japan outside ObdaNo sends getIdpData(null, null)'s map, and the rest send
	 * null. A negative idp code is returned as the result without contacting the connector.
	 */
	private static HSPResult idpAutoLogin(Activity activity) {
		HSPResult result = null;
		if (HSPServiceDomain.isKakaoGame() 
				|| (HSPServiceDomain.isNeGame() 
						&& HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp().equals("band"))
				|| HSPServiceDomain.isGreeGame() 
				|| (HSPServiceDomain.isGlobalGameCN() 
						&& HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp().equals("facebook"))
				|| (HSPServiceDomain.isGlobalGameCN() 
						&& HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp().equals("91"))) {
			IdpData idpData = LoginService.getLoginService().getIdpData();
			Log.d(TAG, "@@@1 idpAutoLogin, idpData.getResultCode()" + idpData.getResultCode());
			if (idpData.getResultCode() >= 0) {
				HandleResponse response = mSilosConnectorApi.idpAutoLogin(idpData.getIdpDataMap());
				Log.d(TAG, "@@@2 mSilosConnectorApi.idpAutoLogin, response.getResultCode()" + (response == null ? null : Integer.valueOf(response.getResultCode())));
				result = getHSPResult(response);
			} else {
				Log.d(TAG, "@@@3 HSPResult.getResult()" + String.valueOf(idpData.getResultCode()));
				result = HSPResult.getResult("LOGINSERVICE", idpData.getResultCode());
			}
		} else if(HSPServiceDomain.isGlobalGameSG()){
			String clientId = LncInfoManager.getIdpInfo("gsquare").getId();
			Log.i(TAG, "G square : Channel ID = " + clientId);
			
			Map<String, Object> extraDataMap = new HashMap<String, Object>();
			// With no gsquare id, the map is sent empty, not null.
			if(clientId != null) {
				extraDataMap.put("CLIENT_ID", clientId);
			}
			result =  getHSPResult(mSilosConnectorApi.idpAutoLogin(extraDataMap));
		} else if(LncInfoManager.isObdaNo() == false && HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan()) {
			IdpData idpData = LoginService.getLoginService().getIdpData(null, null);
			result =  getHSPResult(mSilosConnectorApi.idpAutoLogin(idpData.getIdpDataMap()));
		} else {
			result =  getHSPResult(mSilosConnectorApi.idpAutoLogin(null));
		}
		
		return result;
	}

	/**
	 * Stores the outcome through setLoginResult, including the not-initialized case.
	 */
	static HSPResult importByOAuth(String oAuthProvider, OAuthData oAuthData) {
		Log.d(TAG, "importByOAuth() : "+oAuthProvider);
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			result =  getHSPResult(mSilosConnectorApi.importByOAuth(oAuthProvider, oAuthData));
			
		} else {
			result = getNotInitializedResult();
		}
		setLoginResult(result);
		
		return result;
	}

	/**
	 * Must run before the view launch, or a result stored earlier would be taken as this flow's
	 * answer. Running it after the launch would instead wipe a result the view had already posted.
	 * A new lock is made each time.
	 */
	private synchronized static void initLoginResult() {
		mManualLoginResult = null;
		mManualLoginlock = MutexLock.createLock();
	}
	
	/**
	 * Chooses the active connector. Ixrorio uses the Ixrorio connector unless the saved provider
	 * is naver or the locale is Japan; those cases use Neo. Toast and NE games use Toast, and
	 * every other domain uses Neo. Each instance is created at most once and reused on later
	 * calls.
	 */
	static void initialize() {
		Log.d(TAG, "initialize");
		// The saved provider affects only the Ixrorio choice below.
		String oAuthType = PreferenceUtil.getPreferences().getString("login.oauthprovider", null);
		if (HSPServiceDomain.isIxrorio()) {
			if (!"naver".equals(oAuthType) && !HSPLocaleUtil.isJapan()) {
				if (mIxrorioSilosConnectorApi == null) {
					mIxrorioSilosConnectorApi = createInstance(IXRORIO_CLASS_NM);
				}
				mSilosConnectorApi = mIxrorioSilosConnectorApi;
			} else {
				if (mNeoSilosConnectorApi == null) {
					mNeoSilosConnectorApi = createInstance(NEO_CLASS_NM);
				}
				mSilosConnectorApi = mNeoSilosConnectorApi;
			}
		} else if (HSPServiceDomain.isObdaNo() || HSPServiceDomain.isNeGame()) {
			Log.i(TAG, "mToastSilosConnectorApi: " + mToastSilosConnectorApi);
			if (mToastSilosConnectorApi == null) {
				mToastSilosConnectorApi = createInstance(TOAST_CLASS_NM);
			}
			mSilosConnectorApi = mToastSilosConnectorApi;
		}
		else {
			if (mNeoSilosConnectorApi == null) {
				mNeoSilosConnectorApi = createInstance(NEO_CLASS_NM);
			}
			mSilosConnectorApi = mNeoSilosConnectorApi;			
		}
		
		Log.d(TAG, "initialize end");
	}

	/**
	 * Relaunches the Ixrorio Japan login page for a provider name and waits for its result, like
	 * launchAuthView(LOGIN, provider) but with the Japan page URL. Only LOGIN is handled; other
	 * types return NOT_LOGIN without launching. Its close listener reports a timeout in every
	 * state, unlike the Japan state check in launchAuthView(AuthViewType).
	 */
	private static HSPResult lastLaunchAuthViewIxrorioJp(AuthViewType authViewType, String oAuthProvider) {
		Log.i(TAG, "launchAuthView: "+authViewType+" oAuthProvider : " +oAuthProvider);
		
		HSPResult result =  null;
		if (authViewType == AuthViewType.LOGIN) {
			HSPUiUri uri = null;
			if("ixrorio".equals(oAuthProvider)){
				uri = HSPUiFactory.getUiUri("auth.login.oauth");
				uri.setParameter("oAuthProviderName", "ixrorio");
				uri.setParameter("_button_title", "false");
				uri.setParameter("_history", "true" );
			} else if("email".equals(oAuthProvider)){
				uri = HSPUiFactory.getUiUri("auth.login.oauth");
				uri.setParameter("oAuthProviderName", "email");
				uri.setParameter("_button_title", "false");
				uri.setParameter("_history", "true" );
			} else if("facebook".equals(oAuthProvider)){
				uri = HSPUiFactory.getUiUri("auth.login.facebook");
				uri.setParameter("oAuthProviderName", "facebook");
			} else {
				// Other providers fall back to the plain login view; the page URL still carries
				// the provider name.
				uri = HSPUiFactory.getUiUri("auth.login");
			}
			uri.setParameter("weburl", AuthPageUrlUtil.getLoginIxrorioJpPageUrl(oAuthProvider));
			uri.setParameter("_closecurrentview", "true");
			
			initLoginResult();
			
			ViewEventManager.addCloseViewEventListener(new CloseViewEventListener(uri) {
				@Override
				public void onCloseViewEvent() {
		    		setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
				}
			});
			HSPUiLauncher.getInstance().launch(uri);
			
			// lock() is the wait point. setLoginResult, called from the page's flow or from the
			// close listener above, is what calls unlock(). Without a lock the method goes
			// straight on and reads whatever is stored, or TIMEOUT if nothing is.
			if (mManualLoginlock != null) {
				Log.w(TAG,"ManualLoginlock before");
				mManualLoginlock.lock();
			} else {
				Log.e(TAG,"ManualLoginlock is not initialized");
			}
			
			// For isLineGame() or isKakaoGame(), an empty slot after the lock step leads to a
			// second wait on LoginService.waitLoginResult() before the slot is read.
			if (mManualLoginResult == null && (HSPServiceDomain.isLineGame() || HSPServiceDomain.isKakaoGame())) {
				LoginService.getLoginService().waitLoginResult();
			}
			
			Log.w(TAG,"getLoginResult before");
			result = getLoginResult();
		} else {
			Log.e(TAG, "Invaild Auth View Type: "+authViewType);
			
			result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
		}
		return result;
	}

	/**
	 * Maps the stored Japan login type to a provider name: hangamejp_email becomes email and
	 * hangamejp becomes ixrorio. Any other value, including the "" default, is returned as is.
	 */
	private static String lastOAuthProvider() {
		SharedPreferences mPref = ResourceUtil.getContext().getSharedPreferences("hsp.ixrorio.jp.pref", Context.MODE_PRIVATE);
		String strLoginType = mPref.getString("logintype", "");
		if( "hangamejp_email".equals(strLoginType)) {
			strLoginType = "email";
		} else if("hangamejp".equals(strLoginType)) {
			strLoginType = "ixrorio";
		}
		return strLoginType;
	}
	
	/**
	 * Builds the page for the view type, then runs the shared launch-and-wait sequence. WELCOME,
	 * LOGIN, MAPPING and MAPPING_EMAIL are handled; MAPPING_FACEBOOK returns NOT_LOGIN at once
	 * without touching the result slot.
	 */
	private static HSPResult launchAuthView(AuthViewType authViewType) {
		Log.i(TAG, "launchAuthView: "+authViewType);
		HSPUiUri uri = null;
		if (authViewType == AuthViewType.WELCOME) {
			uri = HSPUiFactory.getUiUri("auth.welcome");
			uri.setParameter("nickname", getDefaultNickname());
			// Ixrorio Japan clears the guestMapping preference first. When isUseJoga() is on and
			// auth.agreement is not true, the agreement page opens with a top bar but no close
			// button; otherwise getIxrorioJapanWelcomeURI fills the welcome URL.
			if ( HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan() ) {
				SharedPreferences mPref = ResourceUtil.getContext().getSharedPreferences("hsp.ixrorio.jp.pref", Context.MODE_PRIVATE);
				mPref.edit().remove("guestMapping").commit();
				
				if(HSPCore.getInstance().getConfiguration().isUseJoga()){
					boolean isAgreementYes = PreferenceUtil.getPreferencesWithPackageNm(HSPCore.getInstance().getGameActivity()).getBoolean("auth.agreement", false);
					Log.d(TAG, "isAgreementYes : "+ isAgreementYes );
					if (isAgreementYes == false) {
						uri.setParameter("weburl", AuthPageUrlUtil.getAgreementPageUrl());
						uri.setParameter("_topbarShow", "true");
						uri.setParameter("_topbarCloseShow", "false");
					} else {
						getIxrorioJapanWelcomeURI(uri);
					}
				} else {
					getIxrorioJapanWelcomeURI(uri);
				}
				
			} else{
				uri.setParameter("weburl", AuthPageUrlUtil.getWelcomePageUrl());
			}
		} else if (authViewType == AuthViewType.LOGIN){
			uri = HSPUiFactory.getUiUri("auth.login");
			uri.setParameter("weburl", AuthPageUrlUtil.getLoginPageUrl());
			uri.setParameter("_closecurrentview", "true");
		} else if (authViewType == AuthViewType.MAPPING){
			uri = HSPUiFactory.getUiUri("auth.mapping");
			// The mapping pages embed the current member nickname, fetched from the connector at
			// this point.
			uri.setParameter("weburl", AuthPageUrlUtil.getMappingPageUrl(getMemberNickname()));
			uri.setParameter("_closecurrentview", "true");
		} else if (authViewType == AuthViewType.MAPPING_EMAIL){
			uri = HSPUiFactory.getUiUri("auth.mapping.email");
			uri.setParameter("weburl", AuthPageUrlUtil.getMappingEmailPageUrl(getMemberNickname()));
			uri.setParameter("_closecurrentview", "true");
		} else {
			Log.e(TAG, "Invaild Auth View Type: "+authViewType);
			return HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
		}
		
		initLoginResult();
		// The close listener reports 4098 as a cancel. Because setLoginResult keeps the first
		// result, it has no effect once the page has already reported. For Ixrorio Japan it
		// reports only while the core is not yet in HSP_STATE_INITIALIZED.
		ViewEventManager.addCloseViewEventListener(new CloseViewEventListener(uri) {
			@Override
			public void onCloseViewEvent() {
				if ( HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan() ) {
					if(HSPCore.getInstance().getCurrentState() != HSPInternalState.HSP_STATE_INITIALIZED) {
						setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
					}
				} else {
		    		setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
				}
			}
		});
		HSPUiLauncher.getInstance().launch(uri);
		
		if (mManualLoginlock != null) {
			Log.w(TAG,"ManualLoginlock before");
			mManualLoginlock.lock();
		} else {
			Log.e(TAG,"ManualLoginlock is not initialized");
		}
		
		if (mManualLoginResult == null && (HSPServiceDomain.isLineGame() || HSPServiceDomain.isKakaoGame())) {
			LoginService.getLoginService().waitLoginResult();
		}
		
		Log.w(TAG,"getLoginResult before");
		return getLoginResult();
	}
	
	/**
	 * Provider-specific login page: naver and ixrorio have their own views and anything else uses
	 * the plain login view, while the URL always comes from getLoginPageUrl(oAuthProvider).
	 * silosLoginAPI reaches it after an auto login fails or is skipped.
	 */
	private static HSPResult launchAuthView(AuthViewType authViewType, String oAuthProvider) {
		Log.i(TAG, "launchAuthView: "+authViewType+" oAuthProvider : " +oAuthProvider);
		
		HSPResult result =  null;
		if (authViewType == AuthViewType.LOGIN) {
			HSPUiUri uri = null;
			if("naver".equals(oAuthProvider)){
				uri = HSPUiFactory.getUiUri("auth.login.naver");
			} else if("ixrorio".equals(oAuthProvider)){
				uri = HSPUiFactory.getUiUri("auth.login.ixrorio");
			} else {
				uri = HSPUiFactory.getUiUri("auth.login");
			}
			uri.setParameter("weburl", AuthPageUrlUtil.getLoginPageUrl(oAuthProvider));
			uri.setParameter("_closecurrentview", "true");
			
			initLoginResult();
			
			ViewEventManager.addCloseViewEventListener(new CloseViewEventListener(uri) {
				@Override
				public void onCloseViewEvent() {
		    		setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
				}
			});
			HSPUiLauncher.getInstance().launch(uri);
			
			if (mManualLoginlock != null) {
				Log.w(TAG,"ManualLoginlock before");
				mManualLoginlock.lock();
			} else {
				Log.e(TAG,"ManualLoginlock is not initialized");
			}
			
			if (mManualLoginResult == null && (HSPServiceDomain.isLineGame() || HSPServiceDomain.isKakaoGame())) {
				LoginService.getLoginService().waitLoginResult();
			}
			
			Log.w(TAG,"getLoginResult before");
			result = getLoginResult();
		} else {
			Log.e(TAG, "Invaild Auth View Type: "+authViewType);
			
			result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
		}
		return result;
	}
	
	/**
	 * Launches the welcome page without initLoginResult and without waiting; it returns right
	 * after the launch, and the WELCOME branch returns null. Its close listener still posts a
	 * timeout into the shared slot. For Ixrorio Japan it uses the Neo welcome URL directly and
	 * clears isMapping.
	 */
	private static HSPResult launchAuthView2(AuthViewType authViewType) {
		Log.i(TAG, "launchAuthView2: "+authViewType);
		HSPUiUri uri = null;
		if (authViewType == AuthViewType.WELCOME) {
			HSPResult result = null;
			uri = HSPUiFactory.getUiUri("auth.welcome");
			uri.setParameter("nickname", getDefaultNickname());
			if ( HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan() ) {
				SharedPreferences mPref = ResourceUtil.getContext().getSharedPreferences("hsp.ixrorio.jp.pref", Context.MODE_PRIVATE);
				uri.setParameter("weburl", AuthPageUrlUtil.getNeoWelcomePageUrl());
				mPref.edit().remove("isMapping").commit();
			} else{
				uri.setParameter("weburl", AuthPageUrlUtil.getWelcomePageUrl());
			}
			ViewEventManager.addCloseViewEventListener(new CloseViewEventListener(uri) {
				@Override
				public void onCloseViewEvent() {
		    		setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
				}
			});
			HSPUiLauncher.getInstance().launch(uri);
			return result;
		} else {
			Log.e(TAG, "Invaild Auth View Type: "+authViewType);
			return HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
		}
	}
	/**
	 * Reuses the welcome view with the change-member-number page, with the top bar and close
	 * button shown. It waits on the lock like the other launchers but has no
	 * LoginService.waitLoginResult step.
	 */
	private static HSPResult launchChangeGuestMemberNoView() {
		Log.i(TAG,"launchChangeGuestMemberNoView");

		HSPUiUri uri = HSPUiFactory.getUiUri("auth.welcome");
		uri.setParameter("weburl", AuthPageUrlUtil.getChangeMemberNoPageUrl());
		uri.setParameter("_topbarShow", "true");
		uri.setParameter("_topbarCloseShow", "true");
				
		initLoginResult();
		ViewEventManager.addCloseViewEventListener(new CloseViewEventListener(uri) {
			@Override
			public void onCloseViewEvent() {
	    		setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
			}
		});
		HSPUiLauncher.getInstance().launch(uri);
		
		if (mManualLoginlock != null) {
			Log.w(TAG,"ManualLoginlock before");
			mManualLoginlock.lock();
		} else {
			Log.e(TAG,"ManualLoginlock is not initialized");
		}
		
		Log.w(TAG,"getLoginResult before");
		return getLoginResult();
		
	}

	/**
	 * ID and IXRORIO share the nickname mapping page; TOAST and BAND open their own mapping views.
	 * Any other type returns NOT_LOGIN before the result slot is reset.
	 */
	private static HSPResult launchNegameMappingView(HSPMappingType mappingType) {
		Log.i(TAG, "launchNegameMappingView: "+mappingType);
		
		HSPResult result = null;
		
		HSPUiUri uri = null;
		if(mappingType == HSPMappingType.ID || mappingType == HSPMappingType.IXRORIO){
			uri = HSPUiFactory.getUiUri("auth.mapping");
			uri.setParameter("weburl", AuthPageUrlUtil.getMappingPageUrl(getMemberNickname()));
			uri.setParameter("_closecurrentview", "true");
		} else if(mappingType == HSPMappingType.TOAST){
			uri = HSPUiFactory.getUiUri("auth.mapping.email");
			uri.setParameter("_closecurrentview", "true");
		} else if(mappingType == HSPMappingType.BAND){
			uri = HSPUiFactory.getUiUri("auth.mapping.band");
			uri.setParameter("_closecurrentview", "true");
		} else {
			Log.e(TAG, "Invaild mapping Type : "+mappingType);
			return HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
		}

		initLoginResult();
		ViewEventManager.addCloseViewEventListener(new CloseViewEventListener(uri) {
			@Override
			public void onCloseViewEvent() {
	    		setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
			}
		});
		HSPUiLauncher.getInstance().launch(uri);
		
		if (mManualLoginlock != null) {
			Log.w(TAG,"ManualLoginlock before");
			mManualLoginlock.lock();
		} else {
			Log.e(TAG,"ManualLoginlock is not initialized");
		}
		
		Log.w(TAG,"getLoginResult before");
		result = getLoginResult();
		
		return result;
	}
	
	/**
	 * The view key is built from the provider: neid, for example, gives auth.login.neid. A null
	 * URI from HSPUiFactory returns NOT_LOGIN; otherwise the Toast login URL is set and the shared
	 * launcher waits for the result.
	 */
	private static HSPResult launchToastAuthView(AuthViewType authViewType, String oAuthProvider) {
		Log.i(TAG, "launchAuthView: "+authViewType+" oAuthProvider : " +oAuthProvider);
		
		HSPResult result =  null;
		HSPUiUri uri = HSPUiFactory.getUiUri("auth.login."+oAuthProvider);
		
		if(uri == null) {
			Log.e(TAG, "Invaild oAuthProvider : "+oAuthProvider);
			result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
		} else {
			uri.setParameter("weburl", AuthPageUrlUtil.getToastLoginPageUrl(oAuthProvider));
			result = launchToastViewAndHndResult(oAuthProvider, uri);
		}
		return result;
	}
	
	/**
	 * ID and IXRORIO both map through the ixrorio page, TOAST uses neid, and FACEBOOK uses the
	 * Facebook view without overwrite.
	 */
	private static HSPResult launchToastMappingView(HSPMappingType mappingType) {
		Log.i(TAG, "launchToastMappingView: "+mappingType);
		
		HSPUiUri uri = null;
		if(mappingType == HSPMappingType.ID || mappingType == HSPMappingType.IXRORIO) {
			uri = HSPUiFactory.getUiUri("auth.mapping");
			uri.setParameter("weburl", AuthPageUrlUtil.getToastLoginPageUrl("ixrorio"));
			uri.setParameter("oAuthProviderName", "ixrorio");
			uri.setParameter("_closecurrentview", "true");
		} else if(mappingType == HSPMappingType.TOAST) {
			uri = HSPUiFactory.getUiUri("auth.mapping");
			uri.setParameter("weburl", AuthPageUrlUtil.getToastLoginPageUrl("neid"));
			uri.setParameter("oAuthProviderName", "neid");
			uri.setParameter("_closecurrentview", "true");
		} else if(mappingType == HSPMappingType.BAND) {
			// BAND uses its own mapping view, with the band Toast login page.
			uri = HSPUiFactory.getUiUri("auth.mapping.band");
			uri.setParameter("weburl", AuthPageUrlUtil.getToastLoginPageUrl("band"));
			uri.setParameter("oAuthProviderName", "band");
			uri.setParameter("_closecurrentview", "true");
		} else if(mappingType == HSPMappingType.FACEBOOK) {
			uri = getFacebookMappingUri("N");
		} else {
			Log.e(TAG, "Invaild mapping Type : "+mappingType);
			return HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
		}

		initLoginResult();
		ViewEventManager.addCloseViewEventListener(new CloseViewEventListener(uri) {
			@Override
			public void onCloseViewEvent() {
	    		setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
			}
		});
		HSPUiLauncher.getInstance().launch(uri);
		
		if (mManualLoginlock != null) {
			Log.w(TAG,"ManualLoginlock before");
			mManualLoginlock.lock();
		} else {
			Log.e(TAG,"ManualLoginlock is not initialized");
		}
		
		Log.w(TAG,"getLoginResult before");
		return getLoginResult();
	}
	
	/**
	 * The view key comes from mappingType.getName(), which is also sent as oAuthProviderName. The
	 * overwrite flag is added before the shared launcher runs, and no weburl is set here, unlike
	 * launchToastAuthView.
	 */
	private static HSPResult launchToastMappingView(HSPMappingType mappingType, String strMappingOverwriteYN) {
		Log.i(TAG, "launchToastMappingView: "+mappingType + " overwriteYN : " + strMappingOverwriteYN);
		
		HSPUiUri uri = HSPUiFactory.getUiUri("auth.login."+mappingType.getName());
		HSPResult result =  null;
		if(uri == null){
			Log.e(TAG, "Invaild mapping Type : "+mappingType);
			result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
		} else {
			uri.setParameter("mappingOverwriteYN", strMappingOverwriteYN);
			result = launchToastViewAndHndResult(mappingType.getName(), uri);
		}
		return result;
	}
	
	/**
	 * Shared tail of the Toast launchers. It sets the provider and close-current-view parameters,
	 * resets the slot, registers a close listener that posts a timeout, launches the view and
	 * waits. No LoginService wait follows in any domain.
	 */
	private static HSPResult launchToastViewAndHndResult(String oAuthProvider, HSPUiUri uri) {
		uri.setParameter("oAuthProviderName", oAuthProvider);
		uri.setParameter("_closecurrentview", "true");
		
		initLoginResult();
		ViewEventManager.addCloseViewEventListener(new CloseViewEventListener(uri) {
			@Override
			public void onCloseViewEvent() {
	    		setLoginResult(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
			}
		});
		HSPUiLauncher.getInstance().launch(uri);
		
		if (mManualLoginlock != null) {
			Log.w(TAG,"ManualLoginlock before");
			mManualLoginlock.lock();
		} else {
			Log.e(TAG,"ManualLoginlock is not initialized");
		}
		
		Log.w(TAG,"getLoginResult before");
		return getLoginResult();
	}
	
	/**
	 * Delegates straight to LoginService with no domain handling.
	 */
	public static HSPResult login(Activity activity, String oAuthProvider) {
		Log.i(TAG,"login(oAuthProvider= "+oAuthProvider);
		return LoginService.getLoginService().login(activity, oAuthProvider);
	}
	
	/**
	 * For gsquare and poketroket, the provider's id goes into a JSON extra-data string and is used
	 * as the channel id with an empty app token; neid also passes its secret as the app token. For
	 * a channel id c1, extraData becomes {"CLIENT_ID":"c1"}, and an empty id leaves extraData as
	 * the empty string. Other providers pass oAuthData on unchanged.
	 */
	public static HSPResult login(Activity activity, String oAuthProvider, OAuthData oAuthData) {
		Log.i(TAG,"login(oAuthProvider= "+oAuthProvider+", mAuthData="+oAuthData+")");
		if("gsquare".equals(oAuthProvider)) {
			String channelId = LncInfoManager.getIdpInfo(oAuthProvider).getId();
			String extraData = "";
			Map<String, Object> extraDataMap = new LinkedHashMap<String, Object>();
			if(TextUtils.isEmpty(channelId) == false) {
				extraDataMap.put("CLIENT_ID", channelId);
				extraData = JSONValue.toJSONString(extraDataMap);
			}
			
			oAuthData = OAuthData.createGlobalGameGSquareOAuthData(channelId, "", oAuthData.oauthToken, oAuthData.oauthTokenSecret, oAuthData.oauthTokenExpireTime, extraData);
		} else if("poketroket".equals(oAuthProvider)) {
			String channelId = LncInfoManager.getIdpInfo(oAuthProvider).getId();
			String extraData = "";
			Map<String, Object> extraDataMap = new LinkedHashMap<String, Object>();
			if(TextUtils.isEmpty(channelId) == false) {
				extraDataMap.put("CLIENT_ID", channelId);
				extraData = JSONValue.toJSONString(extraDataMap);
			}
			
			oAuthData = OAuthData.createGlobalGameGSquareOAuthData(channelId, "", oAuthData.oauthToken, oAuthData.oauthTokenSecret, oAuthData.oauthTokenExpireTime, extraData);
		} else if("neid".equals(oAuthProvider)) {
			LncIdpInfo idpInfo = LncInfoManager.getIdpInfo(oAuthProvider);
			String appKey = idpInfo.getId();
			String appToken = idpInfo.getSecret();
			
			String extraData = "";
			Map<String, Object> extraDataMap = new LinkedHashMap<String, Object>();
			if(TextUtils.isEmpty(appKey) == false) {
				extraDataMap.put("CLIENT_ID", appKey);
				extraData = JSONValue.toJSONString(extraDataMap);
			}
			oAuthData = OAuthData.createGlobalGameGSquareOAuthData(appKey, appToken, oAuthData.oauthToken, oAuthData.oauthTokenSecret, oAuthData.oauthTokenExpireTime, extraData);
		} else if("band".equals(oAuthProvider)){
			LncIdpInfo idpInfo = LncInfoManager.getIdpInfo(oAuthProvider);
			String appKey = idpInfo.getId();
			String appToken = idpInfo.getSecret();
			
			String extraData = "";
			Map<String, Object> extraDataMap = new LinkedHashMap<String, Object>();
			if(TextUtils.isEmpty(appKey) == false) {
				extraDataMap.put("CLIENT_ID", appKey);
				extraData = JSONValue.toJSONString(extraDataMap);
			}
			OAuthData.createGlobalGameGSquareOAuthData(appKey, appToken, oAuthData.oauthToken, oAuthData.oauthTokenSecret, oAuthData.oauthTokenExpireTime, extraData);
			oAuthData = null;
		}
		
		return LoginService.getLoginService().login(activity,oAuthProvider,oAuthData);
	}

	/**
	 * Returns NOT_INITIALIZED when no LoginService exists yet, instead of calling through the
	 * null.
	 */
	static HSPResult login(Activity activity, boolean manualLogin) {
		Log.i(TAG,"login(manualLogin="+manualLogin+")");
		if (LoginService.getLoginService() == null) {
			return HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_INITIALIZED);
		} else {
			return LoginService.getLoginService().login(activity, manualLogin);
		}
	}
	
	/**
	 * Null idp data sends a null map to the connector. A negative idp code becomes the result with
	 * no connector call. Every outcome is stored through setLoginResult, which releases a waiting
	 * login view.
	 */
	public static HSPResult loginByOAuth(String oAuthProvider, OAuthData oAuthData) {
		Log.d(TAG, "loginByOAuth: "+oAuthProvider);
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			IdpData idpData = null;
			if(HSPServiceDomain.isKakaoGame() || HSPServiceDomain.isGreeGame() || (HSPServiceDomain.isNeGame() && HSPServiceDomain.isIdpLogin("band")) || (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook")) || (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("91"))) {
				idpData = LoginService.getLoginService().getIdpData();
			} else {
				idpData = LoginService.getLoginService().getIdpData(oAuthProvider, oAuthData);
			}
			
			if (idpData == null) {
				result = getHSPResult(mSilosConnectorApi.loginByOAuth(oAuthProvider, oAuthData, null));
			} else {
				Log.d(TAG, "loginByOAuth resultCode: "+idpData.getResultCode());
				if (idpData.getResultCode() >= 0) {
					result = getHSPResult(mSilosConnectorApi.loginByOAuth(oAuthProvider, oAuthData, idpData.getIdpDataMap()));
				} else {
					result = HSPResult.getResult("LOGINSERVICE", idpData.getResultCode());
				}
			}
		} else {
			result = getNotInitializedResult();
		}
		setLoginResult(result);
		
		return result;
	}
	
	/**
	 * Calls idpAutoLogin up to getRetryTimes() times, stops at the first success and returns the
	 * last result. With 3 retries and a success on the second try, two calls are made. A retry
	 * count of 0 or less makes no call and returns null.
	 */
	private static HSPResult loginWithRetryAutoLoginIxrorioJp(Activity activity) {
		int maxTryCount =  HSPConfiguration.getInstance(ResourceUtil.getContext()).getRetryTimes();
		Log.d(TAG, "retryTimes: "+ HSPConfiguration.getInstance(ResourceUtil.getContext()).getRetryTimes());
		
		HSPResult result = null;
		for (int i=0; i<maxTryCount; i++) {
			result = idpAutoLogin(activity);
			if (result.isSuccess()) {
				Log.d(TAG,"idpAutoLogin OK: "+result);
				break;
			} else {
				Log.d(TAG,"idpAutoLogin failed: "+result);
			}
		}
		
		return result;
	}
	
	// Relaunch the login view of the last used provider, or log in as guest
	private static HSPResult loginWithRetryLogin(Activity activity, String strOAuthProviderType) {
		
		HSPResult result = null;
		
		// The confirm dialog blocks before the view opens. Any other provider type, including the
		// empty string from lastOAuthProvider, returns null.
		if ( "ixrorio".equals(strOAuthProviderType) || "email".equals(strOAuthProviderType)  || "facebook".equals(strOAuthProviderType)) {
			showAutoLoginAlert(activity);
			result = lastLaunchAuthViewIxrorioJp(AuthViewType.LOGIN, strOAuthProviderType);
		} else if ("guest".equals(strOAuthProviderType)) {
			result = guestLogin();
		}
		
		return result;
	}
	
	/**
	 * LoginService.logout() runs only after the connector logout succeeds, and its result replaces
	 * the connector's result.
	 */
	static HSPResult logout() {
		Log.d(TAG, "logout()");
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			result = getHSPResult(mSilosConnectorApi.logout());
			if (result.isSuccess()) {
				result = LoginService.getLoginService().logout();
			}
		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
	
	public static HSPResult mapByOAuth(String oAuthProvider, OAuthData oAuthData) {
		Log.d(TAG, "mapByOAuth() : "+oAuthProvider);
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			result =  getHSPResult(mSilosConnectorApi.mapByOAuth(oAuthProvider, oAuthData));
			
		} else {
			result = getNotInitializedResult();
		}
		
		// For GlobalGameSG, or GlobalGameCN with facebook login, codes -2130706323 and 1310829 are
		// not stored, so such a result does not release a waiting mapping view.
		if( (HSPServiceDomain.isGlobalGameSG() || ( HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook") )) && (result.getCode() == -2130706323 || result.getCode() == 1310829) ) {
			Log.d(TAG, "setLoginResult is ignore");
		} else {
			// On Ixrorio outside Japan, only a success ends the waiting view. Failures leave it
			// open for another attempt.
			if (HSPServiceDomain.isIxrorio() && !HSPLocaleUtil.isJapan()) {
				if(result.isSuccess()) {
					setLoginResult(result);
				}
			} else {
				setLoginResult(result); 
			}
		}
		return result;
	}
	
	/**
	 * Same storing rules as the two-argument form; only the overwrite flag is added to the
	 * connector call.
	 */
	public static HSPResult mapByOAuth(String oAuthProvider, OAuthData oAuthData, String strMappingOverwriteYN) {
		Log.d(TAG, "mapByOAuth() : "+oAuthProvider + " overwriteYN : " + strMappingOverwriteYN);
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			result =  getHSPResult(mSilosConnectorApi.mapByOAuth(oAuthProvider, oAuthData, strMappingOverwriteYN));
			
		} else {
			result = getNotInitializedResult();
		}
		
		if( (HSPServiceDomain.isGlobalGameSG() || ( HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook") )) && (result.getCode() == -2130706323 || result.getCode() == 1310829) ) {
			Log.d(TAG, "setLoginResult is ignore");
		} else {
			if (HSPServiceDomain.isIxrorio() && !HSPLocaleUtil.isJapan()) {
				if(result.isSuccess()) {
					setLoginResult(result);
				}
			} else {
				setLoginResult(result); 
			}
		}
		
		return result;
	}
	
	/**
	 * Stores every outcome, failures included, unlike the mapByOAuth rules.
	 */
	public static HSPResult mappingDeviceToIdp(String oAuthProvider, OAuthData oAuthData) {
		Log.d(TAG, "mappingDeviceToIdp() : " + oAuthProvider);

		HSPResult result = null;
		if (checkSilosConnector()) {
			result = getHSPResult(mSilosConnectorApi.mappingDeviceToIdp(oAuthProvider, oAuthData));
		} else {
			result = getNotInitializedResult();
		}
		setLoginResult(result);
		return result;
	}

	/**
	 * The dispatch order matters: isLineGame() first, then ObdaNo and NeGame, and the silos
	 * mapping views for every other domain.
	 */
	static HSPResult mappingToAccount(HSPMappingType mappingType) {
		
		if(HSPServiceDomain.isLineGame()) {
			return LoginService.getLoginService().mappingToAccount();
		} else if(HSPServiceDomain.isObdaNo()) {
			return toastMappingToAccount(mappingType);
		} else if(HSPServiceDomain.isNeGame()) {
			return negameMappingToAccount(mappingType);
		} else {
			return silosMappingToAccount(mappingType);
		}
	}
	
	/**
	 * Only ObdaNo supports the overwrite form; other domains get null.
	 */
	static HSPResult mappingToAccount(HSPMappingType mappingType, String strMappingOverwriteYN) {
		if(HSPServiceDomain.isObdaNo()) {
			return toastMappingToAccount(mappingType, strMappingOverwriteYN);
		}
		return null;
	}
	

	public static HSPResult negameMappingToAccount(HSPMappingType mappingType) {
		Log.d(TAG, "negameMappingToAccount()");
		
		if (!checkSilosConnector()) {
			return getNotInitializedResult();
		}
		
		return launchNegameMappingView(mappingType);
	}

	/**
	 * A failed release or a missing connector is stored at once. On success the welcome view is
	 * launched through launchAuthView2, which does not wait.
	 */
	static HSPResult releaseDevice() {
		Log.d(TAG, "releaseDevice");

		HSPResult result = null;
		if (checkSilosConnector()) {
			result =  getHSPResult(mSilosConnectorApi.releaseDevice());
			if (result.isSuccess()) {
				if ( launchAuthView2(AuthViewType.WELCOME) != null  ) {
					setLoginResult(result);
				}
			} else {
				setLoginResult(result);
			}
		} else {
			result = getNotInitializedResult();
			setLoginResult(result);
		}
		return result;
	}
	
	/**
	 * Unlike most login calls, the result is not stored through setLoginResult.
	 */
	static HSPResult resetDevice() {
		Log.d(TAG, "resetDevice()");
		
		if (!checkSilosConnector()) {
			return getNotInitializedResult();
		}
		
		return getHSPResult(mSilosConnectorApi.resetDevice());
	}

	/**
	 * Synchronized on the class together with initLoginResult and getLoginResult, and expects a
	 * non-null result. A failure ends the IDPLogin profiling measure only when it was started and
	 * not yet ended. With no lock, because no launch is pending, the result stays stored until the
	 * next initLoginResult or getLoginResult clears it.
	 */
	public synchronized static void setLoginResult(HSPResult result) {
		Log.i(TAG,"setLoginResult: "+result);
		//게임에서 동시에 복수개의 로그인 요청이 들어오는 경우, 앞에 들어온 것만 Result 값으로 처리하고 나머지는 무시한다. 
		if (mManualLoginResult == null) {
			mManualLoginResult = result;
			if(!result.isSuccess() && 
					ProfilingManager.getEventData().containsKey("IDPLogin") &&
					!ProfilingManager.getProfileData().containsKey("IDPLogin")) {
				ProfilingManager.endTimeMeasure("IDPLogin");
			}
			if (mManualLoginlock != null) {
				mManualLoginlock.unlock();
			}
		} else {
			Log.e(TAG,"setLoginResult> already login result exists: "+mManualLoginResult);
		}
	}

	/**
	 * Same precondition as getLoginType: there is no connector check.
	 */
	public static HSPResult setOnline() {
		return mSilosConnectorApi.setOnline();
	}
	
	/**
	 * Shows the confirm dialog on the UI thread with only its confirm button and hands the lock to
	 * the dialog through release(lock); the calling thread then calls lock(). A null activity
	 * skips the dialog and returns at once.
	 */
	public static void showAutoLoginAlert(Activity activity) {
		
		if( activity != null ) {
			final MutexLock lock = MutexLock.createLock();
			final Activity fActivity = activity;
			fActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String caption = ResourceUtil.getContext().getString(ResourceUtil.INSTANCE.getMappingstringAutoLoginDialogCaptionHangamejp());
					String contents = ResourceUtil.getContext().getString(ResourceUtil.INSTANCE.getMappingstringAutoLoginDialogContentsHangamejp());
					ConfirmDialog authDialog = new ConfirmDialog(fActivity);
					authDialog.setCaption(caption);
					authDialog.setContents(contents);
					authDialog.disableCancelButton();
					authDialog.show();
					authDialog.release(lock);
				}
			});
			lock.lock();
		}
	}
	
	/**
	 * The message comes from HSPResultUtil for the given result; it uses the same dialog-and-lock
	 * pattern as showAutoLoginAlert.
	 */
	public static void showLoginAlert(Activity activity, HSPResult hspResult) {
		
		Log.d(TAG, "showLoginAlert : "+hspResult);
		String message = HSPResultUtil.getErrorMessage(hspResult);
		if( activity != null ) {
			final MutexLock lock = MutexLock.createLock();
			final Activity fActivity = activity;
			final String fMessage = message;
			fActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					InfoDialog authDialog = new InfoDialog(fActivity);
					authDialog.setContents(fMessage);
					authDialog.show();
					authDialog.release(lock);
				}
			});
			lock.lock();
		}
	}
	
	/**
	 * Same dialog-and-lock pattern, using the punishment dialog.
	 */
	public static void showPunishAlert(Activity activity) {
		
		Log.d(TAG, "showPunishAlert");
		if( activity != null ) {
			final MutexLock lock = MutexLock.createLock();
			final Activity fActivity = activity;
			fActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PunishAlertDialog punishAlert = new PunishAlertDialog(fActivity);
					punishAlert.show();
					punishAlert.release(lock);
				}
			});
			lock.lock();
		}
	}
	
	/**
	 * Chooses the login flow: Ixrorio Japan first, then Ixrorio with a saved naver provider, then
	 * Toast, then the rest of Ixrorio. Every other domain uses the Neo flow.
	 */
	public static HSPResult silosLogin(Activity activity, boolean manualLogin) {
		// Read before the branch but used only for the Ixrorio naver check. Japan is tested first,
		// so Ixrorio Japan takes the JP flow whatever the saved provider is.
		String strNativeOAuth = PreferenceUtil.getPreferences().getString("login.oauthprovider", null);
		//Platform별 로그인 로직
		if(HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan()) {
			return silosLoginNeoIxrorioJP(activity, manualLogin);
		} else if(HSPServiceDomain.isIxrorio() && "naver".equals(strNativeOAuth) ) {
			return silosLoginNeo(activity, manualLogin);
		} else if (HSPServiceDomain.isObdaNo()) {
			return silosLoginToast(activity, manualLogin);
		} else {
			if(HSPServiceDomain.isIxrorio()) {
				return silosLoginIxrorioKorea(activity, manualLogin);
			}
			return silosLoginNeo(activity, manualLogin);
		}
	}
	
	/**
	 * The ixrorio provider needs the recommend call to return 0; otherwise 4105 comes back. guest
	 * goes straight to guest login. Any failed auto login opens the provider's login view.
	 */
	public static HSPResult silosLoginAPI(Activity activity, String oAuthProvider) {
		Log.d(TAG, "silosLoginAPI(oAuthProvider="+oAuthProvider);
		
		HSPResult result = null;

		if (checkSilosConnector()) {
			if ("ixrorio".equals(oAuthProvider)) {
				HandleResponse loginTypeResp = mSilosConnectorApi.getRecommendLoginType();
				if (loginTypeResp.getResultCode() != 0) {
					return HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
				}
			} else if ("guest".equals(oAuthProvider)) {
				result = guestLogin();
				return result;
			}
			
			if (HSPServiceDomain.isIxrorio() && "naver".equals(oAuthProvider) ) {
				// On Ixrorio, naver skips auto login. This non-success code makes the naver login
				// view open.
				result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_LOGIN_FAIL);
			} else {
				result = idpAutoLogin(activity);
			}
			
			// Any non-success, including the forced naver code, opens launchAuthView(LOGIN,
			// oAuthProvider) and waits for its result.
			if (!result.isSuccess()) {
				result = launchAuthView(AuthViewType.LOGIN, oAuthProvider);
			}
		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
	
	/**
	 * Decides the Korean Ixrorio flow from loginType. It is 3 when stored login auth data exists;
	 * otherwise it is the server's recommended type, where 0 opens welcome, 1 uses device login
	 * and 2 opens the login view.
	 */
	private static HSPResult silosLoginIxrorioKorea(Activity activity, boolean manualLogin) {
		HSPResult result = null;
		
		if (checkSilosConnector()) {
			
			boolean isEnforcedIdpLogin = LncInfoManager.isEnforcedIdpLogin();
			boolean isHoldIdpLogin = LncInfoManager.isHoldIdpLogin();
			
			int loginType = 0;
			if (mSilosConnectorApi.hasLoginAuthData()) {
				loginType = 3;//auto login
			} else {
				// Guest shortcut: a successful connector guest login returns at once, and a failed
				// one falls through to the recommendation query.
				if ( (HSPServiceDomain.isGlobalGame() && mSilosConnectorApi.hasGuestLoginAuthData()) || 
						(HSPCore.getInstance().getConfiguration().isEnforcedGuestLogin())) {
					HandleResponse guestRes = mSilosConnectorApi.guestLogin();
					if (guestRes.getResultCode() == 0) {
						return getHSPResult(guestRes);
					}
				}
				
				HandleResponse recommendType = mSilosConnectorApi.getRecommendLoginType();
				if (recommendType.getResultCode() != 0) {
					return getHSPResult(recommendType);
					
				} else {
					// A non-zero recommend code returned above is the result; otherwise the result
					// data is cast to Integer as the login type.
					loginType = (Integer)recommendType.getResultData();
				}
			}
			
			Log.i(TAG,"silosLogin(manualLogin="+manualLogin+",enforcedIdpLogin="+isEnforcedIdpLogin+",holdIdpLogin="+isHoldIdpLogin+",loginType="+loginType+")");
			
			if(manualLogin){
				// Manual Login
				if (isEnforcedIdpLogin) {
					// Idp Only Game
					switch (loginType) {
					case 0:
					case 1:
					case 2:
						result =  launchAuthView(AuthViewType.LOGIN);
						break;
					case 3:
						result = idpAutoLogin(activity);
						if (!result.isSuccess()) {
							int errorCode = result.getCode();
							Log.d(TAG,"idpAutoLogin failed: "+result);
							
							// Codes -2130706321 and 1310831 keep the failure as the result, with
							// no alert and no view. The four listed codes show an alert first. A
							// fresh recommend call then decides between the login view and
							// NOT_LOGIN.
							if (errorCode != -2130706321 && errorCode != 1310831) {
								if (errorCode == -2130706426 || errorCode == 1310726 || errorCode == -2130706427 || errorCode == 1310725) {
									showLoginAlert(activity, result);
								}
								
								if (mSilosConnectorApi.getRecommendLoginType().getResultCode() == 0) {
									result =  launchAuthView(AuthViewType.LOGIN);
								} else {
									result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
								}
							}
							
						}
						break;
					default:
						Log.e(TAG,"Invalid loginType : "+loginType);
						result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
						break;
					}
				} else {
	        		switch (loginType) {
					case 0:
						result =  launchAuthView(AuthViewType.WELCOME);
						break;
					case 1:
						result =  getHSPResult(mSilosConnectorApi.deviceLogin());
						if (!result.isSuccess()) {
							// Device login failures show an alert unless the code is -2130706321
							// or 1310831.
							if (result.getCode() != -2130706321 && result.getCode() != 1310831) {
								showLoginAlert(activity, result);
							}
						}
						break;
					case 2:
						result =  launchAuthView(AuthViewType.LOGIN);
						break;
					case 3:
						result = idpAutoLogin(activity);
						if (!result.isSuccess()) {
							int errorCode = result.getCode();
							Log.d(TAG,"idpAutoLogin failed: "+result);
							
							if (errorCode != -2130706321 && errorCode != 1310831) {
								if (errorCode == -2130706426 || errorCode == 1310726 || errorCode == -2130706427 || errorCode == 1310725) {
									showLoginAlert(activity, result);
								}
								
	        					// Example: a manual login with loginType 3, a 1310726 failure and
	        					// recommend code 0 shows the alert, then opens LOGIN when
	        					// isHoldIdpLogin is set, or WELCOME otherwise.
	        					if (mSilosConnectorApi.getRecommendLoginType().getResultCode() == 0) {
									if (isHoldIdpLogin) {
										result = launchAuthView(AuthViewType.LOGIN);
									} else {
										result = launchAuthView(AuthViewType.WELCOME);
									}
	        					} else {
	        						result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
	        					}
							}
						}
						break;
					default:
						Log.e(TAG,"Invalid loginType : "+loginType);
						result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
						break;
					}
	        	}	        		
			} else {
				// Silent Login
				if (isEnforcedIdpLogin) {
					// Idp Only Game
					switch (loginType) {
					// Silent login never opens a view. Only type 3, plus type 1 when IDP login is
					// not enforced, makes a login call; other types return NOT_LOGIN.
					case 3:
						result = idpAutoLogin(activity);
						break;
					default:
						Log.d(TAG,"logged out/reset device : login type = "+loginType);
						result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
						break;
					}
					
				} else {
					switch (loginType) {
					case 1:
						result =  getHSPResult(mSilosConnectorApi.deviceLogin());
						break;
					case 3:
						result = idpAutoLogin(activity);
						break;
					default:
						Log.d(TAG,"logged out/reset device : login type = "+loginType);
						result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
						break;
					}
				}	
			}

		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
	
	/**
	 * There is no recommend query here: after the guest shortcut it tries idpAutoLogin. On a
	 * failure other than -2130706321 or 1310831, a manual login opens LOGIN when IDP login is
	 * enforced or held and WELCOME otherwise, while a silent login returns NOT_LOGIN.
	 */
	private static HSPResult silosLoginNeo(Activity activity, boolean manualLogin) {
		Log.d(TAG, "silosLoginNeo(manualLogin="+manualLogin);
		HSPResult result = null;
		
		if (checkSilosConnector()) {
			
			boolean isEnforcedIdpLogin = LncInfoManager.isEnforcedIdpLogin();
			boolean isHoldIdpLogin = LncInfoManager.isHoldIdpLogin();
			
			if ( (HSPServiceDomain.isGlobalGame() && mSilosConnectorApi.hasGuestLoginAuthData()) ||
					(HSPCore.getInstance().getConfiguration().isEnforcedGuestLogin()) ) {
				HandleResponse guestRes = mSilosConnectorApi.guestLogin();
				if (guestRes.getResultCode() == 0) {
					return getHSPResult(guestRes);
				}
			}
			
			Log.i(TAG,"silosLoginNeo(manualLogin="+manualLogin+",enforcedIdpLogin="+isEnforcedIdpLogin+",holdIdpLogin="+isHoldIdpLogin);
			result = idpAutoLogin(activity);
			
			if (!result.isSuccess()) {
				int errorCode = result.getCode();
				Log.d(TAG,"idpAutoLogin failed: "+result);
				
				if (errorCode != -2130706321 && errorCode != 1310831) {
					if (errorCode == -2130706426 || errorCode == 1310726 || errorCode == -2130706427 || errorCode == 1310725) { 
						showLoginAlert(activity, result);
					}
					
					if (manualLogin) {
						if (isEnforcedIdpLogin) {
							result = launchAuthView(AuthViewType.LOGIN);
							
						} else if (isHoldIdpLogin) {
							result = launchAuthView(AuthViewType.LOGIN);
								
						} else {
							result = launchAuthView(AuthViewType.WELCOME);
							
						}
					} else {
						result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
					}
				}
			}
			
		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
	
	/**
	 * Non-empty extra data from the connector marks a stored login, and the auto login is then
	 * retried as configured. After a failed retry, a manual caller goes back to the last
	 * provider's view or to guest login unless IDP login is held, in which case the failure
	 * stands. Without extra data, a manual caller gets the welcome page.
	 */
	private static HSPResult silosLoginNeoIxrorioJP(Activity activity, boolean manualLogin) {
		Log.d(TAG, "silosLoginNeo(manualLogin="+manualLogin);
		HSPResult result = null;
		
		if (checkSilosConnector()) {
			
			boolean isEnforcedIdpLogin = LncInfoManager.isEnforcedIdpLogin();
			boolean isHoldIdpLogin = LncInfoManager.isHoldIdpLogin();
			
			if ( (HSPServiceDomain.isGlobalGame() && mSilosConnectorApi.hasGuestLoginAuthData()) ||
					(HSPCore.getInstance().getConfiguration().isEnforcedGuestLogin()) ) {
				HandleResponse guestRes = mSilosConnectorApi.guestLogin();
				if (guestRes.getResultCode() == 0) {
					return getHSPResult(guestRes);
				}
			}
			
			Log.i(TAG,"silosLoginNeo(manualLogin="+manualLogin+",enforcedIdpLogin="+isEnforcedIdpLogin+",holdIdpLogin="+isHoldIdpLogin);
			if (!StringUtil.isEmpty(mSilosConnectorApi.getExtraData())) {
				// Auto login
				result = loginWithRetryAutoLoginIxrorioJp(activity);
				
				if (!result.isSuccess()) {
					int errorCode = result.getCode();
					Log.d(TAG,"idpAutoLogin last failed: "+result);
					
					if (errorCode != -2130706321 && errorCode != 1310831) {
						if (errorCode == -2130706426 || errorCode == 1310726 || errorCode == -2130706427 || errorCode == 1310725) { 
							showLoginAlert(activity, result);
						}
						
						if (manualLogin) {
							if(!isHoldIdpLogin) {
								result = loginWithRetryLogin(activity, lastOAuthProvider());
							}
						} else {
							result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
						}
					}
				}
			} else {
				// no ExtraData
				if (manualLogin) {
					result = launchAuthView(AuthViewType.WELCOME);
				} else {
					result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
				}
			}
			
		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
	
	/**
	 * Same decision sequence as silosLoginNeo; silosLogin routes ObdaNo here.
	 */
	private static HSPResult silosLoginToast(Activity activity, boolean manualLogin) {
		Log.d(TAG, "silosLoginToast(manualLogin="+manualLogin);
		HSPResult result = null;
		
		if (checkSilosConnector()) {
			
			boolean isEnforcedIdpLogin = LncInfoManager.isEnforcedIdpLogin();
			boolean isHoldIdpLogin = LncInfoManager.isHoldIdpLogin();

			if ( (HSPServiceDomain.isGlobalGame() && mSilosConnectorApi.hasGuestLoginAuthData()) ||
					(HSPCore.getInstance().getConfiguration().isEnforcedGuestLogin()) ) {
				HandleResponse guestRes = mSilosConnectorApi.guestLogin();
				if (guestRes.getResultCode() == 0) {
					return getHSPResult(guestRes);
				}
			}
			
			Log.i(TAG,"silosLoginNeo(manualLogin="+manualLogin+",enforcedIdpLogin="+isEnforcedIdpLogin+",holdIdpLogin="+isHoldIdpLogin);
			result = idpAutoLogin(activity);
			
			if (!result.isSuccess()) {
				int errorCode = result.getCode();
				Log.d(TAG,"idpAutoLogin failed: "+result);
				
				if (errorCode != -2130706321 && errorCode != 1310831) {
					if (errorCode == -2130706426 || errorCode == 1310726 || errorCode == -2130706427 || errorCode == 1310725) { 
						showLoginAlert(activity, result);
					}
					
					if (manualLogin) {
						if (isEnforcedIdpLogin) {
							result = launchAuthView(AuthViewType.LOGIN);
						} else if (isHoldIdpLogin) {
							result = launchAuthView(AuthViewType.LOGIN);
						} else {
							result = launchAuthView(AuthViewType.WELCOME);
						}
					} else {
						result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN);
					}
				}
			}
			
		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
	
	/**
	 * TOAST mapping uses the email mapping page; every other type uses the nickname mapping page.
	 */
	public static HSPResult silosMappingToAccount(HSPMappingType mappingType) {
		Log.d(TAG, "silosMappingToAccount()");

		if (!checkSilosConnector()) {
			return getNotInitializedResult();
		}else{
			if(mappingType.equals(HSPMappingType.TOAST)){
			return launchAuthView(AuthViewType.MAPPING_EMAIL);
			}else{
			return launchAuthView(AuthViewType.MAPPING);
			}
		}
	}

	/**
	 * With stored auth data it first tries idpAutoLogin and returns on success. A failure shows an
	 * alert for the four listed codes and then falls through to loginByOAuth, as having no stored
	 * data does. It returns null when there is no connector.
	 */
	public static HSPResult silosOAuthLogin(Activity activity, String oAuthProvider,OAuthData oAuthData) {
		Log.i(TAG,"silosOAuthLogin(oAuthProvider= "+oAuthProvider+", oAuthData="+oAuthData+")");
		
		HSPResult result = null;

		if (checkSilosConnector()) {
			int loginType = 0;
			if (mSilosConnectorApi.hasLoginAuthData()) {
				loginType = 3;//auto login
			} else {
				loginType = 7;//nativeOAuth login
			}
			Log.i(TAG,"silosOAuthLogin(oAuthProvider="+oAuthProvider+",oAuthData="+oAuthData+",loginType="+loginType+")");
			if (loginType == 3) {
				result = idpAutoLogin(activity);
				if (result.isSuccess()) {
					return result;
				} else {
					int errorCode = result.getCode();
					Log.d(TAG,"idpAutoLogin failed: "+result);
					
					if (errorCode != -2130706321 && errorCode != 1310831) {
						if (errorCode == -2130706426 || errorCode == 1310726 || errorCode == -2130706427 || errorCode == 1310725) { 
							showLoginAlert(activity, result);
						}
					}
				}
			}
			
			result = loginByOAuth(oAuthProvider, oAuthData);
		}
		
		
		return result;
	}
	
	/**
	 * guest goes straight to guestLogin. For other providers, isIdpAutoLogin false puts a
	 * NOT_SUPPORTED_FUNCTION result in place, so the Toast login view always opens.
	 */
	public static HSPResult silosToastAndAutoLoginAPI(Activity activity, String oAuthProvider, boolean isIdpAutoLogin) {		
		Log.d(TAG, "silosToastLoginAPI(oAuthProvider="+oAuthProvider);
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			if ("guest".equals(oAuthProvider)) {
				result = guestLogin();
				return result;
			} else {
				if(isIdpAutoLogin) {
					result = idpAutoLogin(activity);
				} else {
					result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_NOT_SUPPORTED_FUNCTION);
				}
				
				if (!result.isSuccess()) {
					result = launchToastAuthView(AuthViewType.LOGIN, oAuthProvider);
				}
			}
		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
	
	/**
	 * Toast login with the auto login tried first.
	 */
	public static HSPResult silosToastLoginAPI(Activity activity, String oAuthProvider) {		
		return silosToastAndAutoLoginAPI(activity, oAuthProvider, true);
	}
	
	public static HSPResult toastMappingToAccount(HSPMappingType mappingType) {
		Log.d(TAG, "toastMappingToAccount()");

		if (!checkSilosConnector()) {
			return getNotInitializedResult();
		}
		
		return launchToastMappingView(mappingType);
	}
	
	public static HSPResult toastMappingToAccount(HSPMappingType mappingType, String strMappingOverwriteYN) {
		Log.d(TAG, "toastMappingToAccount()");

		if (!checkSilosConnector()) {
			return getNotInitializedResult();
		}
		
		return launchToastMappingView(mappingType, strMappingOverwriteYN);
	}
	
	/**
	 * Without a connector, the callback gets the not-initialized result and the key passed in.
	 */
	public static void transferAccount(HSPTransferkeyCB cb, String transferKey) {

		if (!checkSilosConnector()) {
			cb.onTransferkeyResult(getNotInitializedResult(), transferKey);
			return;
		}
		
		mSilosConnectorApi.transferAccount(cb, transferKey);
	}
	
	/**
	 * Follows loginByOAuth's idp handling but with no provider data. The IDP-login domains use
	 * getIdpData(); the others use getIdpData(null, null) and send a null map when that returns
	 * null. A negative idp code becomes the result, and nothing is stored through setLoginResult.
	 */
	public static HSPResult updateLoginStatus() {
		Log.d(TAG, "updateLoginStatus()");
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			IdpData idpData = null;
			if (HSPServiceDomain.isKakaoGame() || HSPServiceDomain.isGreeGame() 
					|| (HSPServiceDomain.isNeGame() && HSPServiceDomain.isIdpLogin("band")) 
					|| (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook"))
					|| (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("91"))) {
				idpData = LoginService.getLoginService().getIdpData();
				
				if (idpData.getResultCode() >= 0) {
					result = getHSPResult(mSilosConnectorApi.updateLoginStatus(idpData.getIdpDataMap()));
					
				} else {
					result = HSPResult.getResult("LOGINSERVICE", idpData.getResultCode());
				}
			} else {
				idpData = LoginService.getLoginService().getIdpData(null, null);
				if (idpData == null) {
					result = getHSPResult(mSilosConnectorApi.updateLoginStatus(null));
				} else {
					if (idpData.getResultCode() >= 0) {
						result = getHSPResult(mSilosConnectorApi.updateLoginStatus(idpData.getIdpDataMap()));
						
					} else {
						result = HSPResult.getResult("LOGINSERVICE", idpData.getResultCode());
					}
				}
			}
			
			
		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
	
	/**
	 * As with logout, LoginService.withdrawAccount() runs only after the connector call succeeds,
	 * and its result is the one returned.
	 */
	static HSPResult withdrawAccount() {
		Log.d(TAG, "withdrawAccount()");
		
		HSPResult result = null;
		if (checkSilosConnector()) {
			result = getHSPResult(mSilosConnectorApi.withdrawAccount());
			if (result.isSuccess()) {
				result = LoginService.getLoginService().withdrawAccount();
			}
		} else {
			result = getNotInitializedResult();
		}
		
		return result;
	}
}
