/*
 * Plugs Facebook login into the shared login service. initialize registers the Facebook login view
 * under a UI uri with the navigation bar, top bar and history off, and stores this service in
 * ToastLoginService.mIdpLoginMap under the Facebook provider name. logout closes any active
 * Facebook session and clears its token before the common logout runs.
 */
package com.obdano.hsp.auth.fblogin;

import android.content.Context;

import com.facebook.Session;
import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.util.Log;
import com.cynebex.hsp.auth.login.IdpLoginServiceAbstract;
import com.cynebex.hsp.auth.login.ToastLoginService;
import com.obdano.hsp.auth.fblogin.view.FacebookLoginView;

/**
 * Facebook 로그인 애드온<br>
 * Registers the Facebook login view and adds itself under the FACEBOOK provider name in
 * ToastLoginService.mIdpLoginMap.
 */
public final class FacebookLoginService extends IdpLoginServiceAbstract {
	private static final String TAG = "FacebookLoginService";

	@Override
	public void initialize(Context context) {
		Log.d(TAG, "initialize");

		HSPUiFactory.registerUiUri("auth.login.facebook", FacebookLoginView.class.getName(),
				"_gnbShow=false&_history=false&_topbarShow=false");
		ToastLoginService.mIdpLoginMap.put(HSPOAuthProvider.FACEBOOK.getName(), this);
	}

	@Override
	public HSPResult logout() {
		Log.d(TAG, "logout");
		// Only an active session is closed; with none, logout goes straight to the common logout.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		return super.logout();
	}
}
