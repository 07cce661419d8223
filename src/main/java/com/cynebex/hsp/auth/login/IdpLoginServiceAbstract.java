/*
 * Base class for identity-provider login services. login goes through onlyManualLogin, which calls
 * HSPSilosService.silosToastAndAutoLoginAPI with false. logout returns a success result, and
 * withdrawAccount just calls logout. Subclasses must implement initialize and may override
 * getIdpData, which returns null here.
 */
package com.cynebex.hsp.auth.login;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginService.IdpData;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

public abstract class IdpLoginServiceAbstract {
	
	private static final String TAG = "IdpLoginServiceAbstract";
	
	public HSPResult login(Activity activity, String oAuthProvider) {
		Log.d(TAG, "login : oAuthProvider : "+oAuthProvider);
		return onlyManualLogin(activity, oAuthProvider);
	}

	public HSPResult logout() {
		Log.d(TAG, "logout");
		return HSPResult.getSuccessResult("LOGINSERVICE");
	}

	public HSPResult withdrawAccount() {
		Log.d(TAG, "withdrawAccount");
		return logout();
	}
	
	protected abstract void initialize(Context context);
	
	/*
	 * 처리를 TOAST 에서 처리한다.
	 */
	public HSPResult onlyManualLogin(Activity activity, String oAuthProvider) {
		return HSPSilosService.silosToastAndAutoLoginAPI(activity, oAuthProvider, false);
	}
	
	/*
	 * 처리를 TOAST 에서 처리한다.
	 */
	public HSPResult autoAndManualLogin(Activity activity, String oAuthProvider) {
		Log.d(TAG, "login : oAuthProvider : "+oAuthProvider);
		// The provider used last is read from package preferences.
		String lastLoginOAuthProvider = PreferenceUtil.getValPreferenceWithPackg("last.login.oauthprovider");
		Log.d(TAG, "lastLoginOAuthProvider : "+lastLoginOAuthProvider);

		// If the provider differs, case-insensitively, from the one used last, the auto-login path
		// runs. A null stored value also takes this path, because equalsIgnoreCase(null) is false.
		// A null oAuthProvider throws.
		if(!oAuthProvider.equalsIgnoreCase(lastLoginOAuthProvider) ) {
			return HSPSilosService.silosToastAndAutoLoginAPI(activity, oAuthProvider, false);
		} else {
			// If the provider matches the one used last, for example "google" against "GOOGLE",
			// silosToastLoginAPI is called instead.
			return HSPSilosService.silosToastLoginAPI(activity, oAuthProvider);
		}
	}

	/**
	 * 게임 별 IDPLoginService 별 getIdpData 정의
	 */
	public IdpData getIdpData(String oAuthProvider, OAuthData oauthData) {
		return null;
	}


}
