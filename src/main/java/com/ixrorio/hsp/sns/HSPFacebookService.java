/*
 * Wraps Facebook as a social provider for the game SDK, around one shared OAuth 2.0 client that
 * getInstance builds lazily from launch settings. Most operations first confirm the stored access
 * token with a Graph "me" request. When that fails, they either run the OAuth login flow and
 * retry, or report the failure, depending on a doAuthentication flag. Work reaches Facebook in two
 * ways: through direct Graph HTTP calls (feed posts, photo uploads, user names), or through UI
 * views and web popups whose outcome is read back from shared AppBundle keys when the view closes.
 * Friend queries go instead to the SDK's mashup server, which maps Facebook ids to member numbers
 * and then to relation flags. Logout and account reset drop the client, so the next getInstance
 * call rebuilds it.
 */
package com.ixrorio.hsp.sns;

import android.graphics.Bitmap;

import com.facebook.Session;
import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPDetailedProfile.HSPIDPCode;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPSns;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.oauth.HSPOAuth20;
import com.ixrorio.hsp.oauth.HSPOAuth20Service;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetBothRelationList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetMemberNoListByGameIdpIdList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetMemberNoListByIdpIdList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetBothRelationList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetMemberNoListByGameIdpIdList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetMemberNoListByIdpIdList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsHeader;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Package-private singleton. Callers reach it through getInstance, which also rebuilds the OAuth
 * client whenever it is missing.
 */
final
class HSPFacebookService {
	private static final String TAG = "HSPFacebookService";
	
	/**
	 * The authorize and access-token endpoints are handed to the OAuth client. The remaining Graph
	 * and dialog URLs are called directly by the methods below.
	 */
	private static final String FACEBOOK_AUTHORIZE_URL = "https://www.facebook.com/dialog/oauth";
	private static final String FACEBOOK_ACCESS_TOKEN_URL = "https://graph.facebook.com/oauth/access_token";
	private static final String FACEBOOK_GET_VERIFY_URL = "https://graph.facebook.com/me";
	private static final String FACEBOOK_POST_FEED_URL = "https://graph.facebook.com/me/feed";
	private static final String FACEBOOK_POST_IMAGE_URL = "https://graph.facebook.com/me/photos";
	private static final String FACEBOOK_APPREQUEST_URL = "https://www.facebook.com/dialog/apprequests";

	/**
	 * Parameter names sent with Graph calls. The token goes in the query string or the form body,
	 * depending on the request type.
	 */
	private static final String FACEBOOK_PARAM_ACESSTOKEN = "access_token";
	private static final String FACEBOOK_PARAM_LOCALE = "locale";
	private static final String FACEBOOK_PARAM_SOURCE = "source";
	/**
	 * Serves two roles: the OAuth redirect in the isObdaNo branch of getInstance, and the URL that
	 * closes the app-request popup in sendAppRequestView.
	 */
	private static final String FB_REDIRECT_URI = "fbconnect://success";
	
	/**
	 * The same scope string is passed to the OAuth client in all three configuration branches of
	 * getInstance.
	 */
	private static final String FACEBOOK_SCOPE = "email,user_birthday,publish_stream";
	/**
	 * File name attached to the JPEG part of the multipart photo upload; only the bytes come from
	 * the bitmap.
	 */
	private static final String FACEBOOK_TEMP_FILENAME = "feedImage.jpg";
	/**
	 * requestUserName appends the target user id to this base to form the Graph object URL.
	 */
	private static final String FACEBOOK_DEFAULT_GRAPH_URL = "https://graph.facebook.com/";
	
	/**
	 * Guards the lazy client build in getInstance. The synchronized instance methods lock the
	 * instance itself, which is a different monitor from this one.
	 */
	private static final Object sInstanceLock = new Object[0];
	/**
	 * Created eagerly at class load, so the constructor's listener registration runs then and
	 * needs HSPCore to be available.
	 */
	private static final HSPFacebookService sInstance = new HSPFacebookService();
	
	/**
	 * In the native-session branch of getInstance, this permission is requested from the active
	 * Facebook SDK session if the session lacks it.
	 */
	private static final List PERMISSIONS = Arrays.asList("publish_actions");
	
	/**
	 * Null means the client is not configured, or was cleared by logout or account reset. Nearly
	 * every method checks this and answers INVALID_LAUNCHING_INFO when it is null.
	 */
	HSPOAuth20Service mHspOAuth20 = null;  
	
	/**
	 * Registers SDK-wide listeners that null the client. The singleton stays alive, and the next
	 * getInstance call reconfigures it from current launch settings.
	 */
	private HSPFacebookService(){
		HSPCore.getInstance().addAfterLogoutListener(new HSPCore.HSPAfterLogoutListener() {
			@Override
			public void onAfterLogout() {
				mHspOAuth20 = null;
			}
		});

		HSPCore.getInstance().addAfterResetAccountListener(new HSPCore.HSPAfterResetAccountListener() {
			@Override
			public void onAfterResetAccount() {
				mHspOAuth20 = null;
			}
		});
	}
	
