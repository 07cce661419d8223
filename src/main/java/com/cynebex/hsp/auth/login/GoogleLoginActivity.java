/*
 * Runs Google sign-in for the login flow and turns the result into a token login. On create it
 * makes sure GET_ACCOUNTS is granted, asking at runtime on Android M and later. It then sets up
 * the shared game helper from OneBuildLoginService with this activity as listener and starts a
 * user-initiated sign-in. When sign-in succeeds, an OAuth token is fetched on a pool thread, saved
 * in preferences and sent in a token-login URL through LoginUtil with a GoogleCB callback. Each
 * failure path stores one of the ERROR_CODE values with setResult and finishes. A static instance
 * guarded by a lock lets callbacks finish the running activity through requestDestroy.
 */
package com.cynebex.hsp.auth.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.GameHelper.GameHelperListener;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.DeviceController;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.cynebex.hsp.auth.login.OneBuildLoginService.GGLoginResultType;

public class GoogleLoginActivity extends Activity implements GameHelperListener {
	private static final String TAG = "GoogleLoginActivity";

	private static final int MY_PERMISSION_REQUEST_GETACCOUNT = 10;
	/**
	 * Static, so onCreate resets it for each new activity. It becomes true once helper setup and
	 * sign-in have started, and onStart connects only while it is true, so no connection starts
	 * while the permission request is still pending.
	 */
	private static boolean mIsGooglePermission = false;
	/**
	 * These values go to setResult as result codes. REQUEST_CODE_TOKEN_AUTH doubles as the success
	 * result and as a request code in onActivityResult, and ERROR_CODE_USER_RECOVERABLE_AUTH
	 * doubles as the request code of the consent screen.
	 */
	public final static int REQUEST_CODE_TOKEN_AUTH = 100;
	public final static int ERROR_CODE_TOKEN_AUTH = 200;
	public final static int ERROR_CODE_GOOGLE_LOGIN = 300;
	public final static int ERROR_CODE_GOOGLE_PLAY_SERVICE = 400;
	public final static int ERROR_CODE_USER_RECOVERABLE_AUTH = 500;
	public final static int ERROR_CODE_GOOGLE_PERMISSION = 600;

	/**
	 * Guards instance. onCreate sets it only after the layout loads, and requestDestroy and
	 * onDestroy clear it.
	 */
	private static final Object lock = new Object();
	private static Activity instance;

	/**
	 * Finishes the registered activity and clears the field, so a second call does nothing until
	 * another activity registers.
	 */
	public static void requestDestroy() {
		Log.d(TAG, "requestDestroy");
		synchronized (lock) {
			if (instance != null) {
				instance.finish();
				instance = null;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");

		mIsGooglePermission = false;

		// Runtime permission checks exist only from API 23. On older versions the permission is
		// granted at install, so sign-in starts at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
					!= PackageManager.PERMISSION_GRANTED) {
				Log.d(TAG, "requestPermissions");
				// The answer arrives in onRequestPermissionsResult with request code
				// MY_PERMISSION_REQUEST_GETACCOUNT.
				requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
						MY_PERMISSION_REQUEST_GETACCOUNT);

			} else {
				Log.d(TAG, "permit requestPermissions");

				OneBuildLoginService.getGameHelper().setMaxAutoSignInAttempts(9999);
				// setup has to run before beginUserInitiatedSignIn so that sign-in results reach
				// this activity as the listener.
				OneBuildLoginService.getGameHelper().setup(this);
				OneBuildLoginService.getGameHelper().beginUserInitiatedSignIn();

				mIsGooglePermission = true;
			}
		} else {
			Log.d(TAG, "permit requestPermissions");


			OneBuildLoginService.getGameHelper().setMaxAutoSignInAttempts(9999);
			OneBuildLoginService.getGameHelper().setup(this);
			OneBuildLoginService.getGameHelper().beginUserInitiatedSignIn();

			mIsGooglePermission = true;
		}

		Log.d(TAG, "requestPermissions after");

