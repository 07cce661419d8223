/*
 * Wraps Twitter REST calls for posting a status with an optional image, checking credentials, and
 * looking up users and friend ids. All of this runs behind one shared instance whose OAuth 1.0a
 * service is built lazily from launch info and dropped on logout or account reset. Most public
 * entry points first run verifyAuthentication. It either uses the access tokens already held in
 * memory or loads a saved auth ticket from the HSP server before calling verify_credentials. Login
 * runs the OAuth web flow, then reports the tokens to the HSP server; logout reports an empty
 * ticket. Results and failures, including missing launch info, go back through the HSPTwitter
 * callback interfaces instead of being thrown.
 */
package com.ixrorio.hsp.sns;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPCore.HSPAfterLogoutListener;
import com.ixrorio.hsp.HSPCore.HSPAfterResetAccountListener;
import com.ixrorio.hsp.HSPDetailedProfile.HSPIDPCode;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPSns;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.oauth.HSPOAuth10a;
import com.ixrorio.hsp.oauth.HSPOAuth10aService;
import com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterFeedByUICB;
import com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterFeedCB;
import com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterLoginCB;
import com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterLogoutCB;
import com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterRequestFriendInfosCB;
import com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterRequestFriendListCB;
import com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterRequestUserNameCB;
import com.ixrorio.hsp.sns.HSPTwitter.HSPTwitterVerifyAuthenticationCB;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.ui.ViewEventManager.CloseViewEventListener;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twitter API Service implementation
 * 
 *
 */
final class HSPTwitterService {

	private static final String TAG = "HSPTwitterService";
	private static final String TWITTER_PARAM_STATUS = "status";
	private static final String TWITTER_PARAM_MEDIA = "media[]";
	private static final String TWITTER_DATA_IDS = "ids";//="[number1,number2...]" format
	private static final String TWITTER_DATA_PROFILLE_IMAGE_URL = "profile_image_url";
	private static final String TWITTER_TEMP_FILENAME = "feedImage.jpg";
	private static final String TWITTER_DATA_FIELD_SEPARATOR = ",";
	private static final String TWITTER_PARAM_USER_ID = "user_id";
	/**
	 * Monitor used only by getInstance; an empty array serves purely as a lock object.
	 */
	private static final Object sInstanceLock = new Object[0];
	/**
	 * Created eagerly at class load, so the constructor's logout and reset listeners are
	 * registered exactly once.
	 */
	private static final HSPTwitterService sInstance = new HSPTwitterService(); 
	/**
	 * Stays null until getInstance finds both a consumer key and a secret, and becomes null again
	 * after logout or account reset; every operation checks it first and reports
	 * INVALID_LAUNCHING_INFO while it is null.
	 */
	HSPOAuth10aService mHspOAuth10a = null;
	
	private HSPTwitterService() {
	    // Clearing the field drops any access tokens held in memory, and the next getInstance call
	    // rebuilds the service from LncInfoManager.
	    HSPCore.getInstance().addAfterLogoutListener(new HSPAfterLogoutListener() {
            @Override
            public void onAfterLogout() {
                Log.d(TAG, "Logout HSPOAuth Reset");
                mHspOAuth10a = null;
            }
        });

	    HSPCore.getInstance().addAfterResetAccountListener(new HSPAfterResetAccountListener() {
            @Override
            public void onAfterResetAccount() {

                Log.d(TAG, "Reset HSPOAuth Reset");
                mHspOAuth10a = null;
            }
        });
    }
	
	//singleton
	static HSPTwitterService getInstance() {
		// The check and the creation happen under one lock, so concurrent callers cannot each
		// build their own service.
		synchronized(sInstanceLock) {
			// The service is only rebuilt when absent, so tokens set on it survive between calls
			// until a logout or reset listener clears it.
			if(sInstance.mHspOAuth10a == null) {
				final String idpCode = HSPIDPCode.HSP_IDP_TWITTER.getName();
				final String consumerKey = LncInfoManager.getSnsConsumerKey(idpCode);
				final String consumerSecret = LncInfoManager.getSnsConsumerSecret(idpCode);
				final String redirectionUrl = LncInfoManager.getSnsRedirectionUrl(idpCode);
				// Only the key and secret are required; the redirection URL may be null. Leaving
				// the field null makes later calls fail with INVALID_LAUNCHING_INFO.
				if(consumerKey == null || consumerSecret == null) {
					Log.d(TAG, "consumerkey, consumerSecret !!!!!!!!!!!!!!! info null ");
				} else {
					// The three URLs are the request-token, authorize and access-token endpoints
					// of the OAuth 1.0a three-legged flow.
					sInstance.mHspOAuth10a = new HSPOAuth10aService(
							HSPIDPCode.HSP_IDP_TWITTER.getName(),
							consumerKey,
							consumerSecret,
							redirectionUrl,
							"https://api.twitter.com/oauth/request_token",
							"https://api.twitter.com/oauth/authorize",
							"https://api.twitter.com/oauth/access_token");
				}
			}
			return sInstance;
		}
	}
	