	/**
	 * Returns the singleton, building the OAuth client first if it is null. There are three cases.
	 * First: global CN domain, Facebook login type and "facebook" login IdP; this uses IdP info
	 * with no redirect and may take the token of an open native session. Second: isObdaNo; this
	 * uses IdP info and the fixed fbconnect redirect. Third, otherwise: the SNS consumer key,
	 * secret and redirect. If any of those three is null, the client stays null, so every call
	 * fails with INVALID_LAUNCHING_INFO until a later getInstance call succeeds.
	 */
	static HSPFacebookService getInstance(){
		synchronized (sInstanceLock) {
			if(sInstance.mHspOAuth20 == null){
				String IdpCode = HSPIDPCode.HSP_IDP_FACEBOOK.getName();
				// All three conditions must hold. A Facebook login on another domain, or with a
				// different configured IdP, falls through to the later branches.
				if(HSPServiceDomain.isGlobalGameCN() && HSPCore.HSPLoginType.HSP_LOGIN_TYPE_FACEBOOK == HSPCore.getInstance().loginType() 
						&& HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp().equals("facebook") ){
					
					LncIdpInfo idpInfo =LncInfoManager.getIdpInfo(HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp());
					String consumerKey = idpInfo.getId();
					String consumerSecret = idpInfo.getSecret();
					
					sInstance.mHspOAuth20 = new HSPOAuth20Service(HSPIDPCode.HSP_IDP_FACEBOOK.getName(), 
							consumerKey, consumerSecret, FACEBOOK_AUTHORIZE_URL, 
							
							FACEBOOK_ACCESS_TOKEN_URL, null, FACEBOOK_SCOPE,false);
					
					// Reusing the open native session's token avoids a web OAuth login. The
					// permission request runs on the session, but the token is copied right away,
					// before that request completes.
					Session session = Session.getActiveSession();
					if (session != null && session.isOpened()) {
						List permissions = session.getPermissions();
						if (!isSubsetOf(PERMISSIONS, permissions)) {
							session.requestNewPublishPermissions(new Session.NewPermissionsRequest(HSPCore.getInstance().getGameActivity(), PERMISSIONS));
						}
						sInstance.mHspOAuth20.setAccessToken(session.getAccessToken());
					}
				}else if(HSPServiceDomain.isObdaNo()){	//	Toast 
					LncIdpInfo idpInfo =LncInfoManager.getIdpInfo("facebook");
					String consumerKey = idpInfo.getId();
					String consumerSecret = idpInfo.getSecret();
					
					sInstance.mHspOAuth20 = new HSPOAuth20Service(HSPIDPCode.HSP_IDP_FACEBOOK.getName(), 
							consumerKey, consumerSecret, FACEBOOK_AUTHORIZE_URL, 
							
							FACEBOOK_ACCESS_TOKEN_URL, FB_REDIRECT_URI, FACEBOOK_SCOPE,false);
				} else {
					String consumerKey = LncInfoManager.getSnsConsumerKey(IdpCode);
					String consumerSecret = LncInfoManager.getSnsConsumerSecret(IdpCode);
					String redirectionUrl = LncInfoManager.getSnsRedirectionUrl(IdpCode);
					// The client is built only when all three values exist. Otherwise mHspOAuth20
					// remains null and nothing else is set.
					if(consumerKey != null && consumerSecret != null && redirectionUrl != null) {
						sInstance.mHspOAuth20 = new HSPOAuth20Service(HSPIDPCode.HSP_IDP_FACEBOOK.getName(), 
								consumerKey, consumerSecret, FACEBOOK_AUTHORIZE_URL, 
								FACEBOOK_ACCESS_TOKEN_URL, redirectionUrl, FACEBOOK_SCOPE,LncInfoManager.isUseFacebookGameApp(IdpCode));
					}else {
						Log.d(TAG,"consumerkey, consumerSecret, redirectionUrl!!!!!!!!!!!!!!! info null ");
						
					}
				}
			}
			return sInstance;
		}
	}
	
