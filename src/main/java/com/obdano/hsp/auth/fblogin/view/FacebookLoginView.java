package com.obdano.hsp.auth.fblogin.view;

import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.util.Log;
import com.cynebex.hsp.auth.login.LoginUtil;
import com.cynebex.hsp.auth.login.view.ToastLoginView;
import com.obdano.hsp.auth.fblogin.FbLoginUtil;

/**
 * Facebook 로그인 뷰<br>
 * Runs the Facebook SDK login for the login type the uri gives (login, mapping or overwrite
 * mapping); FbLoginUtil ends it with the token login page or the login result.
 */
public class FacebookLoginView extends ToastLoginView {
	private static final String TAG = "FacebookLoginView";

	public FacebookLoginView(HSPUiUri uri) {
		super(uri);
		Log.d(TAG, "FacebookLoginView");
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		FbLoginUtil.facebookSdkLogin(LoginUtil.mLoginTp);
	}
}
