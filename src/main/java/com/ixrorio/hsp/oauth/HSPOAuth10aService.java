/*
 * Runs the OAuth 1.0a sign-in for one service provider with the signpost library over Commons
 * HttpClient, then sends HTTP requests to that provider. auth works on a pool thread: it fetches a
 * request token and an authorize URL, opens a web view at that URL, and waits for the view to
 * close. A close listener then takes the pin code or verifier from the closed view, trades it for
 * an access token and secret, stores them in fields and reports through HandlerDelegator.
 * useProviderResources can sign a request with those stored values before sending it.
 */
package com.ixrorio.hsp.oauth;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.ui.ViewEventManager.CloseViewEventListener;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.HttpUtil.HttpResult;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;

public class HSPOAuth10aService implements HSPOAuth10a {

	private static final String TAG = "HSPOAuth10a";

	/**
	 * Passed to the web view as "idpCode" so the view knows which provider it is showing.
	 */
	String mServiceProvider = null;
	private String mConsumerKey = null;
	private String mConsumerSecret = null;
	/**
	 * Passed to retrieveRequestToken as the callback that the provider sends the user back to.
	 */
	String mCallbackURL = null;
	private String mRequestURL = null;
	private String mAuthorizeURL = null;
	private String mAccessURL = null;
	/**
	 * Stays null until a successful auth or setAccessToken; hasAccessToken and request signing
	 * both read it.
	 */
	String mAccessToken = null;
	String mAccessSecret = null;
	
	OAuthConsumer mConsumer = null;
	/**
	 * signpost takes the endpoints in the order request, access, authorize, which is why the
	 * constructor passes mAccessURL before mAuthorizeURL.
	 */
	OAuthProvider mProvider = null;
	
	public HSPOAuth10aService(final String aServiceProvider, final String aConsumerKey, final String aConsumerSecret, final String aRequestURL,
			final String aAuthorizeURL, final String aAccessURL) {
		
		// A null callback is turned into "oob" by the main constructor.
		this(aServiceProvider, aConsumerKey, aConsumerSecret, null, aRequestURL, aAuthorizeURL, aAccessURL);
	}
	
	public HSPOAuth10aService(final String aServiceProvider, final String aConsumerKey, final String aConsumerSecret
			, final String aCallbackURL, final String aRequestURL
			, final String aAuthorizeURL, final String aAccessURL) {
		Log.d(TAG, "HSPOAuth10a Constructor");
		mServiceProvider = aServiceProvider;
		mConsumerKey = aConsumerKey;
		mConsumerSecret = aConsumerSecret;
		mCallbackURL = aCallbackURL;
		mRequestURL = aRequestURL;
		mAuthorizeURL = aAuthorizeURL;
		mAccessURL = aAccessURL;
		// "oob" (out of band) when no callback URL is given
		if( StringUtil.isEmpty( aCallbackURL ) ) {
			mCallbackURL = "oob";
		} else {
			mCallbackURL = aCallbackURL;
		}
		
		// Built once per instance for signing in useProviderResources; each auth call uses its own
		// consumer for the request and access tokens.
		mConsumer = new CommonsHttpOAuthConsumer(mConsumerKey, mConsumerSecret);
		mProvider = new CommonsHttpOAuthProvider(mRequestURL, mAccessURL, mAuthorizeURL);
	}
	
