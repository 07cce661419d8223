package com.cynebex.hsp.auth.login;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.cynebex.hsp.auth.login.view.ToastLoginWebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 엔진 메인 로그인 서비스<br>
 * 멤버십 엔진을 로그인을 위한 메인 서비스 
 */
public class ToastLoginService extends LoginService {

	private static final String TAG = "ToastLoginService";
	/**
	 * Shared by every instance and keyed by provider name. The getIdpData, login, logout and
	 * withdrawAccount methods look up an add-on here and fall back to the base behaviour when no
	 * entry matches.
	 */
	public static HashMap mIdpLoginMap =  new HashMap();
	
	/**
	 * Candidate add-on classes, tried in this order. A class absent from the build is skipped, so
	 * this list may name providers that are never registered.
	 */
	private static List mIdpClassNmList = Arrays.asList(
			"com.cynebex.hsp.auth.login.CyneBexLoginService",
			"com.cynebex.hsp.auth.login.OneBuildLoginService",
			"com.obdano.hsp.auth.fblogin.FacebookLoginService",
			"com.obdano.hsp.auth.hanlogin.IxrorioLoginService",
			"com.obdano.hsp.auth.naverlogin.NaverLoginService",
			"com.obdano.hsp.auth.paycologin.PaycoLoginService",
			"com.obdano.hsp.auth.linelogin.LineLoginService",
			"com.obdano.hsp.auth.baidulogin.BaiduLoginService",
			"com.obdano.hsp.auth.toast360login.Toast360LoginService",
			"com.obdano.hsp.auth.milogin.MiLoginService",
			"com.obdano.hsp.auth._37login._37LoginService",
			"com.obdano.hsp.auth.uclogin.UcLoginService",
			"com.obdano.hsp.auth.bilibililogin.BiliBiliLoginService",
			"com.obdano.hsp.auth.flymelogin.FlymeLoginService",
			"com.obdano.hsp.auth.hanjp.emaillogin.HanEmailJpLoginService",
			"com.obdano.hsp.auth.hanjp.oauthlogin.IxrorioJpLoginService",
			"com.obdano.hsp.auth.huaweilogin.HuaweiLoginService",
			"com.obdano.hsp.auth.oppologin.OppoLoginService",
			"com.obdano.hsp.auth.lenovologin.LenovoLoginService",
			"com.obdano.hsp.auth.anzhilogin.AnzhiLoginService",
			"com.obdano.hsp.auth.wandjlogin.WandouLoginService",
			"com.obdano.hsp.auth.vivo.VivoLoginService"
	);
		
	/**
	 * 엔진의 로그인 서비스를 초기화한다.<br>
	 */	
	public static void initialize(Context context) {
		Log.d(TAG, "initialize");
		
		// Welcome login is switched off before any add-on is initialized.
		HSPLoginService.setWelcomeLogin(false);
		
		// 투스트 기본 로그인 웹뷰 등록
	    HSPUiFactory.registerUiUri("auth.login.webview", ToastLoginWebView.class.getName(), "_gnbShow=false&_history=false&_topbarShow=false");
	    
	    // Each entry is tried on its own, so one missing or failing class does not stop the rest.
	    Iterator itr = mIdpClassNmList.iterator();
	    while (itr.hasNext()) {
	    	createInstance((String)itr.next(), context);
	    }
	    
	    // 로그인 서비스 등록	    
		ToastLoginService loginService = new ToastLoginService();
	    // Registered only after every add-on has had its chance to initialize.
	    LoginService.setLoginService(loginService);
	    
	    Log.d(TAG, mIdpLoginMap.toString());
	}
	
	public static void createInstance(String idpClassNm, Context context)
	{
		// Any exception is logged as a missing class. That covers an absent class, a missing
		// public no-arg constructor, a class that is not an IdpLoginServiceAbstract, and a failure
		// inside initialize.
		try {
			// 클래스로더를 이용해서 애드온을 실제 사용할 수 있도록 한다.
			Class<?> c = Class.forName(idpClassNm);		
			IdpLoginServiceAbstract idpLoginService = (IdpLoginServiceAbstract) c.newInstance();
			idpLoginService.initialize(context);
			Log.i(TAG, "there is class : " + idpClassNm);
		} catch(Exception e) {
			// 클래스가 없으면 처리 하지 않음
			Log.i(TAG, "there is no class : " + idpClassNm);
		}
	}

	/**
	 * 사용자 ID를 반환한다.
	 * 
	 * @return 사용자 ID
	 */
	public String getUserId()
	{
		Log.d(TAG, "getUserId");
		
		HSPCore hspCore = HSPCore.getInstance();
		return hspCore.getMemberID();
	}
		
