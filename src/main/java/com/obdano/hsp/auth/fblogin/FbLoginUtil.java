/*
 * Logs in with Facebook through the Session SDK and hands the token to the HSP token login. It
 * records the login type in LoginUtil, logs key hashes of the app signatures, and closes any
 * active session unless the type is LOGIN. It then opens a session asking for email, user_friends
 * and public_profile. When the session is open, pending publish permissions, then read
 * permissions, are requested and cleared. The OAuth step runs only on a callback where neither
 * list is pending: it saves the token, builds the token-login URL, and either launches a UI view
 * when isToastType is set or calls LoginUtil directly with FacebookCB.
 */
package com.obdano.hsp.auth.fblogin;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.cynebex.hsp.auth.login.LoginUtil;
import com.cynebex.hsp.auth.login.LoginUtil.LoginType;
import com.cynebex.hsp.auth.login.LoginUtilCB;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class FbLoginUtil {

	private static final String TAG = "FbLoginUtil";

	public static void facebookSdkLogin(final LoginType mLoginTp) {
		LoginUtil.mLoginTp = mLoginTp;
		Log.d(TAG, "facebookSdkLogin : " + LoginUtil.mLoginTp.toString());
		LncIdpInfo fbInfo = LncInfoManager.getIdpInfo("facebook");
		final String consumerKey = fbInfo.getId();
		final String consumerSecret = fbInfo.getSecret();
		final String channelId = fbInfo.getClientId();

		// ##########################
		// getKeyHashs
		// ##########################
		try {
			// Logs a Base64 digest of each signing signature. Failures are only logged, so login
			// goes on.
			PackageInfo info = ResourceUtil
					.getContext()
					.getPackageManager()
					.getPackageInfo(
							ResourceUtil.getActivity().getPackageName(),
							64);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d(TAG,
						"KeyHash:"
								+ Base64.encodeToString(md.digest(),
										Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.toString());
		}

		// ##########################
		// 기존 LOGIN이 아닌경우 기존 Active Session 삭제
		// ##########################
		if (mLoginTp.getValue() != LoginType.LOGIN.getValue()) {

			if (Session.getActiveSession() != null) {
				Log.d(TAG, "Session.getActiveSession():"
						+ Session.getActiveSession().toString());
				try {
					Session.getActiveSession()
							.closeAndClearTokenInformation();
					Session.getActiveSession().close();
				} catch (Exception e) {
					Log.e(TAG, "logout error", e);
				}
			}
		}

		// ##########################
		// facebook login
		// ##########################
		if (HSPConfiguration.getInstance(ResourceUtil.getContext())
				.isEnforceApp2WebFacebook()) {
			// The flag is only turned on here, never off.
			Settings.setEnforceApp2WebFacebook(true);
		}

		Settings.setApplicationId(consumerKey);
		// The true argument lets the SDK show its login UI when no cached session exists.
		Session.openActiveSession(ResourceUtil.getActivity(),
				true,
				Arrays.asList("email", "user_friends", "public_profile"), new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state,
							Exception exception) {

						Log.d(TAG, "SessionState::" + session);

						if (session.isOpened()) {

							// Each permission list is used once and then set to null, so a later
							// callback moves on to the OAuth step.
							if (LoginUtil.mFBPublishPermissions!=null) {
								Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
										ResourceUtil.getActivity(),
										LoginUtil.mFBPublishPermissions);
								newPermissionsRequest
										.setDefaultAudience(SessionDefaultAudience.EVERYONE);
								session.requestNewPublishPermissions(newPermissionsRequest);
								LoginUtil.mFBPublishPermissions = null;
							} else if(LoginUtil.mFBReadPermissions != null){
								Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
										ResourceUtil.getActivity(),
										LoginUtil.mFBReadPermissions);
								newPermissionsRequest
										.setDefaultAudience(SessionDefaultAudience.EVERYONE);
								session.requestNewReadPermissions(newPermissionsRequest);
								LoginUtil.mFBReadPermissions = null;
							} else {
								// ##########################
								// START OAUTH
								// ##########################
								DialogManager.showProgressDialog(false);

								Log.d(TAG, "@@@@ facebook consumerkey:"
										+ consumerKey
										+ " channelId:"
										+ channelId);
								PreferenceUtil
										.savePreference(
												"silos.login.facebook.accesstoken",
												session.getAccessToken());

								// Unlike the Google flow, this URL also carries snsClientSecret,
								// and agreement parameters are added below.
								String tokenLoginUrl = (String) LncInfoManager
										.getLoginUrlMap().get(
												"toastLoginUrl")
										+ "tokenLogin.nhn"
										+ "?snsCd=facebook"
										+ "&clientId="
										+ channelId
										+ "&snsClientId="
										+ consumerKey
										+ "&snsClientSecret="
										+ consumerSecret
										+ "&snsToken="
										+ StringUtil
												.getUrlEncodedString(session
														.getAccessToken());

								String scriptURL = tokenLoginUrl;
								// Country KR (compared case-insensitively) with isToastType gives
								// "&agreeYn=Y"; any other case gives "&agreeYn=N&returnType=JSON".
								if ("KR".equalsIgnoreCase(LocaleUtil.getCountry()
										.toUpperCase())
										&& HSPConfiguration
												.getInstance(ResourceUtil
														.getContext())
												.isToastType()) {
									scriptURL += "&agreeYn=Y";
								} else {
									scriptURL += "&agreeYn=N&returnType=JSON";
								}
								if (HSPConfiguration.getInstance(
										ResourceUtil.getContext())
										.isToastType()) {
									HSPUiUri uri = null;
									// LOGIN opens auth.login. MAPPING opens auth.mapping with
									// mappingOverwriteYN=N, and any other type opens auth.mapping
									// with Y.
									if(LoginUtil.mLoginTp.getValue() == LoginType.LOGIN.getValue()) {
										uri = HSPUiFactory
												.getUiUri("auth.login");
									} else {
										if(LoginUtil.mLoginTp.getValue() == LoginType.MAPPING.getValue()) {
											uri = HSPUiFactory
													.getUiUri("auth.mapping");
											uri.setParameter(
													"mappingOverwriteYN",
													"N");
										} else {
											uri = HSPUiFactory
													.getUiUri("auth.mapping");
											uri.setParameter(
													"mappingOverwriteYN",
													"Y");
										}
									}

									uri.setParameter(
											"weburl",
											scriptURL);
									uri.setParameter(
											"oAuthProviderName",
											"facebook");
									uri.setParameter(
											"_closecurrentview",
											"true");

									DialogManager.closeAllProgressDialog();
									HSPUiLauncher.getInstance()
											.launch(uri);
								} else {

									DialogManager.closeAllProgressDialog();

									LoginUtil.loginByOAuthWithTokenUrl(
											scriptURL,
											new FacebookCB());
								}
							}
						} else {
							// A session that is not open and has no exception gets no handling.
							if (exception != null) {
								Log.e(TAG, exception.toString());

								// Errors whose message starts with "Log in attempt" are ignored
								// silently. A null message counts as an error.
								if (exception.getMessage() == null
										|| !exception.getMessage()
												.startsWith("Log in attempt")) {

									LoginUtil.mResultObj.setDetail(exception
											.getMessage());
									LoginUtil.mResultObj
											.setDetailCode(-2130653182);

									// Without isToastType the result is stored and handled at
									// once. Otherwise an alert is shown, and the result is stored
									// and the current view closed only when the user presses OK.
									if (!HSPConfiguration.getInstance(
											ResourceUtil.getContext())
											.isToastType()) {
										HSPSilosService.setLoginResult(LoginUtil.mResultObj);
										LoginUtil.handleResult(LoginUtil.mResultObj);
									} else {
										DialogManager
												.showAlertDialogWithOkButton(
														ResourceUtil
																.getString("hsp.auth.facebook.login.fail.alert.title"),
														ResourceUtil
																.getString("hsp.auth.facebook.login.fail.alert"),
														new android.content.DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {

																HSPSilosService.setLoginResult(LoginUtil.mResultObj);
																HSPUiLauncher
																		.getInstance()
																		.closeCurrentView();
															}
														});
									}
								}
							}
						}
					}
				});
	}

	/**
	 * Logout closes and clears the active session and then closes all HSP views. The login
	 * callback only logs.
	 */
	public static class FacebookCB extends LoginUtilCB {

		private static final String TAG = "FacebookCB";

		@Override
		protected void onIdpLogout() {
			Log.d(TAG, "onIdpLogout");
			if (Session.getActiveSession() != null) {
				Log.d(TAG, "Session.getActiveSession():close"
						+ Session.getActiveSession().toString());
				Session.getActiveSession().closeAndClearTokenInformation();
				Session.getActiveSession().close();
			}
			HSPUiLauncher.getInstance().closeAllView();
		}

		@Override
		protected void onOAuthLoginListener(HSPResult result) {
			Log.d(TAG, "onOAuthLoginListener");
		}
	}
}
