/*
 * Runs an OAuth 2.0 sign-in in which the token comes straight back from the authorize page, with
 * no separate token exchange. auth builds the authorize URL on a pool thread, opens a web view at
 * it if the network is up, and a close listener stores the "accessToken" parameter of the closed
 * view in mAccessToken. useProviderResources sends a caller-built request unchanged on the pool,
 * with no signing, so the caller must put the token into the request. Results go back through
 * HandlerDelegator as in the 1.0a service.
 */
package com.ixrorio.hsp.oauth;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.ui.ViewEventManager.CloseViewEventListener;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.HttpUtil.HttpResult;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;

public class HSPOAuth20Service implements HSPOAuth20 {
	private static final String TAG = "HSPOAuth20";
	
	String mServiceProvider = null;
	String mConsumerKey = null;
	private String mConsumerSecret = null;
	String mAuthorizeURL = null;
	private String mAccessTokenURL = null;
	/**
	 * Sent as redirect_uri in the authorize query and also handed to the web view as
	 * "redirectUrl".
	 */
	String mRedirectURL = null;
	String mScope = null;
	String mAccessToken = null;
	private String mAccessSecret = null;
	/**
	 * A boxed Boolean that may be null; it is only stored and returned by isUseFacebookGameApp.
	 */
	final private Boolean mIsUseFacebookGameApp ;

	public HSPOAuth20Service(final String aServiceProvider, final String aConsumerKey, final String aConsumerSecret
			, final String aAuthorizeURL, final String aAccessTokenURL, final String aRedirectURL, final String aScope, final Boolean aIsUseFacebookGameApp) {
		Log.d(TAG, "Constructor");

		mServiceProvider = aServiceProvider;
		mConsumerKey = aConsumerKey;
		mConsumerSecret = aConsumerSecret;
		mAuthorizeURL = aAuthorizeURL;
		mAccessTokenURL = aAccessTokenURL;
		mRedirectURL = aRedirectURL;
		mScope = aScope;
		mIsUseFacebookGameApp = aIsUseFacebookGameApp;
	}

