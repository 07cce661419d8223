/*
 * Sends login, mapping, logout, withdrawal, device and account-transfer requests to a SILOS login
 * server and keeps the shared login state in step with the replies. Each synchronous operation
 * builds a typed request from the inherited connection fields (mServiceDomain, mGameNo, device
 * IDs), the stored auto-login token, the guest UUID and the static BI data. It sends the request
 * with HSPMashupService, loads the reply, and on status 0 updates loginInfo, the saved token and
 * guest UUID, and moves HSPInternalState to mashup-online. Callers get a HandleResponse with the
 * server status, message and usually the member number; any exception is turned into
 * getErrorMessage(e). getClientId and getOAuthProvider supply domain-dependent values that most
 * requests share. The two transfer operations are asynchronous and report through a callback.
 */
package com.ixrorio.hspls.api;

import android.os.Build;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.DefaultMemberResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.auth.login.LoginService.IdpData;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.request.LoginReqCommonData;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRecommendLoginType;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetTransferKey;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastAutoLogin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastCheckLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastGetDefaultMemberNo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastGuestLogin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastLoginByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastLogout;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastReMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastResetDevice;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastSetOnline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.request.ReqToastWithdrawAccount;
import com.ixrorio.hsp.xdr.hsp13.request.ReqTransferAccount;
import com.ixrorio.hsp.xdr.hsp13.request.ToastLoginReqBiData;
import com.ixrorio.hsp.xdr.hsp13.request.ToastLoginReqOAuthData;
import com.ixrorio.hsp.xdr.hsp13.request.ToastLoginReqOAuthProfile;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRecommendLoginType;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetTransferKey;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastAutoLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastCheckLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastGetDefaultMemberNo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastGuestLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastLoginByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastLogout;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastReMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastResetDevice;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastSetOnline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.AnsToastWithdrawAccount;
import com.ixrorio.hsp.xdr.hsp13.response.AnsTransferAccount;
import com.ixrorio.hsp.xdr.hsp13.response.ToastLoginAnsMemberData;
import com.ixrorio.hspls.HandleResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * SILOS LNC 구현체
 */
public class ToastSilosConnectorApi extends SilosConnectorApi {

	private static final String TAG = "ToastSilosConnectorApi";

	/**
	 * 로그인 구분
	 *
	 * LOGINBYOAUTH 일 때만 회원 정보의 reserved 값을 갱신한다.
	 */
	public enum ServerLoginType {
		AUTO(1),
		UPDATE(2),
		LOGINBYOAUTH(3);

		/**
		 * Numeric code for each login kind; createInfoByLoginTp compares these values rather than
		 * enum identity.
		 */
		final int mValue;

