/*
 * Drives an embedded login web page. When a page titled as a login or mobile certification result
 * finishes loading, injected script passes the inner HTML of its 'result' element to a Java bridge
 * registered as ToastWebView. The bridge parses that text as JSON and either shows a login-failure
 * alert or builds OAuth data for the subclass's loginByOAuth. handleResult turns a result into
 * closing views or showing an error, and onIdpLogout is a hook run on failure paths. The internal
 * state lock is held while the view is resumed and released on pause.
 */
package com.ixrorio.hsp.ui.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ToastWebView extends HSPWebView {
	protected static final String TAG = "ToastWebView";

	/**
	 * These JSON keys are public, non-final instance fields, and the bridge reads them through the
	 * view instance, so a subclass can change the keys it expects.
	 */
	public String ACCESS_TOKEN_PARAM = "access_token";
	public String ACCESS_TOKEN_SECRET_PARAM = "access_token_secret";
	public String EXPIRES_IN_PARAM = "expires_in";

	public String ERROR_TYPE_PARAM = "errorType";

	protected String mChannelId;
	/**
	 * Copy of the mappingOverwriteYN URI parameter, or "N" when that parameter is missing or
	 * empty.
	 */
	protected String mOverwriteYN;

	/**
	 * The constructor also registers the bridge under the name ToastWebView, which is the
	 * window.ToastWebView object the script injected in onPageFinished calls.
	 */
	public ToastWebView(HSPUiUri uri) {
		super(uri);

    	final String overwriteYN = uri.getParameter("mappingOverwriteYN");
    	if (StringUtil.isEmpty(overwriteYN)) {
    		mOverwriteYN = "N";
    	}else {
    		mOverwriteYN = overwriteYN;
    	}

    	//javascript 추가
    	mWebView.addJavascriptInterface(new GetJsonJavaScriptInterface(this), "ToastWebView");
	}

	@Override
	protected void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		Log.d(TAG, "view.getTitle() : " + webview.getTitle() + " || url = " + url);

		// Result pages hand the JSON in the 'result' element back to the interface
		if ("Login Result".equals(webview.getTitle()) || "Mobile Certification Result".equals(webview.getTitle())) {
			// A javascript: URL runs in the loaded page, so the bridge receives the element's raw
			// innerHTML text, not parsed JSON.
			final String script = "javascript:window.ToastWebView.getOAuthToken(document.getElementById('result').innerHTML);";
			webview.loadUrl(script);
		}
	}

	@Override
	protected void onPageStarted(WebView webview, String url, Bitmap favicon) {
		Log.d(TAG, "onPageStarted view.getTitle() : " + webview.getTitle() + " || url = " + url);

		// A facebook URL carrying error=access_denied closes every view, and the base class never
		// sees the page start. Because the test is indexOf > 0, a match at position 0 does not
		// count.
		if (!StringUtil.isEmpty(url) && url.indexOf("error=access_denied") > 0 && url.indexOf("facebook") > 0) {
			closeAllView();
		}else {
			super.onPageStarted(webview, url, favicon);
		}
	}

	/**
	 * Default no-op. It runs before error handling in handleResult and in the bridge's failure
	 * paths.
	 */
	protected void onIdpLogout() {
		//nothing to do
	}

	/**
	 * On success it sets the welcome-login flag and closes every view. On failure it runs
	 * onIdpLogout first. The two result codes compared below close every view without an alert,
	 * and any other code shows an error alert whose button closes only this view.
	 */
	protected void handleResult(HSPResult result) {
		if (result.isSuccess()) {
			HSPLoginService.setWelcomeLogin(true);
			closeAllView();
		} else {
			onIdpLogout();

			if(result.getCode() == -2130706321
					|| result.getCode() == 1310831) {
				closeAllView();
			} else {
				HSPResultUtil.showErrorAlertDialog(result, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeView();
					}
				});
			}
		}
	}

	/**
	 * Called from the bridge once the result JSON has yielded both a token and a secret.
	 */
	abstract protected void loginByOAuth(OAuthData oAuthData);

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume => " + HSPInternalState.isLock());
		// If a login is still in progress when the view comes back, the progress dialog is shown
		// again.
		if (LoginService.getLoginService().isLoginProcessing()) {
			DialogManager.showProgressDialog(false);
		}
		// The lock is taken only when it is not already held, while onPause releases it
		// unconditionally and closes any alert dialog.
		if (!HSPInternalState.isLock()) {
			HSPInternalState.lock();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause => " + HSPInternalState.isLock());
		HSPInternalState.unlock();
		DialogManager.closeAlertDialog();
	}

	public static class GetJsonJavaScriptInterface {
		final ToastWebView toastWebView;

		public GetJsonJavaScriptInterface(ToastWebView toastWebView) {
			this.toastWebView = toastWebView;
		}

		@JavascriptInterface
		public void getOAuthToken(String result) {
			Log.d("ToastWebView", "getOAuthToken");
			JSONObject obj = null;
			String oAuthToken = null;
			String accessTokenSecret = null;
			long expiresIn = 0L;

			try {
				obj = new JSONObject(result);

				// errorType is optional: if it is missing, the exception is swallowed and parsing
				// goes on to the token fields. Any value other than "success", in any letter case,
				// shows a login-failure alert whose button calls onIdpLogout and closes the view,
				// and then it returns without logging in.
				try {
					final String errorType = obj.getString(toastWebView.ERROR_TYPE_PARAM);
					if (!errorType.equalsIgnoreCase("success")) {
						HSPResultUtil.showErrorAlertDialog(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_LOGIN_FAIL), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								toastWebView.onIdpLogout();
								toastWebView.closeView();
							}
						});
						return;
					}
				} catch(Exception e) {
					//nothing to do
				}

				// Token and secret are required. A missing key throws JSONException, which the
				// outer catch handles.
				oAuthToken = obj.getString(toastWebView.ACCESS_TOKEN_PARAM);
				accessTokenSecret = obj.getString(toastWebView.ACCESS_TOKEN_SECRET_PARAM);

				// expires_in is optional. When it is absent or empty, expiresIn stays 0. A value
				// of "3600" gives 3600L, while "abc" is only logged and leaves 0.
				String tmpExpired = "";
				try {
					tmpExpired = obj.getString(toastWebView.EXPIRES_IN_PARAM);
				} catch(Exception e) {
					//nothing to do
				}

				if (!TextUtils.isEmpty(tmpExpired)) {
					try {
						expiresIn = Long.parseLong(tmpExpired);
					} catch(Exception e) {
						Log.d("ToastWebView", "expiresIn : " + tmpExpired + "::" + e.toString());
					}
				}
				Log.d("ToastWebView", "LoginResult expiresIn : " + tmpExpired);
				// mChannelId is passed as it stands, and null is passed in the other two slots.
				OAuthData oAuthData = OAuthData.createGlobalGameGSquareOAuthData(toastWebView.mChannelId, null, oAuthToken, accessTokenSecret, expiresIn, null);
				toastWebView.loginByOAuth(oAuthData);
			} catch (JSONException e) {
				// Reached for malformed JSON or a missing token or secret. The hook runs first,
				// then an alert whose button closes this view.
				toastWebView.onIdpLogout();
				e.printStackTrace();
				HSPResultUtil.showErrorAlertDialog(HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_LOGIN_FAIL), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						toastWebView.closeView();
					}
				});
			}
		}
	}
}