	/**
	 * As in the 1.0a service, the lock is held only while the task is scheduled.
	 */
	public synchronized void auth(final HSPResHandler aHandler) {
		Log.d(TAG, "auth");

		HSPThreadPoolManager.execute(new Runnable() {
			@Override
			public void run() {
				CloseViewEventListener closeListener = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("display", "touch"); 
					// "token" asks the provider to return the access token directly in the
					// redirect instead of a code to exchange.
					params.put("response_type", "token");
					params.put("client_id", mConsumerKey);
					params.put("redirect_uri", mRedirectURL);
					params.put("scope", mScope);
					
					// The order of the query parameters is not fixed, because they come from a
					// HashMap.
					final String authURL = StringUtil.makeRequestURLString(mAuthorizeURL, params);	

					Log.d(TAG, "Sns Auth URL ::" + authURL);

					final HSPUiUri oauthUri = HSPUiFactory.getUiUri("sns.oauth.webview");
					oauthUri.setParameter("idpCode", mServiceProvider);
					oauthUri.setParameter("redirectUrl", mRedirectURL);
					oauthUri.setParameter("weburl", authURL);
					oauthUri.setParameter("_gnbShow", "false");
					

					// add event listener
					closeListener = new CloseViewEventListener() {
						@Override
						public void onCloseView(final HSPUiUri aUri) {
							// Filters by identity so that closing another view does not end this
							// sign-in; a null URI counts as a cancel.
							if (aUri == null || aUri == oauthUri) {
								Log.d(TAG, "CloseViewEvent.onCloseView: " + aUri);
								ViewEventManager.removeCloseViewEventListener(this);

								HSPResult result = null;
								String accessToken = null;

								if (aUri != null) {
									accessToken = aUri.getParameter("accessToken");
								}

								// A view closed without a token is reported as a cancel, under
								// "LOGINSERVICE" rather than "SNS".
								if (accessToken == null) {
									result = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_USER_CANCELED);
								} else {
									// The token is stored as received; no secret or expiry comes
									// with this flow.
									mAccessToken = accessToken;
									Log.d(TAG, "mAccessToken  ::" + (mAccessToken != null ? "[set]" : null));
									result = HSPResult.getSuccessResult("SNS");
								}

								HandlerDelegator.delegateEventHolder(aHandler, null, result);
							}
						}
					};
					// Registered before the network check, so the offline branch below has to
					// remove it again.
					ViewEventManager.addCloseViewEventListener(closeListener);

					// When offline, the web view is never shown and the caller receives a timeout
					// result.
					boolean checkNetwork = NetworkUtil.isNetworkConnected();
					if (checkNetwork) {
						// launch web-view ui
						HSPUiLauncher.getInstance().launch(oauthUri);
					} else {
						Log.d(TAG, "Network is not Connected");
						ViewEventManager.removeCloseViewEventListener(closeListener);
						HandlerDelegator.delegateEventHolder(aHandler, null,
								HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
					}
				} catch (Exception ex) {
					Log.e(TAG, "exception occurred in auth()", ex);
					if (closeListener != null) {
						ViewEventManager.removeCloseViewEventListener(closeListener);
					}
					HandlerDelegator.delegateEventHolder(aHandler, null,
							HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "HSPOAuth20 exception occurred in auth()"));
				}
			}
		});
	}

	@Override
	public String getAccessToken() {

		Log.d(TAG, "getAccessToken");

		return mAccessToken;
	}

	@Override
	public String getConsumerKey() {

		return mConsumerKey;
	}

	@Override
	public String getConsumerSecret() {

		return mConsumerSecret;
	}

	@Override
	public String getServiceProvider() {

		return mServiceProvider;
	}

	@Override
	public boolean hasAccessToken() {
		Log.d(TAG, "hasAccessToken");

		// True once auth or setAccessToken has supplied a non-null token.
		return (mAccessToken != null) ? true : false;
	}
	
	public Boolean isUseFacebookGameApp() {
		Log.d(TAG, "useFacebookGameApp : " + mIsUseFacebookGameApp);

		return mIsUseFacebookGameApp ;
	}

	public void setAccessSecret(String aAccessSecret) {
		Log.d(TAG, "setAccessSecret");

		mAccessSecret = aAccessSecret;
	}

	public void setAccessToken(String aAccessToken) {
		Log.d(TAG, "setAccessToken");

		mAccessToken = aAccessToken;
	}

	/**
	 * @return {@code true}
	 */
	public boolean unAuth() {
		// Clears the stored token and secret locally only, and the result is true every time.
		Log.d(TAG, "HSPOAuth10A unAuth");

		mAccessToken = null;
		mAccessSecret = null;
		return true;
	}

	/**
	 * Sends the request exactly as the caller built it, with no OAuth signing, so any token must
	 * already be in it.
	 */
	public void useProviderResources(final HttpRequestBase aHttpRequest, final HSPHttpResHandler aHandler) {
		HSPThreadPoolManager.execute(new Runnable() {

			@Override
			public void run() {

				HttpResult httpResult = null;
				HSPResult result = null;
				int resultCode = -1;
				String resultBody = null;
				try {
					httpResult = HttpUtil.queryRESTurl(aHttpRequest, ResponseType.STRING);
					// A null result means no connection was made, and the code stays -1.
					if (httpResult == null) {
						result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_CONNECTION_FAIL, "HSPOAuth20 connection Fail!!");
					} else {
						resultCode = httpResult.getStatusCode();
						resultBody = (String) httpResult.getContent();
						// Any status other than 200 is returned as an error result carrying that
						// status and the body text.
						result = (resultCode == HttpStatus.SC_OK) ? HSPResult.getSuccessResult("SNS") 
								: HSPResult.getResult("SNS", resultCode, resultBody);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString(), e);
					// On an exception the body holds the exception's message for the handler.
					resultBody = e.getLocalizedMessage();
					result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "HSPOAuth20 exception occurred in useProviderResources()");
				}
				// Reached on every path, so the handler always receives the result together with
				// the code and the body.
				HandlerDelegator.delegateEventHolder(aHandler, null, result, resultCode, resultBody);
			}
		});
	}

}