		ServerLoginType(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/**
	 * Static, so every instance shares it. Auto login, OAuth login, logout, guest login, both
	 * mapping calls, status update, setOnline and transferAccount all attach this object. Each
	 * constructor call replaces it, so the most recently built instance decides what every
	 * instance sends. Its reserved field carries the ad ID JSON written by setAdIdToBiData.
	 */
	private static ToastLoginReqBiData silosBiData = new ToastLoginReqBiData();

	/**
	 * Rebuilds the shared BI data so device, network and version values are read when the
	 * connector is created.
	 */
	public ToastSilosConnectorApi() {
		// 최초 BI 데이터 설정
		initSilosBiData();
	}

	/**
	 * OAuth Provider 존재 여부에 따라 clientID 정보를 selective 하게 반환한다.
	 *
	 * @return Login Server에 요청 시 전달되는 clientID
	 */
	private String getClientId() {
		// Precedence is NeGame first, then Ixrorio with a Toast game, then Toast game. Any other
		// domain returns null. On NeGame an empty stored provider falls back to band or neid. A
		// stored "guest" maps to the band or ixrorio client ID, and any other stored name is
		// looked up as is.
		String clientId = null;
		if (HSPServiceDomain.isNeGame()) {
			String oauthProvider = PreferenceUtil.getPreferences().getString("login.oauthprovider", null);
			if (StringUtil.isEmpty(oauthProvider)) {
				if(HSPServiceDomain.isIdpLogin("band")){
					Log.d(TAG , "@@@ getClientId(OAuthProvider.BAND) :" +LncInfoManager.getIdpClientId("band"));
					clientId = LncInfoManager.getIdpClientId("band");
				}else{
					Log.d(TAG , "@@@ getClientId(OAuthProvider.NEID) :" +LncInfoManager.getIdpClientId("neid"));
					clientId = LncInfoManager.getIdpClientId("neid");
				}
			} else {
				if ("guest".equals(oauthProvider)) {
					if(HSPServiceDomain.isIdpLogin("band")){
						Log.d(TAG , "@@@ OAuthProvider.GUEST getClientId(OAuthProvider.BAND) :" +LncInfoManager.getIdpClientId("band"));
						clientId = LncInfoManager.getIdpClientId("band");
					}else{
						Log.d(TAG , "@@@ OAuthProvider.GUEST getClientId(OAuthProvider.IXRORIO) :" +LncInfoManager.getIdpClientId("ixrorio"));
						clientId = LncInfoManager.getIdpClientId("ixrorio");
					}
				} else {
					clientId = LncInfoManager.getIdpClientId(oauthProvider);
				}
			}
		} else if (HSPServiceDomain.isIxrorio() && LncInfoManager.isObdaNo()){
			clientId = LncInfoManager.getIdpInfo("ixrorio").getClientId();
		} else if (HSPServiceDomain.isObdaNo()) {
			clientId = LncInfoManager.getIdpInfo("toast").getClientId();
		}
		return clientId;
	}

	/**
	 * 저장된 게스트 UUID를 반환한다.
	 *
	 * @return 게스트 UUID, 없으면 null
	 */
	private String getGuestUUID() {
		// Returns null when nothing is stored, so requests built with it then carry a null
		// clientUUID.
		return GuestLoginDataManager.hasGuestLoginUUID() ? GuestLoginDataManager.loadGuestLoginUUIDNeo() : null;
	}

	/**
	 * 사용자 OAuthProvider 이름을 반환한다.
	 *
	 * @return 사용자 OAuthProvider 이름
	 */
	private String getOAuthProvider() {
		// Uses the same domain branches as getClientId, but a stored "guest" is returned unchanged
		// instead of being mapped to another provider. Both Toast branches yield "toast", and any
		// other domain yields null. On NeGame with no stored preference, the result is "band" when
		// band IdP login is enabled and "neid" otherwise.
		String oauthProvider = null;
		if(HSPServiceDomain.isNeGame()){
			oauthProvider = PreferenceUtil.getPreferences().getString("login.oauthprovider", null);
			if (StringUtil.isEmpty(oauthProvider)) {
				if(HSPServiceDomain.isIdpLogin("band")){
					oauthProvider = "band";
				}else{
					oauthProvider = "neid";
				}
			}
		} else if (HSPServiceDomain.isIxrorio() && LncInfoManager.isObdaNo()){
			oauthProvider = "toast";
		} else if (HSPServiceDomain.isObdaNo()) {
			oauthProvider = "toast";
		}
		return oauthProvider;
	}

	/**
	 * Get silos bi data
	 *
	 * @return ToastLoginReqBiData
	 */
	public static ToastLoginReqBiData getSilosBiData() {
		// Builds a fresh object on every call and leaves the static field untouched; only
		// initSilosBiData stores the result. deviceIdentifier reuses the UDID read for gameUUID,
		// and osNo is the constant 2, the same value setCommonData sends. reserved is not set
		// here, which is why initSilosBiData fills it afterwards.
		ToastLoginReqBiData silosBiData = new ToastLoginReqBiData();
		silosBiData.gameUUID = DeviceInfoUtil.getUdid(ResourceUtil.getContext());
		silosBiData.deviceIdentifier = silosBiData.gameUUID;
		silosBiData.deviceOS = Build.VERSION.RELEASE;
		silosBiData.deviceModel = Build.MODEL;
		silosBiData.telecom = NetworkUtil.getNetworkOperatorName();
		silosBiData.gameClientVersion = HSPCore.getInstance().getGameVersion();
		silosBiData.marketCode = HSPCore.getInstance().getConfiguration().getMarketCode();
		silosBiData.hspVersion = HSPUtil.getHSPVersion();
		silosBiData.networkingType = DeviceInfoUtil.getNetworkType(ResourceUtil.getContext());
		silosBiData.clientIP = NetworkUtil.getLocalIpAddress();
		silosBiData.osNo = 2;
		silosBiData.countryCode = LocaleUtil.getCountry();
		return silosBiData;
	}

	/**
	 * Replaces the shared BI data, then fills reserved from the stored ad ID when the new object
	 * has none. Without this step, requests built before any setAdIdToBiData call would carry no
	 * reserved value.
	 */
	private void initSilosBiData() {
		Log.i(TAG, "initSilosBiData: ");
		HSPSilosService.getAdId();
		silosBiData = getSilosBiData();
		if(silosBiData.reserved == null) {
			setAdIdToBiData(null);
		}
	}

	/**
	 * Called at the end of both mapByOAuth variants, after the server reply is copied in, so a
	 * replaced message overrides the server's returnMessage while the status code stays.
	 */
	private HandleResponse replaceIxrorioErrorMessage(HandleResponse resultData) {

		// Applies only on the Ixrorio domain and only to these four result codes. The code is kept
		// and only the message is replaced. The returned object is the one passed in, now
		// modified.
		if( HSPServiceDomain.isIxrorio() && (
				   (resultData.getResultCode() == 1310823) ||
				   (resultData.getResultCode() == 5229) ||
				   (resultData.getResultCode() == 69655) ||
				   (resultData.getResultCode() == 1310829)
												 ) ){
			// The message key depends on whether the Ixrorio domain hosts a Toast game.
			if (LncInfoManager.isObdaNo()) {
				resultData.setResultString(ResourceUtil.getString("hsp.toast.auth.login.hid.alert.alreadymapped"));
			}else{
				resultData.setResultString(ResourceUtil.getString("hsp.auth.login.hid.alert.alreadymapped"));
			}
		}
		return resultData;
	}

	/**
	 * 사용자 계정 정보를 저장하기 위한 정보를 담기 위해 사용 되는 공통 정보를 채운다.
	 *
	 * @param commonData 공통 Data Object 객체
	 */
	private void setCommonData(LoginReqCommonData commonData) {
		// Copies loginInfo.sessionId, so the request carries whatever session an earlier
		// getRecommendLoginType stored. The remaining fields come from the inherited connection
		// state, and osNo is fixed at 2.
		commonData.sessionID = loginInfo.sessionId;
		commonData.serviceDomain = mServiceDomain;
		commonData.machineID = mMachineID;
		commonData.mac = mMacAddress;
		commonData.udid = mDeviceId;
		commonData.gameNo = mGameNo;
		commonData.osNo = 2;
	}

	@Override
	public HandleResponse getRecommendLoginType() {
		// Only getRecommendLoginType uses setCommonData. On status 0 it stores the returned
		// session ID in loginInfo, and the next call then sends that ID. The recommended login
		// type is set as result data even when the status is nonzero.
		Log.i(TAG, "getRecommendLoginType()");

		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();

			ReqGetRecommendLoginType req = new ReqGetRecommendLoginType();
			HSPMashupService.makeHeader(req.header);
			setCommonData(req.commonData);

			byte[] response = HSPMashupService.requestSync(req.Save());

			AnsGetRecommendLoginType ans = new AnsGetRecommendLoginType();
			ans.Load(response, 0);

			if (ans.header.status == 0) {
				loginInfo.sessionId = ans.sessionID;
				loginInfo.loginType = ans.loginTypeRecommendedByServer;
				loginInfo.lastLoginIDPUserID = ans.lastLoggedInIDPUserID;
				loginInfo.defaultNickname = ans.defaultNickname;
			}

			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
			resultData.setResultData(ans.loginTypeRecommendedByServer);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public HandleResponse checkLoginStatus(Map params) {
		// params is only logged. The request identifies the user by client ID, guest UUID and
		// stored token. The result data is isLoggedIn(), evaluated after the member info has been
		// refreshed.
		Log.i(TAG, "checkLoginStatusToast: " + params);
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();

			ReqToastCheckLoginStatus req = new ReqToastCheckLoginStatus();
			HSPMashupService.makeHeader(req.header);

			req.serviceDomain = mServiceDomain;
			req.clientID = getClientId();
			req.gameNo = mGameNo;
			req.clientUUID = getGuestUUID();
			if (AuthDataManager.loadLoginAuthDataNeo() != null)
				req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
			req.oAuthProvider = getOAuthProvider();
			Log.i(TAG, "checkLoginStatusNeo oAuthProvider : " + req.oAuthProvider);
			byte[] response = HSPMashupService.requestSync(req.Save());
			AnsToastCheckLoginStatus ans = new AnsToastCheckLoginStatus();
			ans.Load(response, 0);

			// Both 0 and -2130702317 count as success here: the member info is refreshed and the
			// state goes online. Any other status leaves loginInfo unchanged.
			if (ans.header.status == 0 || ans.header.status == -2130702317) {
				loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
				if(HSPInternalState.getCurrentState() != HSPInternalState.HSP_STATE_MASHUP_ONLINE) {
					HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
				}
			}
			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
			resultData.setResultData(isLoggedIn());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	/**
	 * Reuses the existing loginInfo.loginMemberInfo object when there is one, so holders of that
	 * reference see the update. reserved is copied only for LOGINBYOAUTH. For example, after
	 * loginByOAuth stores reserved "R", a later auto login refreshes the other fields but keeps
	 * "R".
	 */
	public LoginMemberInfo createInfoByLoginTp(ToastLoginAnsMemberData member, ServerLoginType type) {
		// 기존 회원 정보 객체가 있으면 재사용한다.
		LoginMemberInfo memberInfo = loginInfo.loginMemberInfo != null ? loginInfo.loginMemberInfo : new LoginMemberInfo();
		memberInfo.memberNo = member.memberNo;
		memberInfo.birth = member.birth;

		memberInfo.oAuthProvider = member.oAuthProvider;
		memberInfo.oAuthUserID = member.oAuthUserID;
		memberInfo.oAuthUserNickName = member.nickname;
		memberInfo.photoURL = member.photoURL;
		memberInfo.thumbnailURL = member.thumbnailURL;
		memberInfo.idType = member.idType;

		memberInfo.displayName = member.displayName;

		Log.d(TAG, "jjw LoginTp : " + type.mValue + " reseved : " + member.reserved);
		if (type.getValue() == ServerLoginType.LOGINBYOAUTH.getValue()) {
			memberInfo.reserved = member.reserved;
		}

		return memberInfo;
	}

	/**
	 * Refresh path used by auto login, status checks, guest login and mapping; it keeps the
	 * previous reserved value.
	 */
	public LoginMemberInfo createLoginMemberInfo(ToastLoginAnsMemberData member) {
		return createInfoByLoginTp(member, ServerLoginType.UPDATE);
	}

	/**
	 * Only loginByOAuth's success path uses this variant, so only it takes reserved from the
	 * server.
	 */
	public LoginMemberInfo createLoginMemberInfoOfLoginByOAuth(ToastLoginAnsMemberData member) {
		return createInfoByLoginTp(member, ServerLoginType.LOGINBYOAUTH);
	}

	@Override
	public boolean hasLoginAuthData() {
		return AuthDataManager.hasLoginAuthDataNeo();
	}

	@Override
	public boolean hasGuestLoginAuthData() {
		return GuestLoginDataManager.hasGuestLoginUUID();
	}

	@Override
	public String getSessionAuthData() {
		Log.i(TAG, "getSessionAuthData()");
		// The format is prefix^clientId^token, with prefix "neo" on NeGame and "toast" elsewhere.
		// For example, mClientId "abc" and token "t1" give "toast^abc^t1" off NeGame. It returns
		// "" when no login auth data is stored. The inherited mClientId is used here, not
		// getClientId().
		return AuthDataManager.loadLoginAuthDataNeo() != null
				? HSPServiceDomain.isNeGame()
				? "neo" + "^" + mClientId + "^" + AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken()
				: "toast" + "^" + mClientId + "^" + AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken() : "";
	}

	@Override
	public String getExtraData() {
		// Returns the bare auto-login token, or "" when no auth data is stored.
		return AuthDataManager.loadLoginAuthDataNeo() != null
				? AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken() : "";
	}

	@Override
	public void deleteGuestLoginAuthData() {
		GuestLoginDataManager.deleteGuestLoginUUID();
	}

	@Override
	public HandleResponse idpAutoLogin(Map params) {
		// params is only logged. With no stored token, the method sends nothing and returns code
		// 16385. Profiling is closed only on the path that sends a request, so an exception leaves
		// the "idpAutoLogin" measure open.
		Log.i(TAG, "idpAutoLoginToast: " + params);
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();

			ProfilingManager.startTimeMeasure("idpAutoLogin");

			ReqToastAutoLogin req = new ReqToastAutoLogin();
			HSPMashupService.makeHeader(req.header);
			if (AuthDataManager.loadLoginAuthDataNeo() != null) {
				req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();

				// Passing null for both arguments asks the login service for its current IdP data.
				// The profile is attached only when that data exists and its result code is
				// non-negative; otherwise the request goes without one.
				IdpData idpData = LoginService.getLoginService().getIdpData(null, null);
				if (idpData != null && idpData.getResultCode() >= 0) {
					Map idpDataMap = idpData.getIdpDataMap();
					ToastLoginReqOAuthProfile  oAuthProfile = new ToastLoginReqOAuthProfile ();
					oAuthProfile.userID = (String)idpDataMap.get("user_id");
					oAuthProfile.nickname = (String)idpDataMap.get("nickname");
					oAuthProfile.profileImageURL = (String)idpDataMap.get("profile_image_url");
					req.oAuthProfile = oAuthProfile;
				}

				req.serviceDomain = mServiceDomain;
				req.clientID = getClientId();
				req.gameNo = mGameNo;
				req.endpoint = "client";
				req.clientUUID = getGuestUUID();
				req.biData = silosBiData;
				req.oAuthProvider = getOAuthProvider();

				byte[] response = HSPMashupService.requestSync(req.Save());
				AnsToastAutoLogin ans = new AnsToastAutoLogin();
				ans.Load(response, 0);

				if (ans.header.status == 0) { // 로그인 성공
					loginInfo.loginStatus= LogInStatus.Status_IDPAutoLogIn.ordinal(); // auto login
					loginInfo.loginType = 3; // auto로 로그인해도 로그인 타입은 idp
					loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
					loginInfo.lastLoginIDPUserID = ans.memberData.oAuthUserID;
					AuthDataManager.saveLoginAuthDataNeo(ans.token);
					if(HSPInternalState.getCurrentState() != HSPInternalState.HSP_STATE_MASHUP_ONLINE) {
						HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
					}
				} else if (ans.header.status == -2130706321 ||
					ans.header.status == 1310831) {
					// 이 오류 코드에서도 memberData는 저장해 놓는다.
					loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
				}

				// On any failed auto login, the stored token is dropped, but only if no guest UUID
				// is stored. A device with a guest UUID keeps its token for the next attempt.
				if (!GuestLoginDataManager.hasGuestLoginUUID()) {
					if (ans.header.status != 0) {
						Log.d(TAG, "======================>>>>>>>>>>>>>> AuthDataManager.clearLoginAuthData()");
						AuthDataManager.clearLoginAuthData();
					}
				}

				resultData.setResultCode(ans.header.status);
				resultData.setResultString(ans.returnMessage);
				// memberData.memberNo is read whatever the status, so the member number the server
				// sends back is returned on failures too.
				resultData.setResultData(ans.memberData.memberNo);

				ProfilingManager.endTimeMeasure("idpAutoLogin");
			} else {
				// 저장된 로그인 토큰이 없다.
				resultData.setResultCode(16385);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public HandleResponse loginByOAuth(String provider, OAuthData oauthData, Map idpDataMap2) {
		// idpDataMap2 is only logged. The provider argument picks the IdP info (consumer key and
		// secret) and the IdP profile. The shape of oAuthData follows getOAuthProvider() instead,
		// so a stored NeGame provider decides which branch runs. When getOAuthProvider() returns
		// "guest" or null, no oAuthData is attached.
		Log.i(TAG, "loginByOAuthToast: " + provider + "|oauthData : "+oauthData);
		Log.i(TAG, "idpDataMap2 : " + idpDataMap2);
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();
			ReqToastLoginByOAuth req = new ReqToastLoginByOAuth();
			// "ixrorioEx" is folded into "ixrorio" before both the IdP info lookup and the IdP
			// data lookup.
			if ("ixrorioEx".equals(provider)) {
				provider = "ixrorio";
			}
			LncIdpInfo lncIdpInfo = LncInfoManager.getIdpInfo(provider);
			IdpData idpData = LoginService.getLoginService().getIdpData(provider, oauthData);
			if (idpData != null && idpData.getResultCode() >= 0) {
				Map idpDataMap = idpData.getIdpDataMap();
				ToastLoginReqOAuthProfile  oAuthProfile = new ToastLoginReqOAuthProfile ();
				oAuthProfile.userID = (String)idpDataMap.get("user_id");
				oAuthProfile.nickname = (String)idpDataMap.get("nickname");
				oAuthProfile.profileImageURL = (String)idpDataMap.get("profile_image_url");
				req.oAuthProfile = oAuthProfile;
			}
			String oauthProvider = getOAuthProvider();
			// toast sends token secret and expiry, band sends the token only, and neid adds
			// refresh token and expiry. ixrorio sends neither secret nor expiry.
			if("toast".equals(oauthProvider)) {	// oauthProvider가 toast일 때
				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.consumerKeySecret = lncIdpInfo.getSecret();
				oAuthData.token = oauthData.oauthToken;
				oAuthData.tokenSecret = oauthData.oauthTokenSecret;
				oAuthData.tokenExpireTime = oauthData.oauthTokenExpireTime;
				req.oAuthData = oAuthData;
			}else if("band".equals(oauthProvider)){	// oauthProvider가 Band일 때
				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.consumerKeySecret = lncIdpInfo.getSecret();
				oAuthData.token = oauthData.oauthToken;
				req.oAuthData = oAuthData;
			}else if("neid".equals(oauthProvider)){	// oauthProvider가 NeID일 때
				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.consumerKeySecret = lncIdpInfo.getSecret();
				oAuthData.token = oauthData.oauthToken;
				oAuthData.refreshToken = oauthData.oauthRefreshToken;
				oAuthData.tokenExpireTime = oauthData.oauthTokenExpireTime;
				req.oAuthData = oAuthData;
			}else if("ixrorio".equals(oauthProvider)){ // oauthProvider가 hangame일 때
				// This branch replaces any profile attached above with one holding only the user
				// ID taken from oauthData.extra, so nickname and image are not sent.
				ToastLoginReqOAuthProfile oAuthProfile = new ToastLoginReqOAuthProfile();
				oAuthProfile.userID = oauthData.extra;
				req.oAuthProfile = oAuthProfile;

				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.token = oauthData.oauthToken;
				req.oAuthData = oAuthData;
			}
			req.serviceDomain = mServiceDomain;
			req.clientID = getClientId();
			req.gameNo = mGameNo;
			req.endpoint = "client";
			req.oAuthProvider = oauthProvider; // 요청한 provider값이 아닌 getOAuthProvider() 값을 전달한다.
			req.biData = silosBiData;
			HSPMashupService.makeHeader(req.header);

			byte[] requestBytes = req.Save();
			ProfilingManager.startTimeMeasure("Login");
			byte[] response = HSPMashupService.requestSync(requestBytes);
			ProfilingManager.endTimeMeasure("Login");
			// Stores Login net of LH, e.g. Login 900 and LH 300 leave 600. Both are recorded only
			// while profiling is on (LH only over the lighthouse transport).
			if (ProfilingManager.getProfileData().get("Login") != null && ProfilingManager.getProfileData().get("LH") != null) {
				ProfilingManager.getProfileData().put("Login", (long) ProfilingManager.getProfileData().get("Login") -
						(long) ProfilingManager.getProfileData().get("LH"));
			}

			AnsToastLoginByOAuth ans = new AnsToastLoginByOAuth();
			ans.Load(response, 0);
			if (ans.header.status == 0) { // 로그인 성공
				// A successful IdP login removes the stored guest UUID before the member state is
				// written, so later requests send no clientUUID.
				deleteGuestLoginAuthData();

				loginInfo.loginMemberInfo = createLoginMemberInfoOfLoginByOAuth(ans.memberData);
				loginInfo.loginStatus = LogInStatus.Status_IDPLogIn.ordinal();
				loginInfo.loginType = 3;
				loginInfo.lastLoginIDPUserID = ans.memberData.oAuthUserID;
				Log.i(TAG, "loginByOAuth() : lastLoginIdType : "+ loginInfo.loginMemberInfo.idType);
				// Stores the member's idType as the last login provider through the package-scoped
				// preference.
				PreferenceUtil.savePreferenceWithPackg("last.login.oauthprovider", loginInfo.loginMemberInfo.idType);

				// Only this login path records the server's OAuth access token in loginInfo.
				loginInfo.oAuthAccessToken = ans.oAuthAccessToken;

				AuthDataManager.saveLoginAuthDataNeo(ans.token);
				if(HSPInternalState.getCurrentState() != HSPInternalState.HSP_STATE_MASHUP_ONLINE) {
					HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
				}
			}  else if (ans.header.status == -2130706321 ||
					ans.header.status == 1310831) {
				// 이 오류 코드에서도 memberData는 저장해 놓는다.
				loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
			}

			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
			resultData.setResultData(ans.memberData.memberNo);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public HandleResponse logout() {
		// On success the member info, login status and type, and the stored token are all cleared.
		// The guest UUID is not touched, so a later guest login can reuse it.
		Log.i(TAG, "logoutNeo()");
		HandleResponse resultData = null;

		try {
			resultData = new HandleResponse();

			ReqToastLogout req = new ReqToastLogout();
			HSPMashupService.makeHeader(req.header);

			req.serviceDomain = mServiceDomain;
			req.clientID = getClientId();
			req.gameNo = mGameNo;

			if (HSPServiceDomain.isNeGame()) {
				req.oAuthProvider = "neid";
			}

			if (AuthDataManager.loadLoginAuthDataNeo() != null)
				req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
			req.biData = silosBiData;
			req.oAuthProvider = getOAuthProvider();
			byte[] response = HSPMashupService.requestSync(req.Save());

			AnsToastLogout ans = new AnsToastLogout();
			ans.Load(response, 0);

			if (ans.header.status == 0) {
				loginInfo.loginMemberInfo = null;
				loginInfo.loginStatus = LogInStatus.Status_NotLogIn.ordinal();
				loginInfo.loginType = 0;
				AuthDataManager.clearLoginAuthData();
			}
			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public HandleResponse guestLogin() {
		// A stored guest UUID is reused. Otherwise a new one is created and saved before the
		// request is sent, so even a failed login leaves it stored and the next attempt reuses the
		// same value. On success the state becomes device login with loginType 1.
		Log.i(TAG, "guestLoginToast()");
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();

			ReqToastGuestLogin req = new ReqToastGuestLogin();
			HSPMashupService.makeHeader(req.header);

			// NeGame guest logins are sent with provider "guest", and every other domain sends
			// "toast".
			if (HSPServiceDomain.isNeGame()) {
				req.oAuthProvider = "guest";
			} else {
				req.oAuthProvider = "toast";
			}
			req.serviceDomain = mServiceDomain;
			req.clientID = getClientId();
			if (AuthDataManager.loadLoginAuthDataNeo() != null)
				req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
			req.gameNo = mGameNo;
			req.endpoint = "client";
			req.biData = silosBiData;
			if (GuestLoginDataManager.hasGuestLoginUUID()) {
				req.clientUUID = GuestLoginDataManager.loadGuestLoginUUIDNeo();
			} else {
				// GlobalGameRoyal and Ixrorio-with-Toast use the device UDID as the guest UUID;
				// other domains use DeviceInfoUtil.getGuestUUID().
				if (HSPServiceDomain.isGlobalGameRoyal() ||
						(HSPServiceDomain.isIxrorio() && LncInfoManager.isObdaNo())) {
					req.clientUUID = DeviceInfoUtil.getUdid(ResourceUtil.getContext());
				} else {
					req.clientUUID = DeviceInfoUtil.getGuestUUID();
				}
				GuestLoginDataManager.saveLoginAuthData(req.clientUUID);
			}

			byte[] response = HSPMashupService.requestSync(req.Save());
			AnsToastGuestLogin ans = new AnsToastGuestLogin();
			ans.Load(response, 0);
			if (ans.header.status == 0) { // 로그인 성공
				loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
				loginInfo.loginStatus= LogInStatus.Status_DeviceLogIn.ordinal();
				loginInfo.loginType = 1;
				AuthDataManager.saveLoginAuthDataNeo(ans.token);
				Log.i(TAG, "guestLogin() : lastLoginIdType : "+ loginInfo.loginMemberInfo.idType);
				PreferenceUtil.savePreferenceWithPackg("last.login.oauthprovider", loginInfo.loginMemberInfo.idType);
				if(HSPInternalState.getCurrentState() != HSPInternalState.HSP_STATE_MASHUP_ONLINE) {
					HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
				}
			} else if (ans.header.status == -2130706321 ||
				ans.header.status == 1310831) {
				// 이 오류 코드에서도 memberData는 저장해 놓는다.
				loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
			}
			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
			resultData.setResultData(ans.memberData.memberNo);
		} catch(Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public HandleResponse mapByOAuth(String provider, OAuthData oauthData) {
		// Links an IdP account to the current member, sending the current token and guest UUID.
		// Unlike loginByOAuth, the oAuthData branch follows the provider argument after the
		// rewrite, or "toast" on Toast game domains. On success the guest UUID is deleted. On
		// NeGame the provider is also saved as "login.oauthprovider", so later getClientId and
		// getOAuthProvider calls follow it.
		Log.i(TAG, "mapByOAuthToast()");
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();
			ReqToastMappingByOAuth req = new ReqToastMappingByOAuth();
			HSPMashupService.makeHeader(req.header);

			if ("ixrorioEx".equals(provider)) {
				provider = "ixrorio";
			}

			LncIdpInfo lncIdpInfo = LncInfoManager.getIdpInfo(provider);
			// Toast game domains always send "toast"; others send the argument after the ixrorioEx
			// rewrite.
			String oauthProvider = HSPServiceDomain.isObdaNo() ? "toast" : provider;
			IdpData idpData = LoginService.getLoginService().getIdpData(provider, oauthData);
			if (idpData != null && idpData.getResultCode() >= 0) {
				Map idpDataMap = idpData.getIdpDataMap();
				ToastLoginReqOAuthProfile  oAuthProfile = new ToastLoginReqOAuthProfile ();
				oAuthProfile.userID = (String)idpDataMap.get("user_id");
				oAuthProfile.nickname = (String)idpDataMap.get("nickname");
				oAuthProfile.profileImageURL = (String)idpDataMap.get("profile_image_url");
				req.oAuthProfile = oAuthProfile;
			}
			if("toast".equals(oauthProvider)) {	// oauthProvider가 toast일 때
				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.consumerKeySecret = lncIdpInfo.getSecret();
				oAuthData.token = oauthData.oauthToken;
				oAuthData.tokenSecret = oauthData.oauthTokenSecret;
				oAuthData.tokenExpireTime = oauthData.oauthTokenExpireTime;
				req.oAuthData = oAuthData;
			}else if("band".equals(oauthProvider)){	// oauthProvider가 Band일 때
				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.consumerKeySecret = lncIdpInfo.getSecret();
				oAuthData.token = oauthData.oauthToken;
				req.oAuthData = oAuthData;
			}else if("neid".equals(oauthProvider)){	// oauthProvider가 NeID일 때
				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.consumerKeySecret = lncIdpInfo.getSecret();
				oAuthData.token = oauthData.oauthToken;
				oAuthData.refreshToken = oauthData.oauthRefreshToken;
				oAuthData.tokenExpireTime = oauthData.oauthTokenExpireTime;
				req.oAuthData = oAuthData;
			}else if("ixrorio".equals(oauthProvider)){ // oauthProvider가 hangame일 때
				ToastLoginReqOAuthProfile oAuthProfile = new ToastLoginReqOAuthProfile();
				oAuthProfile.userID = oauthData.extra;
				req.oAuthProfile = oAuthProfile;

				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.token = oauthData.oauthToken;
				req.oAuthData = oAuthData;
			}

			req.serviceDomain = mServiceDomain;
			req.clientID = getClientId();
			req.clientUUID = getGuestUUID();
			req.gameNo = mGameNo;
			req.endpoint = "client";
			req.oAuthProvider = oauthProvider;
			if (AuthDataManager.loadLoginAuthDataNeo() != null)
				req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
			req.biData = silosBiData;
			byte[] response = HSPMashupService.requestSync(req.Save());
			AnsToastMappingByOAuth ans = new AnsToastMappingByOAuth();
			ans.Load(response, 0);
			if (ans.header.status == 0) { // 로그인 성공
				loginInfo.loginStatus= LogInStatus.Status_IDPLogIn.ordinal();
				loginInfo.loginType = 3;
				loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
				loginInfo.lastLoginIDPUserID = ans.memberData.oAuthUserID;
				AuthDataManager.saveLoginAuthDataNeo(ans.token);
				GuestLoginDataManager.deleteGuestLoginUUID();
				if (HSPServiceDomain.isNeGame()) {
					PreferenceUtil.savePreference("login.oauthprovider" ,oauthProvider);
				}
				Log.i(TAG, "mapByOAuth() : lastLoginIdType : "+ loginInfo.loginMemberInfo.idType);
				PreferenceUtil.savePreferenceWithPackg("last.login.oauthprovider", loginInfo.loginMemberInfo.idType);
				if(HSPInternalState.getCurrentState() != HSPInternalState.HSP_STATE_MASHUP_ONLINE) {
					HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
				}

			}
			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
			resultData.setResultData(ans.memberData.memberNo);

			resultData = replaceIxrorioErrorMessage(resultData);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public HandleResponse mapByOAuth(String provider, OAuthData oauthData, String overwriteYN) {
		// Re-mapping request: provider is passed as given, and only the "toast" path builds
		// oAuthData; every other provider sends just the IdP profile. Unlike the two-argument
		// mapByOAuth, success does not save "login.oauthprovider".
		Log.i(TAG, "mapByOAuthToast() overwriteYN : " + overwriteYN);
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();
			ReqToastReMappingByOAuth req = new ReqToastReMappingByOAuth();
			HSPMashupService.makeHeader(req.header);

			// provider is used as given; "ixrorioEx" is not rewritten here.
			LncIdpInfo lncIdpInfo = LncInfoManager.getIdpInfo(provider);
			String oauthProvider = HSPServiceDomain.isObdaNo() ?  "toast" : provider;
			IdpData idpData = LoginService.getLoginService().getIdpData(provider, oauthData);
			if (idpData != null && idpData.getResultCode() >= 0) {
				Map idpDataMap = idpData.getIdpDataMap();
				ToastLoginReqOAuthProfile  oAuthProfile = new ToastLoginReqOAuthProfile ();
				oAuthProfile.userID = (String)idpDataMap.get("user_id");
				oAuthProfile.nickname = (String)idpDataMap.get("nickname");
				oAuthProfile.profileImageURL = (String)idpDataMap.get("profile_image_url");
				req.oAuthProfile = oAuthProfile;
			}
			if("toast".equals(oauthProvider)) {	// oauthProvider가 toast일 때
				ToastLoginReqOAuthData oAuthData = new ToastLoginReqOAuthData();
				oAuthData.version = 2;
				oAuthData.consumerKey = lncIdpInfo.getId();
				oAuthData.consumerKeySecret = lncIdpInfo.getSecret();
				oAuthData.token = oauthData.oauthToken;
				oAuthData.tokenSecret = oauthData.oauthTokenSecret;
				oAuthData.tokenExpireTime = oauthData.oauthTokenExpireTime;
				req.oAuthData = oAuthData;
			}
			req.serviceDomain = mServiceDomain;
			req.clientID = getClientId();
			req.clientUUID = getGuestUUID();
			req.gameNo = mGameNo;
			req.endpoint = "client";
			req.oAuthProvider = oauthProvider;
			// A null or empty overwriteYN is sent as "N"; any other value is passed through
			// unchanged.
			if (StringUtil.isEmpty(overwriteYN)) {
				req.overwriteYN = "N";
			}else{
				req.overwriteYN = overwriteYN;
			}
			if (AuthDataManager.loadLoginAuthDataNeo() != null)
				req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
			req.biData = silosBiData;
			byte[] response = HSPMashupService.requestSync(req.Save());
			AnsToastReMappingByOAuth ans = new AnsToastReMappingByOAuth();
			ans.Load(response, 0);
			if (ans.header.status == 0) { // 로그인 성공
				loginInfo.loginStatus= LogInStatus.Status_IDPLogIn.ordinal();
				loginInfo.loginType = 3;
				loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
				loginInfo.lastLoginIDPUserID = ans.memberData.oAuthUserID;
				Log.i(TAG, "mapByOAuth() : lastLoginIdType : "+ loginInfo.loginMemberInfo.idType);
				PreferenceUtil.savePreferenceWithPackg("last.login.oauthprovider", loginInfo.loginMemberInfo.idType);
				AuthDataManager.saveLoginAuthDataNeo(ans.token);
				GuestLoginDataManager.deleteGuestLoginUUID();
				if(HSPInternalState.getCurrentState() != HSPInternalState.HSP_STATE_MASHUP_ONLINE) {
					HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
				}

			}
			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
			resultData.setResultData(ans.memberData.memberNo);

			resultData = replaceIxrorioErrorMessage(resultData);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public HandleResponse mappingDeviceToIdp(String provider, OAuthData oauthData) {
		return null;
	}

	/**
	 * Logs the member fields on one line; info must not be null, because each field is read
	 * directly.
	 */
	public void printLoginInfo(String prefix, LoginMemberInfo info) {
		Log.d(TAG, prefix + "memberNo:" + info.memberNo + ", displayName:" + info.displayName + ", idType:" + info.idType + ", oAuthProvider:" + info.oAuthProvider
				+ ", oAuthUserID:" + info.oAuthUserID + ", oAuthUserNickName:" + info.oAuthUserNickName + ", photoURL:" + info.photoURL);
	}

	@Override
	public HandleResponse withdrawAccount() {
		// On success it clears the same state as logout and also the default nickname. The guest
		// UUID stays stored.
		Log.i(TAG, "withdrawAccountToast()");
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();
			ReqToastWithdrawAccount req = new ReqToastWithdrawAccount();

			HSPMashupService.makeHeader(req.header);
			String oauthProvider = getOAuthProvider();
			req.serviceDomain = mServiceDomain;
			req.clientID = getClientId();
			req.clientUUID = getGuestUUID();
			req.gameNo = mGameNo;
			req.oAuthProvider = oauthProvider;
			if (AuthDataManager.loadLoginAuthDataNeo() != null)
				req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
			byte[] response = HSPMashupService.requestSync(req.Save());
			AnsToastWithdrawAccount ans = new AnsToastWithdrawAccount();
			ans.Load(response, 0);
			if (ans.header.status == 0) {
				loginInfo.loginMemberInfo = null;
				loginInfo.defaultNickname = null;
				loginInfo.loginStatus = LogInStatus.Status_NotLogIn.ordinal();
				loginInfo.loginType = 0;
				AuthDataManager.clearLoginAuthData();
			}
			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
		} catch(Exception e) {
			Log.e(TAG, e.getMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public HandleResponse releaseDevice() {
		return null;
	}

	@Override
	public HandleResponse deviceLogin() {
		// Device login and guest login go through the same request.
		return guestLogin();
	}

	@Override
	public HandleResponse resetDevice() {
		// Reads machine ID, MAC and device ID fresh from DeviceInfoUtil instead of using the
		// inherited fields. On success the status becomes Reset, and both the stored token and the
		// guest UUID are deleted.
		Log.i(TAG, "resetDevice()");
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();
			ReqToastResetDevice req = new ReqToastResetDevice();
			HSPMashupService.makeHeader(req.header);

			req.serviceDomain = mServiceDomain;
			req.gameNo = mGameNo;
			req.machineID = DeviceInfoUtil.getUdid(ResourceUtil.getContext());
			req.mac = DeviceInfoUtil.getMacAddress(ResourceUtil.getContext());
			req.udid = DeviceInfoUtil.getDeviceId(ResourceUtil.getContext());
			byte[] response = HSPMashupService.requestSync(req.Save());
			AnsToastResetDevice ans = new AnsToastResetDevice();
			ans.Load(response, 0);
			if (ans.header.status == 0) {
				loginInfo.loginMemberInfo = null;
				loginInfo.defaultNickname = null;
				loginInfo.loginStatus = LogInStatus.Status_Reset.ordinal();
				loginInfo.loginType = 0;
				AuthDataManager.clearLoginAuthData();
				GuestLoginDataManager.deleteGuestLoginUUID();
			}
			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public DefaultMemberResult getDefaultMemberResult(boolean withHardwareIds) {
		// Returns null both on a nonzero status and on any exception, so callers cannot tell the
		// two apart. withHardwareIds is passed on to the UDID and MAC lookups; the device ID
		// lookup does not use it.
		Log.i(TAG, "getDefaultMemberResult() => " + withHardwareIds);

		DefaultMemberResult result = null;

		try {
			ReqToastGetDefaultMemberNo req = new ReqToastGetDefaultMemberNo();
			HSPMashupService.makeHeader(req.header);
			String oauthProvider = getOAuthProvider();
			req.serviceDomain = mServiceDomain;
			req.oAuthProvider = oauthProvider;
			req.gameNo = mGameNo;
			req.machineID = DeviceInfoUtil.getUdid(ResourceUtil.getContext(), withHardwareIds);
			req.mac = DeviceInfoUtil.getMacAddress(ResourceUtil.getContext(), withHardwareIds);
			req.udid = DeviceInfoUtil.getDeviceId(ResourceUtil.getContext());
			Log.i(TAG, "machineID : " + req.machineID + " |mac : " + req.mac + " |udid : " + req.udid);

			byte[] response = HSPMashupService.requestSync(req.Save());
			AnsToastGetDefaultMemberNo ans = new AnsToastGetDefaultMemberNo();
			ans.Load(response, 0);
			if (ans.header.status == 0) {
				result = new DefaultMemberResult();
				result.defaultMemberNo = ans.defaultMemberNo;
				result.defaultNickname = ans.defaultNickname;
				result.isMapping = ans.isMapping;
				result.returnMessage = ans.returnMessage;
				result.reserved = ans.reserved;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}

		return result;
	}

	@Override
	public String getDefaultNickname() {
		// Asks without hardware IDs and yields null whenever getDefaultMemberResult fails.
		DefaultMemberResult result = getDefaultMemberResult(false);
		return result != null ? result.defaultNickname : null;
	}

	@Override
	public HandleResponse exportByOAuth(String provider, OAuthData oauthData) {
		return null;
	}

	@Override
	public HandleResponse importByOAuth(String provider, OAuthData oauthData) {
		return null;
	}

	@Override
	public void getTransferkey(final HSPCore.HSPTransferkeyCB transferkeyCB) {
		// Asynchronous: returns at once, and the callback, when non-null, later gets the key or
		// null. Builds the header with MashupMessageUtil rather than HSPMashupService.
		// loginInfo.loginMemberInfo must already be set, because its memberNo is read before the
		// request is sent.
		Log.i(TAG, "getTransferkey()");

		int validTime = HSPConfiguration.getInstance(ResourceUtil.getContext()).getTransferKeyValidTime();
		// Caps the configured lifetime at 86000. For example, 100000 becomes 86000 and 3600 stays
		// 3600; values below the cap, including negative ones, pass through.
		validTime = validTime > 86000 ? 86000 : validTime;
		Log.d(TAG, "Configuration valideTime : " + validTime);

		ReqGetTransferKey req = new ReqGetTransferKey();
		MashupMessageUtil.makeHeader(req.header);

		req.memberNo  = loginInfo.loginMemberInfo.memberNo;
		req.gameNo = mGameNo;
		req.validTime = validTime;
		req.reserved = "";

		Log.d(TAG, "getTransferkey send data ("+req.memberNo+ ","+req.gameNo+ "," + req.validTime+")");

		MashupMessageUtil.request(req, new HSPUiResHandler() {
			@Override
			public void onReceive(Object context, HSPResult result, byte[] content) {
				if (result.isSuccess()) {
					AnsGetTransferKey ans = new AnsGetTransferKey();
					MashupMessageUtil.load(ans, content);
					if (transferkeyCB != null) {
						// When the transport succeeds, the result carries the server's status
						// code, which may still be nonzero, together with the returned key.
						transferkeyCB.onTransferkeyResult(HSPResult.getResult("MASHUP", ans.header.status), ans.transferKey);
					}
				} else {
					if (transferkeyCB != null) {
						transferkeyCB.onTransferkeyResult(HSPResult.getResult("MASHUP", result.getCode()), null);
					}
				}
			}
		});
	}

	@Override
	public void transferAccount(final HSPCore.HSPTransferkeyCB transferkeyCB, String transferKey) {
		Log.i(TAG, "transferAccount()");

		int validTime = HSPConfiguration.getInstance(ResourceUtil.getContext()).getTransferKeyValidTime();
		validTime = validTime > 86000 ? 86000 : validTime;
		Log.d(TAG, "Configuration valideTime : " + validTime);

		final ReqTransferAccount req = new ReqTransferAccount();
		HSPMashupService.makeHeader(req.header);

		req.memberNo  = loginInfo.loginMemberInfo.memberNo;
		req.gameNo = mGameNo;
		req.endpoint = "client";
		req.biData = silosBiData;
		req.transferKey = transferKey;

		printLoginInfo(">>> previous".concat("::: "), loginInfo.loginMemberInfo);
		Log.d(TAG, "transeferAccount send data ("+req.memberNo+ ","+req.gameNo+ "," + req.endpoint+","+req.biData+")");

		MashupMessageUtil.request(req, new HSPUiResHandler() {
			@Override
			public void onReceive(Object context, HSPResult result, byte[] content) {
				Log.d(TAG, "onReceive result : " + result);
				if (result.isSuccess()) {
					AnsTransferAccount ans = new AnsTransferAccount();
					MashupMessageUtil.load(ans, content);
					if (ans.header.status == 0) {
						loginInfo.loginMemberInfo.memberNo = ans.memberData.memberNo;
						printLoginInfo(">>> after".concat("::: "), loginInfo.loginMemberInfo);
					}
					if (transferkeyCB != null) {
						transferkeyCB.onTransferkeyResult(HSPResult.getResult("MASHUP", ans.header.status, ans.returnMessage), req.transferKey);
					}
				} else {
					if (transferkeyCB != null) {
						transferkeyCB.onTransferkeyResult(HSPResult.getResult("MASHUP", result.getCode()), null);
					}
				}
			}
		});
	}

	@Override
	public HandleResponse updateLoginStatus(Map params) {
		Log.i(TAG, "updateLoginStatusToast: " + params);
		HandleResponse resultData = null;
		try {
			resultData = new HandleResponse();

			ReqToastUpdateLoginStatus req = new ReqToastUpdateLoginStatus();
			HSPMashupService.makeHeader(req.header);
			if (AuthDataManager.loadLoginAuthDataNeo() != null) {
				req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
			}

			IdpData idpData = LoginService.getLoginService().getIdpData(null, null);
			if (idpData != null && idpData.getResultCode() >= 0) {
				Map idpDataMap = idpData.getIdpDataMap();
				ToastLoginReqOAuthProfile  oAuthProfile = new ToastLoginReqOAuthProfile ();
				oAuthProfile.userID = (String)idpDataMap.get("user_id");
				oAuthProfile.nickname = (String)idpDataMap.get("nickname");
				oAuthProfile.profileImageURL = (String)idpDataMap.get("profile_image_url");
				req.oAuthProfile = oAuthProfile;
			}
			req.clientUUID = getGuestUUID();
			req.oAuthProvider = getOAuthProvider();
			Log.i(TAG, "updateLoginStatusToast oAuthProvider : " + req.oAuthProvider);

			req.serviceDomain = mServiceDomain;
			req.clientID = getClientId();
			req.gameNo = mGameNo;
			req.endpoint = "client";
			req.biData = silosBiData;
			req.memberNo = loginInfo.loginMemberInfo.memberNo;

			byte[] response = HSPMashupService.requestSync(req.Save());
			AnsToastUpdateLoginStatus ans = new AnsToastUpdateLoginStatus();
			ans.Load(response, 0);

			// Treats the same two statuses as checkLoginStatus does: the member info is refreshed
			// and the state goes online.
			if (ans.header.status == 0 || ans.header.status == -2130702317) {
				loginInfo.loginMemberInfo = createLoginMemberInfo(ans.memberData);
				if(HSPInternalState.getCurrentState() != HSPInternalState.HSP_STATE_MASHUP_ONLINE) {
					HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
				}
			}
			resultData.setResultCode(ans.header.status);
			resultData.setResultString(ans.returnMessage);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			resultData = getErrorMessage(e);
		}
		return resultData;
	}

	@Override
	public void setAdIdToBiData(HashMap adIdMap) {
		Log.i(TAG, "setAdIdToBiData: " + adIdMap);
		if(adIdMap == null || adIdMap.get("EXTERNAL_DEVICEID") == null) {
			// 전달된 값이 없으면 저장되어 있던 값을 사용한다.
			String reservedAdid = PreferenceUtil.getValPreferenceWithPackg("EXTERNAL_DEVICEID");
			if(adIdMap == null) {
				adIdMap = new HashMap<>();
			}
			adIdMap.put("EXTERNAL_DEVICEID", reservedAdid);
		}
		silosBiData.reserved = SimpleJsonParser.map2Json(adIdMap);
	}

	@Override
	public HSPResult setOnline() {
		Log.d(TAG, "requestOnlineToast");

		ReqToastSetOnline req = new ReqToastSetOnline();
		AnsToastSetOnline ans = new AnsToastSetOnline();

		HSPMashupService.makeHeader(req.header);
		req.serviceDomain = HSPServiceDomain.getServiceDomain();
		req.gameNo = HSPCore.getInstance().getGameNo();
		req.memberNo = HSPCore.getInstance().getMemberNo();
		req.endpoint = "client";
		req.clientID = LncInfoManager.getIdpClientId();
		if (AuthDataManager.loadLoginAuthDataNeo() != null)
			req.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
		req.biData = silosBiData;

		try {
			byte[] response = HSPMashupService.syncCall(req.Save());
			if (response == null) {
				Log.e(TAG, "HSP Server timeout login failed");
				return HSPResult.getResult("MASHUP", HSPResultCode.HSP_RESULT_CODE_TIMEOUT);
			}

			ans.Load(response, 0);
			Log.d(TAG, "ansOnline.header.status : " + Integer.toHexString(ans.header.status));
		} catch (Exception e) {
			Log.e(TAG, "login failed", e);
			return HSPResult.getResult("MASHUP", HSPResultCode.HSP_RESULT_CODE_CONNECTION_FAIL);
		}
		return HSPResult.getResult("MASHUP", ans.header.status);
	}

}