	/**
	 * The lock covers only handing the task to the pool; the network calls and the web view run
	 * later, outside it.
	 */
	public synchronized void auth(final HSPResHandler aHandler) {
		Log.d(TAG, "HSPOAuth10a auth");
		HSPThreadPoolManager.execute(new Runnable() {

			@Override
			public void run() {
				CloseViewEventListener closeListener = null;
				try {

					// A new consumer for each call keeps this call's request token apart, and the
					// listener below needs that same instance to exchange it.
					final OAuthConsumer consumer = new CommonsHttpOAuthConsumer(mConsumerKey, mConsumerSecret);
					// Contacts the request-token URL and returns the authorize URL carrying the
					// new token, which the web view then loads.
					final String authURL = mProvider.retrieveRequestToken(consumer, mCallbackURL);

					Log.d(TAG, "Sns Auth URL ::" + authURL);

					final HSPUiUri oauthUri = HSPUiFactory.getUiUri("sns.oauth.webview");
					oauthUri.setParameter("idpCode", mServiceProvider);
					oauthUri.setParameter("weburl", authURL);
					oauthUri.setParameter("_gnbShow", "false");

					// add event listener
					closeListener = new CloseViewEventListener() {
						@Override
						public void onCloseView(final HSPUiUri aUri) {
							// Listeners get every close event, so this accepts only its own URI
							// (by identity) or null; a null URI ends up as a cancel.
							if (aUri == null || aUri == oauthUri) {
								Log.d(TAG, "CloseViewEvent.onCloseView: " + aUri);
								// Removing itself first means this listener handles a close only
								// once.
								ViewEventManager.removeCloseViewEventListener(this);

								HSPResult result = null;
								String pinCode = null;
								String accessVerifier = null;

								if (aUri != null) {
									pinCode = aUri.getParameter("pinCode");
									accessVerifier = aUri.getParameter("accessVerifier");
								}

								// With neither value present the user is taken to have closed the
								// view without approving; if both are present, the pin code is
								// used.
								if (pinCode == null && accessVerifier == null) {
									result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_USER_CANCELED);
								} else {
									try {
										if (pinCode != null)
											mProvider.retrieveAccessToken(consumer, pinCode);
										else if (accessVerifier != null)
											mProvider.retrieveAccessToken(consumer, accessVerifier);

										// After retrieveAccessToken the consumer holds the access
										// token and secret in place of the request token.
										mAccessToken = consumer.getToken();
										mAccessSecret = consumer.getTokenSecret();

										Log.d(TAG, "mAccessToken  ::" + (mAccessToken != null ? "[set]" : null));
										Log.d(TAG, "mAccessSecret ::" + (mAccessSecret != null ? "[set]" : null));
										result = HSPResult.getSuccessResult("SNS");
									} catch (Exception e) {
										Log.e(TAG, e.toString(), e);
										result = HSPResult.getResult("SNS",
												HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "HSPOAuth10A retrieveAccessToken Exception");
									}
								}

								HandlerDelegator.delegateEventHolder(aHandler, null, result);
							}
						}
					};
					// Registered before the view is launched, so a close right after launch is
					// still seen.
					ViewEventManager.addCloseViewEventListener(closeListener);

					// launch web-view ui
					HSPUiLauncher.getInstance().launch(oauthUri);

				} catch (OAuthCommunicationException ex) {
					// A communication failure while fetching the request token is reported as a
					// timeout.
					Log.e(TAG, "HttpHostConnectException in auth()", ex);
					HandlerDelegator.delegateEventHolder(aHandler, null,
							HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));
				} catch (Exception ex) {
					Log.e(TAG, "exception occurred in auth()", ex);
					// The listener exists only if the code reached its creation, so it is removed
					// only then.
					if (closeListener != null) {
						ViewEventManager.removeCloseViewEventListener(closeListener);
					}
					HandlerDelegator.delegateEventHolder(aHandler, null,
							HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "HSPOAuth10A exception occurred in auth()"));
				}
			}
		});
	}

	/**
	 * @return AccessToken
	 */
	@Override 
	public String getAccessToken() {
		
		return mAccessToken;
	}

	/**
	 * @return AccessTokenSecret
	 */
	@Override
	public String getAccessTokenSecret() {
		
		return mAccessSecret;
	}

	/**
	 * @return ConsumerKey
	 */
	@Override
	public String getConsumerKey() {
		
		return mConsumerKey;
	}

	/**
	 * @return ConsumerSecret
	 */
	@Override
	public String getConsumerSecret() {
		
		return mConsumerSecret;
	}

	/**
	 * @return ServiceProvider
	 */
	@Override
	public String getServiceProvider() {
		
		return mServiceProvider;
	}

	/**
	 * @return AccessToken를 가지고 있다면 true 
	 */
	@Override
	public boolean hasAccessToken() {
		Log.d(TAG, "HSPOAuth10a hasAccessToken");
		
		// Checks the token alone; the secret is not looked at.
		return (mAccessToken != null) ? true : false;
	}
	
	/**
	 * Lets a secret saved earlier be restored without running auth; useProviderResources signs
	 * with it.
	 */
	public void setAccessSecret(String aAccessSecret) {
		mAccessSecret = aAccessSecret;
	}
	
	public void setAccessToken(String aAccessToken) {
		mAccessToken = aAccessToken;
	}

	/**
	 * @return {@code true} 
	 */
	public boolean unAuth() {
		Log.d(TAG, "HSPOAuth10a unAuth");
		
		// Clears only the local copies; nothing is sent to the provider, and the result is true
		// every time.
		mAccessToken = null;
		mAccessSecret = null;
		return true;
	}
	
	/**
	 * @param aAuth whether the request is signed with the access token first
	 */
	public void useProviderResources(final boolean aAuth, final HttpRequestBase aHttpRequest, final HSPHttpResHandler aHandler) {
		HSPThreadPoolManager.execute(new Runnable() {

			@Override
			public void run() {

				HttpResult httpResult = null;
				HSPResult result = null;
				// Stays -1 when no HTTP response is received and is passed to the handler as is.
				int resultCode = -1;
				String resultBody = null;

				try {

					if(aAuth) { 

						// Copies the current token fields into the shared consumer on each call,
						// so values set by auth or the setters are the ones used.
						mConsumer.setTokenWithSecret(mAccessToken, mAccessSecret);

						// signpost's default strategy adds the OAuth Authorization header to the
						// request in place.
						mConsumer.sign(aHttpRequest);
					}

					httpResult = HttpUtil.queryRESTurl(aHttpRequest, ResponseType.STRING);
					// A null result is treated as a connection failure, with no status code.
					if (httpResult == null) {
						result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_CONNECTION_FAIL, "HSPOAuth10A connection Fail!!");
					} else {
						resultCode = httpResult.getStatusCode();
						resultBody = (String) httpResult.getContent();
						// Only 200 counts as success; for example a 201 or 204 becomes an error
						// result carrying that code and the body.
						result = (resultCode == HttpStatus.SC_OK) ? HSPResult.getSuccessResult("SNS") 
								: HSPResult.getResult("SNS", resultCode, resultBody);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString(), e);
					// On an exception the body holds the exception's message, and the code keeps
					// whatever was set before the throw, usually -1.
					resultBody = e.getLocalizedMessage();
					result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "HSPOAuth10A exception occurred in useProviderResources()");
				}
				// Every path reaches this line, so the handler receives the result, the code and
				// the body.
				HandlerDelegator.delegateEventHolder(aHandler, null, result, resultCode, resultBody);
			}
		});
	}
}