		// If the layout is missing, the activity finishes without calling setResult, even though
		// sign-in may already have begun.
		View v = ResourceUtil.getLayout("hsp_auth_toast_facebook_mapping_translucent");
		if (v == null) {
			finish();
		} else {
			setContentView(v);
			instance = this;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Log.d(TAG, "onRequestPermissionsResult requestCode " + requestCode );
		switch (requestCode) {
			case MY_PERMISSION_REQUEST_GETACCOUNT: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0]
						== android.content.pm.PackageManager.PERMISSION_GRANTED) {

					OneBuildLoginService.getGameHelper().setMaxAutoSignInAttempts(9999);
					OneBuildLoginService.getGameHelper().setup(this);
					OneBuildLoginService.getGameHelper().beginUserInitiatedSignIn();

					// onStart ran earlier while the flag was still false and so skipped
					// connecting; the connection is started here instead, unless one already
					// exists.
					if (OneBuildLoginService.getGameHelper().isConnectOnStart() && !getApiClient().isConnected()) {
						OneBuildLoginService.getGameHelper().onStart(this);
					}

					mIsGooglePermission = true;

				} else {
					// Denial reports ERROR_CODE_GOOGLE_PERMISSION with a detail message and closes
					// the activity.
					mIsGooglePermission = false;
					Log.d(TAG, "Permission deny");
					LoginUtil.mResultObj
							.setDetail("we fail to get google permission");
					setResult(ERROR_CODE_GOOGLE_PERMISSION, getIntent());
					GoogleLoginActivity.requestDestroy();
				}

			}
		}
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart" + mIsGooglePermission);
		super.onStart();
		if(mIsGooglePermission) {
			Log.d(TAG, "isConnected() : " + getApiClient().isConnected());
			Log.d(TAG, "isConnectOnStart() : " + OneBuildLoginService.getGameHelper().isConnectOnStart() );
			Log.d(TAG, "isUserInitiatedSignIn() : " + OneBuildLoginService.getGameHelper().isUserInitiatedSignIn());


			// Connects only if the helper connects on start and the client is not already
			// connected, which avoids a second connection attempt.
			if (OneBuildLoginService.getGameHelper().isConnectOnStart() && !getApiClient().isConnected()) {
				OneBuildLoginService.getGameHelper().onStart(this);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		synchronized (lock) {
			// The check keeps an older activity being destroyed from clearing the registration of
			// a newer one.
			if (instance == this) {
				instance = null;
			}
		}

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent");

		if (intent != null) {
			// Keeps the latest intent, because every setResult call here passes getIntent().
			setIntent(intent);
		}
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");

		super.onResume();

		// After the sign-in UI returns, a cancel reported by the helper ends the flow with
		// ERROR_CODE_GOOGLE_LOGIN.
		if (OneBuildLoginService.getGameHelper().isSignInCancelled()) {
			LoginUtil.mResultObj.setDetail("isSignInCancelled");
			setResult(ERROR_CODE_GOOGLE_LOGIN, getIntent());
			GoogleLoginActivity.requestDestroy();
		}
	}

	protected GoogleApiClient getApiClient() {
		return OneBuildLoginService.getGameHelper().getApiClient();
	}

	/**
	 * Inner class, so on token-login success it can set this activity's result. On logout it signs
	 * out of Google and resets the login result type.
	 */
	public class GoogleCB extends LoginUtilCB {

		private static final String TAG = "GoogleCB";

		@Override
		protected void onIdpLogout() {
			Log.d(TAG, "onIdpLogout");
			OneBuildLoginService.googleLogout();
			OneBuildLoginService
					.setGGLoginResultType(GGLoginResultType.INIT);
		}

		@Override
		protected void onOAuthLoginListener(HSPResult result) {
			Log.d(TAG, "onOAuthLoginListener");
			// 초기화
			OneBuildLoginService
					.setGGLoginResultType(GGLoginResultType.INIT);
			// Success is reported as result code REQUEST_CODE_TOKEN_AUTH (100).
			GoogleLoginActivity.this.setResult(REQUEST_CODE_TOKEN_AUTH, GoogleLoginActivity.this.getIntent());
			GoogleLoginActivity.requestDestroy();
		}

	}

	/**
	 * GoogleAuthUtil.getToken blocks, so the fetch runs on the HSP thread pool. Any exception that
	 * escapes the blocking method ends with ERROR_CODE_TOKEN_AUTH.
	 */
	void getAndUseAuthTokenInAsyncTask() {
		Log.d(TAG, "getAndUseAuthTokenInAsyncTask");

		HSPThreadPoolManager.execute(new Runnable() {

			@Override
			public void run() {
				try {
					getAndUseAuthTokenBlocking();
				} catch (Exception e) {
					GoogleLoginActivity.this.setResult(ERROR_CODE_TOKEN_AUTH,
							getIntent());
					GoogleLoginActivity.this.finish();
				}
			}
		});
	}

	void getAndUseAuthTokenBlocking() {
		Log.d(TAG, "getAndUseAuthTokenBlocking");
		try {
			LoginUtil.mResultObj.setDetail("try to Google Token");


			// Invalidates the token saved last time so that getToken issues a new one rather than
			// a cached one.
			if (PreferenceUtil.getPreferences().getString(
					"silos.login.google.accesstoken", null) != null) {
				GoogleAuthUtil.clearToken(
						this,
						PreferenceUtil.getPreferences().getString(
								"silos.login.google.accesstoken", null));
			}

			// Needs a connected client, which is why this runs only after onSignInSucceeded or
			// after consent.
			String accountName = Plus.AccountApi
					.getAccountName(getApiClient());
			final String SCOPES = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me profile";


			// The scope string is "oauth2:" followed by scopes separated by spaces.
			String accessToken = GoogleAuthUtil.getToken(
					GoogleLoginActivity.this, accountName, SCOPES);

			PreferenceUtil.savePreference("silos.login.google.accesstoken",
					accessToken);

			LncIdpInfo govInfo = LncInfoManager.getIdpInfo("google");
			String consumerKey = govInfo.getId();
			String channelId = govInfo.getClientId();

			// Only the access token is URL-encoded. The base URL, client ids and fixed query parts
			// are appended as they are.
			String tokenLoginUrl = (String) LncInfoManager.getLoginUrlMap()
					.get("toastLoginUrl")
					+ "tokenLogin.nhn"
					+ "?agreeYn=N"
					+ "&returnType=JSON"
					+ "&snsCd=google"
					+ "&clientId=" + channelId + "&snsClientId=" + consumerKey
					+ "&snsToken="
					+ StringUtil.getUrlEncodedString(accessToken);
			// Continues asynchronously, and GoogleCB finishes the activity on success.
			LoginUtil.loginByOAuthWithTokenUrl(tokenLoginUrl,
					new GoogleCB());
		} catch (UserRecoverableAuthException  ue) {

			Log.d(TAG, "DeviceController.getOrientation() : " + DeviceController.getOrientation());
			// Applies the orientation from DeviceController before the consent screen starts.
			setRequestedOrientation(DeviceController.getOrientation());
			// The consent result returns to onActivityResult with request code 500. RESULT_OK
			// retries the token fetch; any other result finishes with that code.
			startActivityForResult(ue.getIntent(),
					ERROR_CODE_USER_RECOVERABLE_AUTH);
		} catch (Exception e) {

			Log.e(TAG, "GET TOKEN ERROR", e);
			// Unknown error, log the stack trace.
			GoogleLoginActivity.this.setResult(ERROR_CODE_TOKEN_AUTH,
					getIntent());
			// Resets the login result type to INIT so that a failed fetch leaves no NOT_HSP_LOGIN
			// state behind.
			OneBuildLoginService
					.setGGLoginResultType(GGLoginResultType.INIT);
			requestDestroy();
		}
	}

	@Override
	public void onSignInFailed() {
		Log.d(TAG, "onSignInFailed");
		LoginUtil.mResultObj.setDetail("onSignInFailed");
		GoogleLoginActivity.this.setResult(ERROR_CODE_GOOGLE_LOGIN,
				getIntent());
		requestDestroy();
	}

	@Override
	public void onSignInSucceeded() {
		Log.d(TAG, "onSignInSucceeded");
		OneBuildLoginService
				.setGGLoginResultType(GGLoginResultType.NOT_HSP_LOGIN);
		try {
			// The lock is held only while the task is queued, not while the token fetch runs.
			synchronized (lock) {
				getAndUseAuthTokenInAsyncTask();
			}
		} catch (Exception e) {
			GoogleLoginActivity.this
					.setResult(ERROR_CODE_TOKEN_AUTH, getIntent());
			GoogleLoginActivity.this.finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent responseIntent) {
		Log.d(TAG, "onActivityResult : requestCode : "+requestCode+" resultCode : "+resultCode);
		Log.d(TAG, "onActivityResult : "+OneBuildLoginService.getGameHelper().isConnecting());
		// Order matters: token retry and consent success come first, then the Play Services code,
		// then consent refusal. Other codes go to the helper only while it is connecting, and
		// anything else fails the login.
		if (requestCode == REQUEST_CODE_TOKEN_AUTH
				|| (requestCode == ERROR_CODE_USER_RECOVERABLE_AUTH && resultCode == RESULT_OK)) {
			getAndUseAuthTokenInAsyncTask();
		} else if (requestCode == ERROR_CODE_GOOGLE_PLAY_SERVICE) {
			LoginUtil.mResultObj
					.setDetail("ERROR_CODE_GOOGLE_PLAY_SERVICE");
			GoogleLoginActivity.this.setResult(ERROR_CODE_GOOGLE_LOGIN,
					getIntent());
			GoogleLoginActivity.this.finish();
		} else if (requestCode == ERROR_CODE_USER_RECOVERABLE_AUTH) {
			GoogleLoginActivity.this.setResult(ERROR_CODE_USER_RECOVERABLE_AUTH,
					getIntent());
			GoogleLoginActivity.this.finish();
		} else if (OneBuildLoginService.getGameHelper().isConnecting()) {
			super.onActivityResult(requestCode, resultCode, responseIntent);
			// Error dialogs are turned off while the helper handles the result and turned back on
			// afterwards.
			OneBuildLoginService.getGameHelper().setShowErrorDialogs(false);
			OneBuildLoginService.getGameHelper().onActivityResult(requestCode, resultCode,
					responseIntent);
			OneBuildLoginService.getGameHelper().setShowErrorDialogs(true);
		} else {
			LoginUtil.mResultObj
					.setDetail("GameHelper is not Connecting");
			GoogleLoginActivity.this.setResult(ERROR_CODE_GOOGLE_LOGIN,
					getIntent());
			GoogleLoginActivity.this.finish();
		}
	}

}