	/**
	 * ID Provider, OAuth 및 P2PToken 정보를 반환한다.<br>
	 * 
	 * @param oAuthProvider string value of ID Provider name
	 * @param oAuthData user auth data
	 * @return {@link IdpData} ID Provider, OAuth 및 P2PToken 정보 
	 */
	public IdpData getIdpData(String oAuthProvider, OAuthData oAuthData){
		Log.d(TAG, "getIdpData : oAuthProvider : " + oAuthProvider + " oAuthData : " + oAuthData);
		
		Context appContext = ResourceUtil.getContext();
		// Uses the provider saved by the last login(activity, oAuthProvider) call, not the
		// oAuthProvider argument, to pick the add-on.
		String curProvider = PreferenceUtil.getPreferencesWithPackageNm(appContext).getString("login.oauthprovider", "");
		
		Log.d(TAG, "getIdpData : curProvider : " + curProvider);
		
		IdpLoginServiceAbstract idpLoginService = (IdpLoginServiceAbstract) mIdpLoginMap.get(curProvider);
		if (idpLoginService != null) {
			return idpLoginService.getIdpData(oAuthProvider, oAuthData) ;
		} else {
			return super.getIdpData(oAuthProvider, oAuthData);
		}
	}

	/**
	 * 로그인을 수행한다.<br>
	 * 
	 * @param activity 로그인을 실행하는 현재 액티비티
	 * @param autoLogin
	 *            true 일 경우 자동로그인
	 * @return 로그인 성공여부 
	 */
	public HSPResult login(Activity activity, boolean autoLogin) {
		return HSPSilosService.silosLogin(activity, autoLogin);
	}
	
	/**
	 * 투스트 로그인을 수행한다.<br>
	 * 
	 * @param activity 로그인을 실행하는 현재 액티비티
	 * @return 로그인 성공여부 
	 */
	public HSPResult login(Activity activity,  String oAuthProvider) {
		Log.d(TAG, "login : oAuthProvider : " + oAuthProvider);
		
		Context appContext = ResourceUtil.getContext();
		// Saved before dispatch and whether or not an add-on exists, so a later getIdpData
		// resolves to the same provider.
		PreferenceUtil.savePreference(PreferenceUtil.getPreferencesWithPackageNm(appContext), "login.oauthprovider", oAuthProvider);
		
		IdpLoginServiceAbstract idpLoginService = (IdpLoginServiceAbstract) mIdpLoginMap.get(oAuthProvider);
		if (idpLoginService != null) {
			return idpLoginService.login(activity, oAuthProvider);
		} else {
			return HSPSilosService.silosToastLoginAPI(activity, oAuthProvider);
		}
	}

	/**
	 * 어플리케이션에서 관리하는 별도의 사용자 ID로 로그인하는 기능은 지원하지 않는다.
	 * 
	 * @param activity
	 *            로그인을 실행하는 현재 액티비티
	 * @param authType 인증 유형
	 * @param handler login 결과를 받을 handler
	 */
	public void appLogin(Activity activity, LoginService.HSPAuthType authType, HSPResHandler handler) {
		// Always throws; callers must not use app-managed IDs with this service.
		throw new RuntimeException("Not Supported Method: appLogin");
	}

	/**
	 * 로그아웃 하며 세션 정보를 삭제한다.<br>
	 * 
	 * @return 로그아웃 결과
	 */
	public HSPResult logout() {
		Log.d(TAG, "logout");
		
		Context appContext = ResourceUtil.getContext();
		// Reads "last.login.oauthprovider", a different key from the "login.oauthprovider" that
		// login writes.
		String lastLoginIdType = PreferenceUtil.getPreferencesWithPackageNm(appContext)
				.getString("last.login.oauthprovider", "");
		
		Log.d(TAG, "logout : lastLoginIdType : " + lastLoginIdType);
		
		IdpLoginServiceAbstract idpLoginService = (IdpLoginServiceAbstract) mIdpLoginMap.get(lastLoginIdType);
		
		// Cleared on both paths, before delegating.
		HSPLoginService.setWelcomeLogin(false);
		
		if (idpLoginService != null) {
			return idpLoginService.logout();
		} else {
			// With no matching add-on, success is reported and nothing else is done.
			return HSPResult.getSuccessResult("LOGINSERVICE");
		}
	}

	/**
	 * 사용자의 계정을 탈퇴한다.
	 * 
	 * @return 탈퇴 결과
	 */
	public HSPResult withdrawAccount() {
		// Resolves the provider the same way as logout, with the same success fallback.
		Context appContext 			= ResourceUtil.getContext();
		String lastLoginIdType 		= PreferenceUtil.getPreferencesWithPackageNm(appContext)
				.getString("last.login.oauthprovider", "");
		
		Log.d(TAG, "withdrawAccount : lastLoginIdType : " + lastLoginIdType);
		
		IdpLoginServiceAbstract idpLoginService = (IdpLoginServiceAbstract) mIdpLoginMap.get(lastLoginIdType);
		
		HSPLoginService.setWelcomeLogin(false);
		
		if (idpLoginService != null) {
			return idpLoginService.withdrawAccount();
		} else {
			return HSPResult.getSuccessResult("LOGINSERVICE");
		}
	}
}