	/**
	 * The error code the popup page left as text; 0 when there is none or it is not a number.
	 */
	private static int parseErrorCode(String errorCode) {
		try {
			return Integer.parseInt(errorCode);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * True when every element of subset is contained in superset; an empty subset is always true.
	 * Example: ["publish_actions"] against ["email"] gives false, which triggers the permission
	 * request in getInstance.
	 */
	private static boolean isSubsetOf(Collection subset, Collection superset) {
	    for (Object string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}
	
	/**
	 * Posts a form-encoded status update to the user's feed with the current access token, with no
	 * verification step. Optional fields are added only when non-empty, so "" and null are treated
	 * the same. The raw response is only logged; the callback receives the transport result
	 * unchanged.
	 */
	final void requestFeed(String message, String picture, String name, String link, String caption, String description, final HSPFacebook.HSPFacebookFeedCB cb){
		Log.d(TAG,"requestFeed");
		if(mHspOAuth20 == null) {
			cb.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		HttpPost req = new HttpPost(FACEBOOK_POST_FEED_URL);
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair(FACEBOOK_PARAM_ACESSTOKEN, mHspOAuth20.getAccessToken()));
		param.add(new BasicNameValuePair("message", message));
		// 이미지 링크 주소.
		if(picture != null && picture.length() > 0){
			param.add(new BasicNameValuePair("picture", picture));
		}
		// 그림 아래 제목.
		if(name != null && name.length() > 0){
			param.add(new BasicNameValuePair("name", name));
		}
		
		if(link != null && link.length() > 0){
			param.add(new BasicNameValuePair("link", link));
		}
		// 그림 아래 보조 제목.
		if(caption != null && caption.length() > 0){
			param.add(new BasicNameValuePair("caption", caption));
		}
		// 그림 아래 설명.
		if(description != null && description.length() > 0){
			param.add(new BasicNameValuePair("description", description));
		}
		
		// UTF-8 is a charset every Java platform must support, so the catch branch is reached only
		// if form encoding itself throws.
		try {
			req.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
			mHspOAuth20.useProviderResources(req, new HSPUiHttpResHandler() {
				
				@Override
				public void onReceive(Object caller, HSPResult result, int statusCode, Object httpResponse) {
					String socialData = (String) httpResponse;
					Log.d(TAG, socialData);
					cb.onFeed(result);
				}
			});
			
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG,e.toString(),e );
			cb.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "Twitter exception occurred in feed()"));
		}
		
		
	}
	/**
	 * Opens the shared "sns.feed" screen with the post fields as string parameters (null values
	 * are kept in the map) and waits for it to close. The result is not taken from an HTTP reply
	 * but from AppBundle flags the screen leaves behind.
	 */
	final void requestFeedByUI(boolean doAuth, final String message, final String picture, final String name, final String link, final String caption, String description, final HSPFacebook.HSPFacebookFeedByUICB cb){
		
		if(mHspOAuth20 == null) {
			cb.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		final HSPUiUri uiUri = HSPUiFactory.getUiUri("sns.feed");
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("idpCode", "facebook");
		map.put("doAuthentication", String.valueOf(doAuth));
		map.put("message", message);
		map.put("picture", picture);
		map.put("name", name);
		map.put("link", link);
		map.put("caption", caption);
		map.put("description", description);
		
		uiUri.setParameter(map);
		HSPUiLauncher.getInstance().launch(uiUri);
		
		// The listener matches the screen it launched, or a null report. It removes itself first,
		// so cb is called exactly once per close it handles.
		ViewEventManager.addCloseViewEventListener(new ViewEventManager.CloseViewEventListener() {
			@Override
			public void onCloseView(HSPUiUri reportedUiUri) {
				if (reportedUiUri == null || reportedUiUri == uiUri) {
					Log.d(TAG, "CloseViewEvent.onCloseView: " + reportedUiUri);
					ViewEventManager.removeCloseViewEventListener(this);
					
					HSPResult result = null;
					
					// Check order matters. feedSuccess=true means success and wins over
					// userCancel. Otherwise a userCancel entry means cancel. Anything else,
					// including no flags at all, is reported as UNKNOWN_ERROR.
					Boolean FeedSuccess = (Boolean)AppBundle.getBundle("feedSuccess");

					if(AppBundle.getBundle("feedSuccess") != null && FeedSuccess.booleanValue() == true){
						AppBundle.removeBundle("feedSuccess");
						result = HSPResult.getSuccessResult("SNS");
					}else if( AppBundle.getBundle("userCancel") != null){
						result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_USER_CANCELED);
						AppBundle.removeBundle("userCancel");
					}else{
						result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR);
					}
					cb.onFeed(result);
				}
			}
		});
	}
	
	/**
	 * Sends an app request through the web-view dialog and maps the handler's result onto the feed
	 * callback; the payload is ignored.
	 */
	final void requestFeedInFriend(List<String> toId, String message, final HSPFacebook.HSPFacebookFeedCB cb){
		Log.d(TAG,"requestFeedInFriend");
		sendAppRequestView(toId, message,new HSPUiResHandler() {
			@Override
			public void onReceive(Object caller, HSPResult result, byte[] payload) {
				cb.onFeed(result);
			}
		});
		
	}
	
    /**
     * Full login in three asynchronous steps. The OAuth web flow runs first. Then the new token is
     * checked against Graph "me". Finally the Facebook id and token are reported to the server as
     * the IdP auth ticket. cb gets the server's answer to that report, or the failing result of
     * whichever earlier step failed.
     */
    final void requestOAuth20(final HSPFacebook.HSPFacebookLoginCB cb) {
		Log.d(TAG,"requestOAuth20 login webview");
		if(mHspOAuth20 == null) {
			cb.onLogin(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		mHspOAuth20.auth(new HSPUiResHandler(){
			@Override
			public void onReceive(Object caller, HSPResult result, byte[] payload) {
				if(result.isSuccess()) {
					HSPFacebookService.this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
						@Override
						public void onAuthenticationVerify(Map facebookData, HSPResult result) {
							if(result.isSuccess()) {
								HSPUiResHandler loginHspUiResHandler = new HSPUiResHandler() {
									@Override
									public void onReceive(Object caller, HSPResult result, byte[] payload) {
										cb.onLogin(result);
									}
								};
								// The id comes from the Graph "me" JSON parsed in
								// verifyAuthentication. The success branch relies on that map
								// holding an "id" entry.
								String id = facebookData.get("id").toString();
								Log.d(TAG, "id : "+id );
								Log.d(TAG, "AccessToken() : " + mHspOAuth20.getAccessToken());
								HSPSns.reportIdpAuthTicket(HSPIDPCode.HSP_IDP_FACEBOOK.getName(), id, mHspOAuth20.getAccessToken(), mHspOAuth20.isUseFacebookGameApp(), loginHspUiResHandler);
							} else {
								cb.onLogin(result);
							}
						}
					});
				} else {
					cb.onLogin(result);
				}
			}
		});
    }
    
    /**
     * Uploads a bitmap as a photo. The token goes in the URL query because the body is multipart
     * rather than a form. The bitmap is encoded as JPEG at quality 100 and sent as the "source"
     * part, with the message as a UTF-8 text part.
     */
    final void requestUploadImage(String message, final Bitmap bitmap, final HSPFacebook.HSPFacebookUploadImageCB cb){
		
		if(mHspOAuth20 == null) {
			cb.onImageUpload(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put(FACEBOOK_PARAM_ACESSTOKEN, mHspOAuth20.getAccessToken());
		String url = StringUtil.makeRequestURLString(FACEBOOK_POST_IMAGE_URL, requestParams);
		HttpPost req = new HttpPost(url);
		
		
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();  
		// Compression happens on the calling thread, before any network work; for large bitmaps
		// that cost lands in the caller.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
		byte[] data = bos.toByteArray(); 
		
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		multipartEntity.addPart("source", new ByteArrayBody(data,FACEBOOK_TEMP_FILENAME));
		try {
			multipartEntity.addPart("message", new StringBody(message, Charset.forName("UTF-8")));
			req.setEntity(multipartEntity);
			mHspOAuth20.useProviderResources(req, new HSPUiHttpResHandler() {

				@Override
				public void onReceive(Object caller, HSPResult result, int statusCode, Object httpResponse) {
					String socialData = (String)httpResponse;
					Log.d(TAG, socialData);
					// Only a successful upload clears the "picture" entry that uploadImage stored.
					// After a failure the bitmap stays in AppBundle.
					if(result.isSuccess()){
						AppBundle.setBundle("picture", null);
					}
					cb.onImageUpload(result);
				}
			});
			
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG,e.toString(),e );
			cb.onImageUpload(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "Facebook exception occurred in Upload Image()"));
			
		}
	}
    
    /**
     * Opens the same "sns.feed" screen as requestFeedByUI, but only the message and auth flag go
     * into its parameters. uploadImageByUI has already stored the bitmap under AppBundle
     * "picture". The outcome is read from the same close-time flags.
     */
    final void requestUploadImageByUI(boolean doAuth, final String message, final Bitmap bitmap, final HSPFacebook.HSPFacebookUploadImageByUICB cb){
		
		if(mHspOAuth20 == null) {
			cb.onImageUpload(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}

		final HSPUiUri uiUri = HSPUiFactory.getUiUri("sns.feed");
		Map<String, String> map = new HashMap<String, String>();
		map.put("idpCode", "facebook");
		map.put("doAuthentication", String.valueOf(doAuth));
		map.put("message", message);
		uiUri.setParameter(map);
		HSPUiLauncher.getInstance().launch(uiUri);
		
		ViewEventManager.addCloseViewEventListener(new ViewEventManager.CloseViewEventListener() {
			@Override
			public void onCloseView(HSPUiUri reportedUiUri) {
				if (reportedUiUri == null || reportedUiUri == uiUri) {
					Log.d(TAG, "CloseViewEvent.onCloseView: " + reportedUiUri);
					ViewEventManager.removeCloseViewEventListener(this);
					
					HSPResult result = null;
					
					Boolean FeedSuccess = (Boolean)AppBundle.getBundle("feedSuccess");

					// Same decision order as requestFeedByUI: a true feedSuccess first, then
					// userCancel, otherwise UNKNOWN_ERROR.
					if(AppBundle.getBundle("feedSuccess") != null && FeedSuccess.booleanValue() == true){
						AppBundle.removeBundle("feedSuccess");
						result = HSPResult.getSuccessResult("SNS");
					}else if( AppBundle.getBundle("userCancel") != null){
						result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_USER_CANCELED);
						AppBundle.removeBundle("userCancel");
					}else{
						result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR);
					}
					cb.onImageUpload(result);
				}
			}
		});
	}
	
	/**
	 * Same app-request dialog as requestFeedInFriend, adapted to the send-app-request callback
	 * type.
	 */
	final void sendAppRequestFn(List<String> toId, String message, final HSPFacebook.HSPFacebookSendAppRequestCB cb){
		Log.d(TAG,"requestFeedInFriend");
		sendAppRequestView(toId, message,new HSPUiResHandler() {
			@Override
			public void onReceive(Object caller, HSPResult result, byte[] payload) {
				cb.onAppRequestSend(result);
			}
		});
		
	}
	
	/**
	 * Verifies the token, then posts directly. If verification fails and doAuthentication is true,
	 * it runs a forced login and posts only if that succeeds. With doAuthentication false, the
	 * verification failure goes straight to cb.
	 */
	public synchronized void feed(final boolean doAuthentication, final String message, final String picture ,final String name, final String link,final String caption, final String description, final HSPFacebook.HSPFacebookFeedCB cb){
		Log.d(TAG,"HSPFacebook feed");
		if(mHspOAuth20 == null) {
			cb.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
			@Override
			public void onAuthenticationVerify(Map twitterData, HSPResult result) {
				if(result.isSuccess()) {
					Log.d(TAG,"verifyAuthentication is Success!!");
					HSPFacebookService.this.requestFeed(message, picture, name, link, caption, description, cb);
				} else {
					Log.d(TAG,"verifyAuthentication Faill!! " + result);
					if(doAuthentication) {
						HSPFacebookService.this.login(true, new HSPFacebook.HSPFacebookLoginCB() {
							@Override
							public void onLogin(HSPResult result) {
								if(result.isSuccess()) {
									HSPFacebookService.this.requestFeed(message, picture, name, link, caption, description, cb);
								} else {
									cb.onFeed(result);
								}
							}
						});
					} else {
						cb.onFeed(result);
					}
				}
			}
		});
	}

	/**
	 * The screen-based counterpart of feed. It never logs in here. Instead it passes
	 * doAuthentication=true to the screen only when verification failed and the caller allowed
	 * authentication; a verified token always opens the screen with false.
	 */
	public synchronized void feedByUI(final boolean doAuthentication, final String message, final String picture ,final String name, final String link,final String caption, final String description, final HSPFacebook.HSPFacebookFeedByUICB cb){
		Log.d(TAG,"HSPFacebook feedByUIDialog");
		if(mHspOAuth20 == null) {
			cb.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		// Clears the "picture" entry that the upload methods fill, before the shared "sns.feed"
		// screen is opened for a text feed.
		AppBundle.setBundle("picture", null);
		this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
			@Override
			public void onAuthenticationVerify(Map twitterData, HSPResult result) {
				if(result.isSuccess()) {
					Log.d(TAG,"verifyAuthentication is Success!!");
					HSPFacebookService.this.requestFeedByUI(false, message, picture, name, link, caption, description, cb);
				} else {
					Log.d(TAG,"verifyAuthentication Faill!! " + result);
					if(doAuthentication) {
						HSPFacebookService.this.requestFeedByUI(true, message, picture, name, link, caption, description, cb);
					} else {
						cb.onFeed(result);
					}
				}
			}
		});
	}
    /**
     * Exposes the shared client directly. It may be null when configuration was missing or after
     * logout or reset.
     */
    public HSPOAuth20 getOAuthInfo() {
    	return mHspOAuth20;
    }
	
    /**
     * With doAuthentication true, the OAuth flow always runs, even if the current token is valid.
     * With false, the token is verified first and OAuth runs only when verification fails. So
     * false can still open the login page.
     */
    public synchronized void login(final boolean doAuthentication, final HSPFacebook.HSPFacebookLoginCB cb){
		Log.d(TAG,"HSPFacebook Login");
		if(mHspOAuth20 == null) {
			cb.onLogin(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		if(doAuthentication) {
			this.requestOAuth20(cb);
		} else {
			this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
				public void onAuthenticationVerify(Map twitterData, HSPResult result) {
					if(result.isSuccess()) {
						Log.d(TAG,"verifyAuthentication is Success!! " + result);
						cb.onLogin(result);
					} else {
						Log.d(TAG,"verifyAuthentication Faill!! " + result);
						HSPFacebookService.this.requestOAuth20(cb);
					}
				};
			});
		}
	}  	 
    
    
    /**
     * Logs out by reporting an empty id and token as the Facebook auth ticket. The local token is
     * dropped with unAuth only if the server accepts that report. The client object itself is
     * kept.
     */
    public synchronized void logout(final HSPFacebook.HSPFacebookLogoutCB cb){
		Log.d(TAG,"HSPFacebook logout");
		if(mHspOAuth20 == null) {
			cb.onLogout(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		final HSPUiResHandler logoutResHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object caller, HSPResult result, byte[] payload) {
				if(result.isSuccess()) {
					Log.d(TAG, "mashup Logout success!! ");
					mHspOAuth20.unAuth();
				}
				cb.onLogout(result);
			}
		};
		HSPSns.reportIdpAuthTicket(HSPIDPCode.HSP_IDP_FACEBOOK.getName(), "", "", mHspOAuth20.isUseFacebookGameApp(), logoutResHandler);
		
	}
	
	/**
	 * Maps Facebook ids to member numbers and friend flags. Unlike feed, a failed verification
	 * always triggers a forced login with no caller flag, and the query runs only after login
	 * succeeds.
	 */
	public synchronized void queryHSPMemberNos(final List<String> fbId, final HSPFacebook.HSPFacebookGetMyFriendListCB cb){
		Log.d(TAG,"HSPFacebook getMyFriendList");
		if(mHspOAuth20 == null) {
			cb.onFriendListReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
			@Override
			public void onAuthenticationVerify(Map twitterData, HSPResult result) {
				if(result.isSuccess()) {
					Log.d(TAG,"verifyAuthentication is Success!!");
					HSPFacebookService.this.requestGetMyFriendMnoList(fbId, cb);
				} else {
					Log.d(TAG,"verifyAuthentication Faill!! " + result);
					HSPFacebookService.this.login(true, new HSPFacebook.HSPFacebookLoginCB() {
						@Override
						public void onLogin(HSPResult result) {
							if(result.isSuccess()) {
								HSPFacebookService.this.requestGetMyFriendMnoList(fbId, cb);
							} else {
								cb.onFriendListReceive(null, result);
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * Same flow as the overload above; the two differ only in the callback type the results are
	 * delivered to.
	 */
	public synchronized void queryHSPMemberNos(final List<String> fbId, final HSPFacebook.HSPFacebookQueryHSPMemberNosCB cb){
		Log.d(TAG,"HSPFacebook getMyFriendList");
		if(mHspOAuth20 == null) {
			cb.onHSPMemberNosReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
			@Override
			public void onAuthenticationVerify(Map twitterData, HSPResult result) {
				if(result.isSuccess()) {
					Log.d(TAG,"verifyAuthentication is Success!!");
					HSPFacebookService.this.requestQueryHSPMemberNosList(fbId, cb);
				} else {
					Log.d(TAG,"verifyAuthentication Faill!! " + result);
					HSPFacebookService.this.login(true, new HSPFacebook.HSPFacebookLoginCB() {
						@Override
						public void onLogin(HSPResult result) {
							if(result.isSuccess()) {
								HSPFacebookService.this.requestQueryHSPMemberNosList(fbId, cb);
							} else {
								cb.onHSPMemberNosReceive(null, result);
							}
						}
					});
				}
			}
		});
	}
	
	
	/**
	 * Two chained mashup calls. The first maps Facebook ids to member numbers, the second fetches
	 * this member's relation type toward each of them. Example: fbId [a, b], member numbers
	 * {a→100}, relations {100→49}. The result is profiles a(100, friend) and b(null, not friend),
	 * in fbId order, with every input id present. No token verification happens here.
	 */
	public synchronized void requestGetMyFriendMnoList(final List<String> fbId, final HSPFacebook.HSPFacebookGetMyFriendListCB cb){
		Log.d(TAG,"requestGetMyFriendList");
		
		if(mHspOAuth20 == null) {
			cb.onFriendListReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		// Read once, before the request goes out, so the reply is decoded with the message type
		// that matches the request actually sent.
		final boolean useFacebookGameApp = mHspOAuth20.isUseFacebookGameApp();
		
		final HSPUiResHandler memberNoHandler = new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object caller, HSPResult result, byte[] payload) {
				if(cb != null) {
					if(result.isSuccess()) {
						AnsHeader ansHeader = null;
						Map<String,Long> memberNoMap = null;
						if(useFacebookGameApp) {
							AnsGetMemberNoListByGameIdpIdList ansGetMemberNoListByGameIdpIdList = new AnsGetMemberNoListByGameIdpIdList();
							MashupMessageUtil.load(ansGetMemberNoListByGameIdpIdList, payload);
							ansHeader = ansGetMemberNoListByGameIdpIdList.header;
							memberNoMap = ansGetMemberNoListByGameIdpIdList.memberNoMap;
						} else {
							AnsGetMemberNoListByIdpIdList ansGetMemberNoListByIdpIdList = new AnsGetMemberNoListByIdpIdList();
							MashupMessageUtil.load(ansGetMemberNoListByIdpIdList, payload);
							ansHeader = ansGetMemberNoListByIdpIdList.header;
							memberNoMap = ansGetMemberNoListByIdpIdList.memberNoMap;
						}
						
						// Status 0 is success. Any other header status is passed on as a "MASHUP"
						// result with a null list, and the second request is skipped.
						if(ansHeader.status == 0) {
							final Map<String,Long> fbId2MemberNo = new LinkedHashMap<String, Long>(memberNoMap);
							
							ReqGetBothRelationList getBothRelationList = new ReqGetBothRelationList();
							MashupMessageUtil.makeHeader(getBothRelationList.header);
							getBothRelationList.memberNo = HSPCore.getInstance().getMemberNo();
							// Only ids that received a member number take part in the relation
							// query. Unknown ids still appear in the final list, with a null
							// member number.
							getBothRelationList.targetMemberNoList.addAll(fbId2MemberNo.values());
							MashupMessageUtil.request(getBothRelationList, new HSPUiResHandler() {
								
								@Override
								public void onReceive(Object caller, HSPResult result, byte[] payload) {
									if(cb != null) {
										if(result.isSuccess()) {
											AnsGetBothRelationList ansGetBothRelationList = new AnsGetBothRelationList();
											MashupMessageUtil.load(ansGetBothRelationList, payload);
											if(ansGetBothRelationList.header.status == 0) {
												Map<Long,Byte> forwardRelationMap = new LinkedHashMap<Long,Byte>(ansGetBothRelationList.forwardRelationTypeMap);
												
												List<HSPFacebookProfile> friendList = new ArrayList<HSPFacebookProfile>();
												for(int i = 0; i < fbId.size(); i++) {
													String fbIdx = fbId.get(i);
													Long memberNo = fbId2MemberNo.get(fbIdx);
													Byte frotoFriendBytes = forwardRelationMap.get(memberNo);
													// 49 ('1') marks a friend relation
													Boolean isMyFriend = (frotoFriendBytes != null && frotoFriendBytes.byteValue() == 49);
													
													HSPFacebookProfile profile = new HSPFacebookProfile();
													profile.mFacebookId = fbIdx;
													profile.mMemberNo = memberNo ;
													profile.mIsMyFriend = isMyFriend;
													
													friendList.add(profile);
												}
												 
												cb.onFriendListReceive(friendList, HSPResult.getResult("MASHUP", ansGetBothRelationList.header.status));
											} else {
												cb.onFriendListReceive(null, HSPResult.getResult("MASHUP", ansGetBothRelationList.header.status));
											}
										} else {
											cb.onFriendListReceive(null, result);
										}
									}
								}
							});
						} else {
							cb.onFriendListReceive(null, HSPResult.getResult("MASHUP", ansHeader.status));
						}
					} else {
						cb.onFriendListReceive(null, result);
					}
				}
			}
		};
		// The game-scoped request uses the game IdP id list; the other form uses plain IdP ids.
		// The handler above decodes whichever reply type matches this choice.
		if(useFacebookGameApp) {
			ReqGetMemberNoListByGameIdpIdList rereqGetMemberNoListByGameIdpIdList = new ReqGetMemberNoListByGameIdpIdList();
			MashupMessageUtil.makeHeader(rereqGetMemberNoListByGameIdpIdList.header);
			rereqGetMemberNoListByGameIdpIdList.idpCode = "facebook";
			rereqGetMemberNoListByGameIdpIdList.gameNo = HSPCore.getInstance().getGameNo();
			rereqGetMemberNoListByGameIdpIdList.idpIdList.addAll(fbId);
			MashupMessageUtil.request(rereqGetMemberNoListByGameIdpIdList, memberNoHandler);
		} else {
			ReqGetMemberNoListByIdpIdList reqGetMemberNoListByIdpIdList = new ReqGetMemberNoListByIdpIdList();
			MashupMessageUtil.makeHeader(reqGetMemberNoListByIdpIdList.header);
			reqGetMemberNoListByIdpIdList.idpCode = "facebook";
			reqGetMemberNoListByIdpIdList.gameNo = HSPCore.getInstance().getGameNo();
			reqGetMemberNoListByIdpIdList.idpIdList.addAll(fbId);
			MashupMessageUtil.request(reqGetMemberNoListByIdpIdList, memberNoHandler);
		}
		
	}
	
	/**
	 * Duplicates requestGetMyFriendMnoList step for step, including the order of the output list,
	 * but reports through onHSPMemberNosReceive.
	 */
	public synchronized void requestQueryHSPMemberNosList(final List<String> fbId, final HSPFacebook.HSPFacebookQueryHSPMemberNosCB cb){
		Log.d(TAG,"requestGetMyFriendList");
		
		if(mHspOAuth20 == null) {
			cb.onHSPMemberNosReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		final boolean useFacebookGameApp = mHspOAuth20.isUseFacebookGameApp();
		
		final HSPUiResHandler memberNoHandler = new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object caller, HSPResult result, byte[] payload) {
				if(cb != null) {
					if(result.isSuccess()) {
						AnsHeader ansHeader = null;
						Map<String,Long> memberNoMap = null;
						if(useFacebookGameApp) {
							AnsGetMemberNoListByGameIdpIdList ansGetMemberNoListByGameIdpIdList = new AnsGetMemberNoListByGameIdpIdList();
							MashupMessageUtil.load(ansGetMemberNoListByGameIdpIdList, payload);
							ansHeader = ansGetMemberNoListByGameIdpIdList.header;
							memberNoMap = ansGetMemberNoListByGameIdpIdList.memberNoMap;
						} else {
							AnsGetMemberNoListByIdpIdList ansGetMemberNoListByIdpIdList = new AnsGetMemberNoListByIdpIdList();
							MashupMessageUtil.load(ansGetMemberNoListByIdpIdList, payload);
							ansHeader = ansGetMemberNoListByIdpIdList.header;
							memberNoMap = ansGetMemberNoListByIdpIdList.memberNoMap;
						}
						
						if(ansHeader.status == 0) {
							final Map<String,Long> fbId2MemberNo = new LinkedHashMap<String, Long>(memberNoMap);
							
							ReqGetBothRelationList getBothRelationList = new ReqGetBothRelationList();
							MashupMessageUtil.makeHeader(getBothRelationList.header);
							getBothRelationList.memberNo = HSPCore.getInstance().getMemberNo();
							getBothRelationList.targetMemberNoList.addAll(fbId2MemberNo.values());
							MashupMessageUtil.request(getBothRelationList, new HSPUiResHandler() {
								
								@Override
								public void onReceive(Object caller, HSPResult result, byte[] payload) {
									if(cb != null) {
										if(result.isSuccess()) {
											AnsGetBothRelationList ansGetBothRelationList = new AnsGetBothRelationList();
											MashupMessageUtil.load(ansGetBothRelationList, payload);
											if(ansGetBothRelationList.header.status == 0) {
												Map<Long,Byte> forwardRelationMap = new LinkedHashMap<Long,Byte>(ansGetBothRelationList.forwardRelationTypeMap);
												
												List<HSPFacebookProfile> friendList = new ArrayList<HSPFacebookProfile>();
												for(int i = 0; i < fbId.size(); i++) {
													String fbIdx = fbId.get(i);
													Long memberNo = fbId2MemberNo.get(fbIdx);
													Byte frotoFriendBytes = forwardRelationMap.get(memberNo);
													// 49 ('1') marks a friend relation
													Boolean isMyFriend = (frotoFriendBytes != null && frotoFriendBytes.byteValue() == 49);
													
													HSPFacebookProfile profile = new HSPFacebookProfile();
													profile.mFacebookId = fbIdx;
													profile.mMemberNo = memberNo ;
													profile.mIsMyFriend = isMyFriend;
													
													friendList.add(profile);
												}
												 
												cb.onHSPMemberNosReceive(friendList, HSPResult.getResult("MASHUP", ansGetBothRelationList.header.status));
											} else {
												cb.onHSPMemberNosReceive(null, HSPResult.getResult("MASHUP", ansGetBothRelationList.header.status));
											}
										} else {
											cb.onHSPMemberNosReceive(null, result);
										}
									}
								}
							});
						} else {
							cb.onHSPMemberNosReceive(null, HSPResult.getResult("MASHUP", ansHeader.status));
						}
					} else {
						cb.onHSPMemberNosReceive(null, result);
					}
				}
			}
		};
		if(useFacebookGameApp) {
			ReqGetMemberNoListByGameIdpIdList rereqGetMemberNoListByGameIdpIdList = new ReqGetMemberNoListByGameIdpIdList();
			MashupMessageUtil.makeHeader(rereqGetMemberNoListByGameIdpIdList.header);
			rereqGetMemberNoListByGameIdpIdList.idpCode = "facebook";
			rereqGetMemberNoListByGameIdpIdList.gameNo = HSPCore.getInstance().getGameNo();
			rereqGetMemberNoListByGameIdpIdList.idpIdList.addAll(fbId);
			MashupMessageUtil.request(rereqGetMemberNoListByGameIdpIdList, memberNoHandler);
		} else {
			ReqGetMemberNoListByIdpIdList reqGetMemberNoListByIdpIdList = new ReqGetMemberNoListByIdpIdList();
			MashupMessageUtil.makeHeader(reqGetMemberNoListByIdpIdList.header);
			reqGetMemberNoListByIdpIdList.idpCode = "facebook";
			reqGetMemberNoListByIdpIdList.gameNo = HSPCore.getInstance().getGameNo();
			reqGetMemberNoListByIdpIdList.idpIdList.addAll(fbId);
			MashupMessageUtil.request(reqGetMemberNoListByIdpIdList, memberNoHandler);
		}
		
	}
	
	/**
	 * Reads a user's Graph object and returns its "name" field. The userId is appended to the base
	 * URL as given. Locale is "ko" or "ja" for Korean or Japanese device languages, and "en_US"
	 * for any other. A missing or empty name, or a failed request, yields a null name; cb still
	 * gets the request's result.
	 */
	public synchronized void requestUserName(final String userId, final HSPFacebook.HSPFacebookRequestUserNameCB cb){
		Log.d(TAG,"getScreenName");
		if(mHspOAuth20 == null) {
			cb.onUserNameReceive(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		Map<String, Object> requestParams = new HashMap<String, Object>();
		// 로케일 처리.
		// 한국/일본 은 사용 로케일 , 그외는 영어 고정.
		if(LocaleUtil.getLocale().getLanguage().equals(Locale.KOREAN.getLanguage())){
			requestParams.put(FACEBOOK_PARAM_LOCALE, Locale.KOREAN.getLanguage());
		}else if(LocaleUtil.getLocale().getLanguage().equals(Locale.JAPANESE.getLanguage())){
			requestParams.put(FACEBOOK_PARAM_LOCALE, Locale.JAPANESE.toString() );
		}else{
			requestParams.put(FACEBOOK_PARAM_LOCALE, Locale.US.toString());
		}
		String url = StringUtil.makeRequestURLString(FACEBOOK_DEFAULT_GRAPH_URL  + userId, requestParams);
		
		HttpGet req = new HttpGet(url);
		mHspOAuth20.useProviderResources(req, new HSPUiHttpResHandler() {
			@Override
			public void onReceive(Object caller, HSPResult result, int statusCode, Object httpResponse) {
				String userName = null;
				if(result.isSuccess()) {
					String socialData = (String)httpResponse;
					Log.d(TAG, socialData);
	
					// The body is parsed only on success; a failed result skips parsing and leaves
					// userName null.
					Map twitterData = SimpleJsonParser.json2Map(socialData);
					Object object = twitterData.get("name");
					if(object != null ) {
						userName = object.toString();
						if(userName.length() == 0) {
							userName = null;
						}
					}
				}
				cb.onUserNameReceive(userName, result);
			}
		});
		
	}
	
	/**
	 * Verifies the token, forces a login if verification fails, then opens the app-request dialog.
	 * Results are mapped onto the feed callback; a failed login is passed to cb unchanged.
	 */
	public synchronized void sendAppRequest(final List<String> toId, final String message, final HSPFacebook.HSPFacebookFeedCB cb){
		Log.d(TAG,"HSPFacebook inviteApp");
		if(mHspOAuth20 == null) {
			cb.onFeed(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
			@Override
			public void onAuthenticationVerify(Map twitterData, HSPResult result) {
				if(result.isSuccess()) {
					Log.d(TAG,"verifyAuthentication is Success!!");
					HSPFacebookService.this.requestFeedInFriend(toId, message, cb);
				} else {
					Log.d(TAG,"verifyAuthentication Faill!! " + result);
					HSPFacebookService.this.login(true, new HSPFacebook.HSPFacebookLoginCB() {
						@Override
						public void onLogin(HSPResult result) {
							if(result.isSuccess()) {
								HSPFacebookService.this.requestFeedInFriend(toId, message, cb);
							} else {
								cb.onFeed(result);
							}
						}
					});
				}
			}
		});
		
		
	}
	/**
	 * Same flow as the overload above, delivering through onAppRequestSend.
	 */
	public synchronized void sendAppRequest(final List<String> toId, final String message, final HSPFacebook.HSPFacebookSendAppRequestCB cb){
		Log.d(TAG,"HSPFacebook inviteApp");
		if(mHspOAuth20 == null) {
			cb.onAppRequestSend(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
			@Override
			public void onAuthenticationVerify(Map twitterData, HSPResult result) {
				if(result.isSuccess()) {
					Log.d(TAG,"verifyAuthentication is Success!!");
					HSPFacebookService.this.sendAppRequestFn(toId, message, cb);
				} else {
					Log.d(TAG,"verifyAuthentication Faill!! " + result);
					HSPFacebookService.this.login(true, new HSPFacebook.HSPFacebookLoginCB() {
						@Override
						public void onLogin(HSPResult result) {
							if(result.isSuccess()) {
								HSPFacebookService.this.sendAppRequestFn(toId, message, cb);
							} else {
								cb.onAppRequestSend(result);
							}
						}
					});
				}
			}
		});
		
		
	}
	/**
	 * Builds the Facebook app-request dialog URL on a pool thread and opens it in the popup web
	 * view. The view closes when it reaches the redirect URI. Any exception while building or
	 * launching becomes UNKNOWN_ERROR through HandlerDelegator, like every other result from this
	 * method.
	 */
	public synchronized void sendAppRequestView(final List<String> toId, final String message, final HSPResHandler cb) {
		Log.d(TAG,"fbWebView");
		HSPThreadPoolManager.execute(new Runnable() {

			@Override
			public void run() {
				try {
				
					String url = null; 
					Map<String, Object> param = new HashMap<String, Object>();
							
					// The consumer key is sent as both app_id and client_id.
					param.put("app_id", mHspOAuth20.getConsumerKey());
					param.put("client_id", mHspOAuth20.getConsumerKey());
					param.put("message", message);
					param.put("redirect_uri", FB_REDIRECT_URI);
					param.put("display", "touch");
					param.put("type", "user_agent");
					
					if(toId != null){
						// Turns the list's bracketed text into a comma list. Example: [111, 222]
						// prints as "[111, 222]" and becomes "111, 222", keeping the space after
						// each comma.
						param.put("to", toId.toString().toString().replace("[", "").replace("]", ""));
					}
					
					url = StringUtil.makeRequestURLString(FACEBOOK_APPREQUEST_URL, param);
					
					Log.d(TAG, "Sns fbWebView URL ::" + url);
					
					final HSPUiUri uiUri = HSPUiFactory.getUiUri("sns.popup.webview");
					
					uiUri.setParameter("weburl", url);

					// The popup title depends only on LncInfoManager.isObdaNo.
					if (!LncInfoManager.isObdaNo()) {
						uiUri.setParameter("_title", "IXRORIO");
					} else {
						uiUri.setParameter("_title", "TOAST");
					}
					
					uiUri.setParameter("idpCode", "facebook");
					// Reaching this URL is the popup's cue to close, which in turn fires the close
					// listener below.
					uiUri.setParameter("urlmatchConditionClose", FB_REDIRECT_URI);
					
					final ViewEventManager.CloseViewEventListener closeListener = new ViewEventManager.CloseViewEventListener() {
						@Override
						public void onCloseView(HSPUiUri reportedUiUri) {
							if (reportedUiUri == null || reportedUiUri == uiUri) {
								Log.d(TAG, "CloseViewEvent.onCloseView: " + reportedUiUri);
								ViewEventManager.removeCloseViewEventListener(this);
								
								HSPResult result = null;
								
								// Decision order. feedSuccess=true gives success.
								// feedSuccess=false gives a "FACEBOOKSERVICE" result built from
								// error_code (parsed, with 0 when absent or non-numeric) and
								// error_msg. userCancel or topbarClose gives a cancel. Anything
								// else gives UNKNOWN_ERROR. The keys used are removed so the next
								// dialog starts clean.
								Boolean FeedSuccess = (Boolean)AppBundle.getBundle("feedSuccess");

								if(AppBundle.getBundle("feedSuccess") != null && FeedSuccess.booleanValue() == true){
									AppBundle.removeBundle("feedSuccess");
									result = HSPResult.getSuccessResult("SNS");
								}else if( AppBundle.getBundle("feedSuccess") != null && AppBundle.getBundle("feedSuccess").equals(false)){
									result = HSPResult.getResult("FACEBOOKSERVICE", parseErrorCode((String)AppBundle.getBundle("error_code")), (String)AppBundle.getBundle("error_msg"));
									AppBundle.removeBundle("feedSuccess");
									AppBundle.removeBundle("error_code");
									AppBundle.removeBundle("error_msg");
								}else if( AppBundle.getBundle("userCancel") != null || AppBundle.getBundle("topbarClose") != null){
									result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_USER_CANCELED);
									AppBundle.removeBundle("userCancel");
									AppBundle.removeBundle("topbarClose");
								}else{
									result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR);
								}
								
								HandlerDelegator.delegateEventHolder(cb,null,result);
							}
						}
					};
					// Registered before launch so that a close reported right after launch is not
					// missed. On the offline path the listener is removed again so that it cannot
					// catch a later, unrelated close.
					ViewEventManager.addCloseViewEventListener(closeListener);
					if(NetworkUtil.isNetworkConnected()){
						// Drops a topbarClose left by an earlier popup, which would otherwise make
						// this dialog look cancelled.
						AppBundle.removeBundle("topbarClose");
						HSPUiLauncher.getInstance().launch(uiUri);
					}else{
						Log.d(TAG,"Network is not Connected");
						ViewEventManager.removeCloseViewEventListener(closeListener);
						// With no network the popup is never opened, and the caller gets TIMEOUT.
						HandlerDelegator.delegateEventHolder(cb,null,HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_TIMEOUT));

					}
				}catch(Exception e){
					Log.e(TAG,"exception occurred in auth()",e);
					HandlerDelegator.delegateEventHolder(cb,null,HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "HSPOAuth20 exception occurred in auth()"));
				}
			}
			
		});
	}
	
	/**
	 * Stores the bitmap under AppBundle "picture" before verification. It stays there until
	 * requestUploadImage succeeds. The doAuthentication flag controls whether a failed
	 * verification leads to a forced login and retry.
	 */
	public synchronized void uploadImage(final boolean doAuthentication, final String message, final Bitmap bitmap, final HSPFacebook.HSPFacebookUploadImageCB cb){
		Log.d(TAG,"HSPFacebook uploadImageToAlbum");
		if(mHspOAuth20 == null) {
			cb.onImageUpload(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
	
		AppBundle.setBundle("picture", bitmap);
		
		this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
			@Override
			public void onAuthenticationVerify(Map twitterData, HSPResult result) {
				if(result.isSuccess()) {
					Log.d(TAG,"verifyAuthentication is Success!!");
					HSPFacebookService.this.requestUploadImage(message, bitmap, cb);
				} else {
					Log.d(TAG,"verifyAuthentication Faill!! " + result);
					if(doAuthentication) {
						HSPFacebookService.this.login(true, new HSPFacebook.HSPFacebookLoginCB() {
							@Override
							public void onLogin(HSPResult result) {
								if(result.isSuccess()) {
									HSPFacebookService.this.requestUploadImage(message, bitmap, cb);
								} else {
									cb.onImageUpload(result);
								}
							}
						});
					} else {
						cb.onImageUpload(result);
					}
				}
			}
		});
	}
	/**
	 * Stores the bitmap for the "sns.feed" screen, then opens it. doAuthentication=true is passed
	 * only when verification failed and the caller allowed authentication.
	 */
	public synchronized void uploadImageByUI(final boolean doAuthentication, final String message, final Bitmap bitmap, final HSPFacebook.HSPFacebookUploadImageByUICB cb){
		Log.d(TAG,"HSPFacebook uploadImageToAlbum");
		if(mHspOAuth20 == null) {
			cb.onImageUpload(HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		
		AppBundle.setBundle("picture", bitmap);
		
		this.verifyAuthentication(new HSPFacebook.HSPFacebookVerifyAuthenticationCB() {
			@Override
			public void onAuthenticationVerify(Map twitterData, HSPResult result) {
				if(result.isSuccess()) {
					Log.d(TAG,"verifyAuthentication is Success!!");
					HSPFacebookService.this.requestUploadImageByUI(false, message, bitmap, cb);
				} else {
					Log.d(TAG,"verifyAuthentication Faill!! " + result);
					if(doAuthentication) {
						HSPFacebookService.this.requestUploadImageByUI(true, message, bitmap, cb);
					} else {
						cb.onImageUpload(result);
					}
				}
			}
		});
	}
	/**
	 * Confirms the session with a Graph "me" request carrying the token and a locale parameter.
	 * With no token in memory, it first loads the saved auth ticket from the server and installs
	 * its token. Example: ticket "123 tok" gives token "tok"; a ticket without exactly one
	 * space-separated pair gives NOT_LOGIN. On success, cb receives the parsed "me" JSON; on any
	 * failure the map is null.
	 */
	public synchronized void verifyAuthentication(final HSPFacebook.HSPFacebookVerifyAuthenticationCB cb){
		Log.d(TAG,"HSPFacebook verifyAuthentication");
		if(mHspOAuth20 == null) {
			cb.onAuthenticationVerify(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
			return;
		}
		final HSPUiHttpResHandler verifyResHandler = new HSPUiHttpResHandler() {
				@Override
				public void onReceive(Object caller, HSPResult result, int statusCode, Object httpResponse) {
					if(result.isSuccess()) {
						String socialData = (String)httpResponse;
						Log.d(TAG, socialData);
						
						Map facebookData = SimpleJsonParser.json2Map(socialData);
						cb.onAuthenticationVerify(facebookData, result);
					} else {
						cb.onAuthenticationVerify(null, result);
					}
				}
		};
		
		// A null or empty token counts as absent, so the ticket lookup runs instead of a request
		// that would fail anyway.
		if(mHspOAuth20.getAccessToken() != null && mHspOAuth20.getAccessToken().length() > 0) {
			Map<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put(FACEBOOK_PARAM_ACESSTOKEN, mHspOAuth20.getAccessToken());
			// 로케일 처리.
			// 한국/일본 은 사용 로케일 , 그외는 영어 고정.
			if(LocaleUtil.getLocale().getLanguage().equals(Locale.KOREAN.getLanguage())){
				requestParams.put(FACEBOOK_PARAM_LOCALE, Locale.KOREAN.getLanguage());
			}else if(LocaleUtil.getLocale().getLanguage().equals(Locale.JAPANESE.getLanguage())){
				requestParams.put(FACEBOOK_PARAM_LOCALE, Locale.JAPANESE.toString() );
			}else{
				requestParams.put(FACEBOOK_PARAM_LOCALE, Locale.US.toString());
			}
			String url = StringUtil.makeRequestURLString(FACEBOOK_GET_VERIFY_URL, requestParams);
			HttpGet req = new HttpGet(url);
			mHspOAuth20.useProviderResources(req, verifyResHandler);
		} else {
			HSPSns.loadIdpAuthTicket(HSPIDPCode.HSP_IDP_FACEBOOK.getName(), mHspOAuth20.isUseFacebookGameApp(), new HSPUiResHandler() {
				
				@Override
				public void onReceive(Object caller, HSPResult result, byte[] payload) {
					// The payload bytes are decoded with the platform default charset, before the
					// result is checked.
					String authTicket = new String(payload);
					if(result.isSuccess()) {
						Log.d(TAG, "idpAuthTicket[" + authTicket + "]");
						// the ticket has the form "<id> <accessToken>"
						if(authTicket != null && authTicket.split(" ").length == 2) {
							Map<String, Object> requestParams = new HashMap<String, Object>();
							requestParams.put("id", authTicket.split(" ")[0]); 
							
							// The loaded token replaces the client's in-memory token before the
							// Graph call. Later operations then take the direct branch above
							// without reloading the ticket.
							mHspOAuth20.setAccessToken(authTicket.split(" ")[1]);
							Map<String, Object> requestParamss = new HashMap<String, Object>();
							requestParamss.put(FACEBOOK_PARAM_ACESSTOKEN, mHspOAuth20.getAccessToken());
							// 로케일 처리.
							// 한국/일본 은 사용 로케일 , 그외는 영어 고정.
							if(LocaleUtil.getLocale().getLanguage().equals(Locale.KOREAN.getLanguage())){
								requestParamss.put(FACEBOOK_PARAM_LOCALE, Locale.KOREAN.getLanguage());
							}else if(LocaleUtil.getLocale().getLanguage().equals(Locale.JAPANESE.getLanguage())){
								requestParamss.put(FACEBOOK_PARAM_LOCALE, Locale.JAPANESE.toString() );
							}else{
								requestParamss.put(FACEBOOK_PARAM_LOCALE, Locale.US.toString());
							}
							String url = StringUtil.makeRequestURLString(FACEBOOK_GET_VERIFY_URL, requestParamss);
							HttpGet req = new HttpGet(url);
							// Both paths share verifyResHandler, so the parsing and callback
							// behaviour is identical whichever way the token was obtained.
							mHspOAuth20.useProviderResources(req, verifyResHandler);
						} else {
							Log.d(TAG, "authTicket is empty!!");
							cb.onAuthenticationVerify(null, HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN));
						}
					} else {
						Log.d(TAG, "onIdpAuthTicketLoad fail!! " + result);
						cb.onAuthenticationVerify(null, result);
					}
				}
			});
		}
		
	}

}