	/**
	 * Posts immediately without checking credentials; feed calls it only after verification or
	 * login has succeeded.
	 */
	final void requestFeed(String message, Bitmap bitmap, final HSPTwitterFeedCB callback) {
		Log.d(TAG, "requestFeed");
		
		if(mHspOAuth10a == null) {
			callback.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		HSPUiHttpResHandler httpHandler = new HSPUiHttpResHandler() {
			
			@Override
			public void onReceive(Object tag, HSPResult result, int statusCode,
					Object responseBody) {
				if (responseBody != null) {
					Log.d(TAG, (String)responseBody);
				}
				if(result.isSuccess()){
					// A successful post clears any image left in AppBundle under "picture", the
					// key feedByUI uses to hand the bitmap to the feed view.
					AppBundle.setBundle("picture", null);
				   }
				
				  callback.onFeed(result);
			}
		};

		HttpPost post = null;
		// Both the text-only and the image request send the status as multipart form data built on
		// this one entity.
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		
		// A null bitmap selects the text-only update endpoint; otherwise the update_with_media
		// endpoint is used and an image part is added.
		if(bitmap == null) {
			//Text only
			post = new HttpPost("https://api.twitter.com/1.1/statuses/update.json");			
		}else{
			//Image + Text on Twitter
			post = new HttpPost("https://api.twitter.com/1.1/statuses/update_with_media.json");
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();   
			// The image is encoded as JPEG at quality 100 and held entirely in memory, then
			// attached as "media[]" with the fixed file name feedImage.jpg.
			bitmap.compress(CompressFormat.JPEG, 100, baos);  
			byte[] bas = baos.toByteArray();
			ByteArrayBody bb = new ByteArrayBody(bas, TWITTER_TEMP_FILENAME);   
			multipartEntity.addPart(TWITTER_PARAM_MEDIA, bb);
		}

		StringBody sb;
		try {
			// UTF-8 is given explicitly so that non-ASCII text in the message is encoded
			// correctly; the StringBody constructor declares the checked exception caught below.
			sb = new StringBody(message, Charset.forName("UTF-8"));
			multipartEntity.addPart(TWITTER_PARAM_STATUS, sb);   
			post.setEntity(multipartEntity);
			// Turns off the Expect: 100-continue handshake, so the body goes out with the headers
			// instead of waiting for an interim response.
			post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			// The OAuth service signs the request with the current tokens, sends it, and delivers
			// the outcome to httpHandler.
			mHspOAuth10a.useProviderResources(true, post, httpHandler);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.toString(), e);
			callback.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "Twitter exception occurred in feed()"));
		}
	}
	
	/*
	 * feed through the UI.
	 */
	final void requestFeedByUI(boolean doAuthentication, String message, Bitmap bitmap, final HSPTwitterFeedByUICB callback) {
		if(mHspOAuth10a == null) {
			callback.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		// Opens the "sns.feed" view for Twitter; the image does not travel in these string
		// parameters but through the AppBundle "picture" entry.
		final HSPUiUri uiUri = HSPUiFactory.getUiUri("sns.feed");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("idpCode", "twitter");
		parameters.put("doAuthentication", String.valueOf(doAuthentication));
		parameters.put("message", message);
		uiUri.setParameter(parameters);
		HSPUiLauncher.getInstance().launch(uiUri);
		
		// Registered after the launch; the outcome is known only when a view closes and this
		// listener inspects the AppBundle flags.
		CloseViewEventListener closeViewEventListener = new CloseViewEventListener() {
			
			@Override
			public void onCloseView(HSPUiUri createdUiUri) {
				
				// A null URI counts as a match; closing any other view is ignored and the listener
				// stays registered.
				if(createdUiUri == null || createdUiUri == uiUri) {
					
					AppBundle.setBundle("picture", null);
					
					Log.d(TAG, "CloseViewEvent.onCloseView: "+createdUiUri);
					
					// Removing itself makes the callback fire once per feed attempt.
					ViewEventManager.removeCloseViewEventListener(this);
					HSPResult result;
					// Success requires "feedSuccess" to be Boolean true, and the flag is consumed.
					// A present "userCancel" of any value means a cancel. Anything else is
					// reported as an unknown error.
					if(AppBundle.getBundle("feedSuccess") != null && (Boolean)AppBundle.getBundle("feedSuccess")) {
						AppBundle.removeBundle("feedSuccess");
						result = HSPResult.getSuccessResult("SNS");
					} else if(AppBundle.getBundle("userCancel") != null) {
						result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_USER_CANCELED);
						AppBundle.removeBundle("userCancel");
					} else {
						result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR);
					}
					
					callback.onFeed(result);
				}
			}
		};
		ViewEventManager.addCloseViewEventListener(closeViewEventListener);
	}

	
	/**
	 * Runs three steps in sequence. First the OAuth web authorization, then verify_credentials to
	 * get the Twitter user id, and finally reporting the tokens to the HSP server. The login
	 * callback receives the result of the last step reached.
	 */
	final void requestOAuth10a(final HSPTwitterLoginCB callback) {
		Log.d(TAG, "requestOAuth10a login webview");
		
		if(mHspOAuth10a == null) {
			callback.onLogin(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object tag, HSPResult result, byte[] data) {
				if(result.isSuccess()) {
					
					HSPTwitterVerifyAuthenticationCB twitterVerifyAuthenticationCallback = new HSPTwitterVerifyAuthenticationCB() {
						
						@Override
						public void onAuthenticationVerify(Map retobj, HSPResult result) {
							if(result.isSuccess()) {
								HSPUiResHandler resHandler = new HSPUiResHandler() {
							
									@Override
									public void onReceive(Object tag, HSPResult result,	byte[] data) {
										callback.onLogin(result);
									}
								};
								
								// The reported ticket is the access token and its secret separated
								// by one space, sent together with the Twitter id from the verify
								// response.
								String idpAuthTicket = mHspOAuth10a.getAccessToken() +" "
										+mHspOAuth10a.getAccessTokenSecret();
								
								Log.d(TAG, "idpAuthTicket");
								Log.d(TAG, "twitter ID" +retobj.get("id"));
						
								HSPSns.reportIdpAuthTicket(HSPIDPCode.HSP_IDP_TWITTER.getName(),
										String.valueOf(retobj.get("id")),
										idpAuthTicket,
										resHandler);
							} else {
								callback.onLogin(result);
							}
						}
					};
					verifyAuthentication(twitterVerifyAuthenticationCallback);
				} else {
					callback.onLogin(result);
				}
			}
		};
		mHspOAuth10a.auth(resHandler);
	}
	
	/**
	 * Twitter API Feed 
	 * 
	 * @param message
	 * @param bitmap
	 * @param callback
	 */
	public synchronized void feed(final boolean doAuthentication, final String message, final Bitmap bitmap, final HSPTwitterFeedCB callback) {
		Log.d(TAG,"feed");


		if(mHspOAuth10a == null) {
			callback.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		// Verifies first and posts on success. On failure, doAuthentication decides between
		// running the OAuth web login and posting only if it succeeds, or passing the verification
		// failure straight to the caller.
		HSPTwitterVerifyAuthenticationCB twitterVerifyAuthenticationCallback = new HSPTwitterVerifyAuthenticationCB() {

			@Override
			public void onAuthenticationVerify(Map retobj,HSPResult result) {
				if (result.isSuccess()){
					Log.d(TAG, "verifyAuthentication is Success!!");
					requestFeed(message,bitmap,callback);
					
				} else {
					Log.d(TAG, "verifyAuthentication Faill!! " + result);
					if(doAuthentication) {
						HSPTwitterLoginCB twitterLoginCallback = new HSPTwitterLoginCB() {
							
							@Override
							public void onLogin(HSPResult result) {
								if(result.isSuccess()){
									requestFeed(message,bitmap,callback);
								} else {
									callback.onFeed(result);
								}
							}
						};
						// Passing true forces the web OAuth flow rather than another credential
						// check, since verification has just failed.
						login(true,twitterLoginCallback);
					} else {
						callback.onFeed(result);
					}
				}
			}
		};
		verifyAuthentication(twitterVerifyAuthenticationCallback);
	}
	
	/**
	 * Twitter API FeedByUI - feed through the UI
	 * 
	 * @param message
	 * @param bitmap
	 * @param callback
	 */
	public synchronized void feedByUI(final boolean doAuthentication, final String message, final Bitmap bitmap, final HSPTwitterFeedByUICB callback) {
		Log.d(TAG,"feedByUIDialog");
		
		if(mHspOAuth10a == null) {
			callback.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		// Stored before verification so the feed view can read the bitmap; the close listener in
		// requestFeedByUI clears it.
		AppBundle.setBundle("picture", bitmap);
		
		HSPTwitterVerifyAuthenticationCB twitterVerifyAuthenticationCallback = new HSPTwitterVerifyAuthenticationCB() {

			@Override
			public void onAuthenticationVerify(Map retobj, HSPResult result) {
				// Verified users get the view with doAuthentication false. Unverified users get it
				// with true only when the caller allowed authentication, leaving login to the
				// view.
				if (result.isSuccess()){
					Log.d(TAG, "verifyAuthentication is Success!!");
					// directly request feed
					requestFeedByUI(false, message, bitmap, callback);
				} else {
					Log.d(TAG, "verifyAuthentication Faill!! " +result);
					if(doAuthentication) {
						// request feed by UI with login retry
						requestFeedByUI(true, message, bitmap, callback);
					} else {
						callback.onFeed(result);
					}
				}
			}
		};
		verifyAuthentication(twitterVerifyAuthenticationCallback);
	}
	

	/**
	 * Returns null when launch info was missing or after a logout or reset.
	 */
	public HSPOAuth10a getOAuthInfo() {
		return mHspOAuth10a;
	}
	
	/**
	 * Twitter Login
	 * 
	 * @param callback
	 */
	public synchronized void login(boolean useOAuth10a, final HSPTwitterLoginCB callback) {
		Log.d(TAG, "Login");
		
		if(mHspOAuth10a == null) {
			callback.onLogin(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		// True always runs the web OAuth flow. False first tries the existing credentials and
		// falls back to the web flow on any verification failure.
		if(useOAuth10a) {
			//oauth authentication
			requestOAuth10a(callback);
		} else {
			//authentication
			HSPTwitterVerifyAuthenticationCB twitterVerifyAuthenticationCB = new HSPTwitterVerifyAuthenticationCB() {
				@Override
				public void onAuthenticationVerify(Map retobj, HSPResult result) {
					if(result.isSuccess()) {
						Log.d(TAG, "verifyAuthentication is Success!!");
						callback.onLogin(result);
						
					} else {
						Log.d(TAG, "verifyAuthentication Faill!! " + result);
						requestOAuth10a(callback);
					}
				}
			};
			
			verifyAuthentication(twitterVerifyAuthenticationCB);
		}
	}
	
	
	/**
	 * Twitter Logout
	 * 
	 * @param callback
	 */
	public synchronized void  logout(final HSPTwitterLogoutCB callback) {
		Log.d(TAG, "Logout");
		
		if(mHspOAuth10a == null) {
			callback.onLogout(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object tag, HSPResult result, byte[] data) {
				if(result.isSuccess()){
					Log.d(TAG, "mashup Logout success!! ");
					// Local tokens are cleared only after the server accepted the empty ticket, so
					// a failed report leaves the in-memory session intact.
					mHspOAuth10a.unAuth();
				}
				callback.onLogout(result);
			}
		};

		// Reporting an empty id and an empty ticket to the HSP server is how the Twitter link is
		// removed there.
		HSPSns.reportIdpAuthTicket(HSPIDPCode.HSP_IDP_TWITTER.getName(), "","",resHandler);
		
	}
	
	public synchronized void requestFriendInfos(final List idList, final HSPTwitterRequestFriendInfosCB callback) {
		Log.d(TAG, "param idsList ::" + idList);

		if(mHspOAuth10a == null) {
			callback.onFriendInfosReceive(null, null, null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		// Joins the ids with commas, for example [12, 34] gives "12,34," and the trailing comma is
		// removed below to give "12,34". An empty list leaves an empty user_id. Elements are read
		// as Long, so the list must hold Long values.
		StringBuffer userId = new StringBuffer();
		final Iterator<Long> idsIterator = idList.iterator();
		while(idsIterator.hasNext()) {
			userId.append(idsIterator.next().toString());
			userId.append(TWITTER_DATA_FIELD_SEPARATOR);
		}
		//last put ","
		if(userId.length() > 0) {
			userId.deleteCharAt(userId.lastIndexOf(","));
		}

		HSPUiHttpResHandler resHandler = new HSPUiHttpResHandler() {
			
			@Override
			public void onReceive(Object tag, HSPResult result, int statusCode,
					Object responseBody) {
				
				String responseString = (String)responseBody;
				Log.d(TAG, responseString);
				List resultId = null;
				List resultFriendInfos = null;
				List resultProfileUrl = null;
				// The result lists are prefilled in idList order with nulls, so index i of each
				// list refers to the same user. Ids missing from the response keep null name and
				// URL.
				resultId = new ArrayList(idList.size());
				resultFriendInfos = new ArrayList(idList.size());
				resultProfileUrl = new ArrayList(idList.size());
				
				//make default
				Iterator<Long> idsIterator = idList.iterator();
				while(idsIterator.hasNext()) {
					resultId.add(idsIterator.next());
					resultFriendInfos.add(null);
					resultProfileUrl.add(null);
				}
				
				if(result.isSuccess()) {
					
					try {
						JSONArray jsonArray = new JSONArray(responseString);
						for(int i=0; i<jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							
					
							// Each returned user is matched to its position by a linear scan over
							// the requested ids, stopping at the first equal id.
							for(int friendIndex = 0; friendIndex<idList.size(); friendIndex++) {
								if(((Long)resultId.get(friendIndex)).longValue() == jsonObject.getLong("id")) {
									resultFriendInfos.set(friendIndex, jsonObject.getString("screen_name"));
									resultProfileUrl.set(friendIndex, jsonObject.getString(TWITTER_DATA_PROFILLE_IMAGE_URL));
									break;
								}
							}
						}
						// The caller's own idList is passed back as the id list, aligned with the
						// name and URL lists built above.
						callback.onFriendInfosReceive(idList, resultFriendInfos, resultProfileUrl, result);
					} catch (JSONException e) {
						Log.e(TAG, e.toString(), e);
						callback.onFriendInfosReceive(null, null, null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_JSON_PARSING));
					}
				} else {
					callback.onFriendInfosReceive(null, null, null, result);
				}

			}
		};
		

		Map parameter = new HashMap();
		// Asks lookup.json to leave out entity data, since only id, screen_name and
		// profile_image_url are read.
		parameter.put("include_entities", "false");
		parameter.put(TWITTER_PARAM_USER_ID, String.valueOf(userId));  

		String url = StringUtil.makeRequestURLString("https://api.twitter.com/1.1/users/lookup.json", parameter);
		
		HttpGet get = new HttpGet(url);
		mHspOAuth10a.useProviderResources(true, get, resHandler);
	}
	
	
	public synchronized void requestUserName(String id, final HSPTwitterRequestUserNameCB callback) {
		Log.d(TAG, "getScreenName");
		
		if(mHspOAuth10a == null) {
			callback.onUserNameReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		HSPUiHttpResHandler resHandler = new HSPUiHttpResHandler() {
			
			@Override
			public void onReceive(Object tag, HSPResult result, int statusCode,
					Object responseBody) {
				String retval = null;
				if(result.isSuccess()){
					String responseString = (String)responseBody;
					Log.d(TAG, responseString);
					
					try {
						JSONObject jsonRetval = new JSONObject(responseString);
						Object temp = jsonRetval.get("screen_name");
						// An empty screen name is treated as absent, so the callback then gets
						// null together with the success result.
						if(temp != null && ((String)temp).length() > 0) {
							retval = (String)temp;
						}
					} catch (JSONException e) {
						Log.e(TAG, e.toString(), e);
						// Returning here keeps the callback from also being invoked below with the
						// unparsed result.
						callback.onUserNameReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_JSON_PARSING));
						return;
					}
					
				}
				callback.onUserNameReceive(retval, result);
			}
		};
		
		Map parameter = new HashMap();
		parameter.put(TWITTER_PARAM_USER_ID, id); 
		String url = StringUtil.makeRequestURLString("https://api.twitter.com/1.1/users/show.json?", parameter);
		
		HttpGet get = new HttpGet(url);
		mHspOAuth10a.useProviderResources(true, get, resHandler);
	}
	

	/**
	 * Twitter Request Friend List
	 * 
	 * @param callback
	 */
	public synchronized void requesttFriendsIds(String id, final HSPTwitterRequestFriendListCB callback) {
		if(mHspOAuth10a == null) {
			callback.onFriendListReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		HSPUiHttpResHandler resHandler = new HSPUiHttpResHandler() {
			
			@Override
			public void onReceive(Object tag, HSPResult result, int statusCode,
					Object responseBody) {
				// On a failed request this list stays empty rather than null and is passed with
				// the failing result.
				List resultId = new ArrayList();
				if(result.isSuccess()){
					String responseString = (String)responseBody;
					Log.d(TAG, responseString);
					
					
					try {
						JSONObject jsonObject;
						jsonObject = new JSONObject(responseString);

						JSONArray jsonArray = jsonObject.getJSONArray(TWITTER_DATA_IDS);

						for(int i=0; i<jsonArray.length(); i++) {
							// getLong values are boxed to Long, matching the element type
							// requestFriendInfos expects for its ids.
							resultId.add(jsonArray.getLong(i));
						}
					} catch (JSONException e) {
						Log.e(TAG, e.toString(), e);
						callback.onFriendListReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_JSON_PARSING));
						return;
					}
					
				}
				callback.onFriendListReceive(resultId, result);
			}
		};
		
		Map parameter = new HashMap();
		// A cursor of -1 asks for the first page of friend ids only; no further pages are fetched
		// here.
		parameter.put("cursor", "-1"); 
		parameter.put("user_id", id); 
		String url = StringUtil.makeRequestURLString("https://api.twitter.com/1.1/friends/ids.json", parameter);
		
		HttpGet get = new HttpGet(url);
		mHspOAuth10a.useProviderResources(true, get, resHandler);
	}
	
	public synchronized void verifyAuthentication(final HSPTwitterVerifyAuthenticationCB callback) {
		Log.d(TAG, "verifyAuthentication");
		
		if(mHspOAuth10a == null) {
			callback.onAuthenticationVerify(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		final HttpGet get = new HttpGet("https://api.twitter.com/1.1/account/verify_credentials.json");
		
		// Shared by both branches below. On success it turns the JSON body into a Map, whose "id"
		// entry requestOAuth10a reports to the HSP server.
		final HSPHttpResHandler verifyResHandler = new HSPUiHttpResHandler() {
			
			@Override
			public void onReceive(Object tag, HSPResult result, int statusCode,
					Object responseBody) {
				if(result.isSuccess()){
					String responseString = (String)responseBody;
					Log.d(TAG, responseString);
					Map retobj = SimpleJsonParser.json2Map(responseString);
					callback.onAuthenticationVerify(retobj, result);
				} else {
					callback.onAuthenticationVerify(null, result);
				}
			}
		};
		
		// A null or empty token or secret means no usable session is in memory, so the saved
		// ticket is loaded from the HSP server first.
		if( mHspOAuth10a.getAccessToken() == null || mHspOAuth10a.getAccessToken().length() <= 0 ||
				mHspOAuth10a.getAccessTokenSecret() == null || mHspOAuth10a.getAccessTokenSecret().length() <= 0) {
			
			//load ticket
			HSPUiResHandler idpAuthTicketResHandler = new HSPUiResHandler() {
				
				@Override
				public void onReceive(Object tag, HSPResult result, byte[] data) {
					String authTicket = new String(data);
					if(result.isSuccess()) {
						Log.d(TAG, "idpAuthTicket loaded");
						// The loaded ticket must split on single spaces into exactly three fields:
						// id, access token and secret. For example "123 abc def" sets token "abc"
						// and secret "def". Any other shape is reported as NOT_LOGIN.
						if(authTicket != null && authTicket.split(" ").length == 3) {
							//authticket <id>[space]<accessToken>[space]<accessTokenSecret>
							Map<String,Long> oauthinfo = new HashMap<String,Long>();
							oauthinfo.put("id", Long.decode(authTicket.split(" ")[0]));
							// Storing the tokens on the shared service lets later calls skip the
							// ticket load and verify directly.
							mHspOAuth10a.setAccessToken(authTicket.split(" ")[1]);
							mHspOAuth10a.setAccessSecret(authTicket.split(" ")[2]);
							mHspOAuth10a.useProviderResources(true,	get, verifyResHandler);
						} else {
							//has no ticket
							Log.d(TAG, "authTicket is empty!!");
							callback.onAuthenticationVerify(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN));
						}
					} else {
						Log.d(TAG, "onIdpAuthTicketLoad fail!! " + result);
						callback.onAuthenticationVerify(null, result);
					}
				}
			};
			HSPSns.loadIdpAuthTicket(HSPIDPCode.HSP_IDP_TWITTER.getName(), idpAuthTicketResHandler);
		} else {
			// Tokens already held in memory are checked against verify_credentials without
			// contacting the HSP server.
			mHspOAuth10a.useProviderResources(true, get, verifyResHandler);
		}
	}
	

}
