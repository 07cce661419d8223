package com.ixrorio.hspls.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * Keeps the auto-login token the login server hands out, so that the next start logs in with it.
 * It lives in its own preference file: clearing the SDK's preferences on logout does not touch
 * it; the connector clears it itself when the server ends the session.
 */
public final class AuthDataManager {

	private static final String PREF_NAME = "hsp.silos.auth";
	private static final String KEY_AUTO_LOGIN_TOKEN = "silos.login.autologin.token";

	/**
	 * The stored login data: the auto-login token.
	 */
	public static final class LoginAuthData {
		private final String mAutoLoginToken;

		LoginAuthData(String autoLoginToken) {
			mAutoLoginToken = autoLoginToken;
		}

		public String getAutoLoginToken() {
			return mAutoLoginToken;
		}
	}

	private AuthDataManager() {
	}

	private static SharedPreferences getPreferences() {
		return ResourceUtil.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the stored login data, or null when no token is stored
	 */
	public static LoginAuthData loadLoginAuthDataNeo() {
		String token = getAutoLoginTokenWithoutObject();
		return token == null ? null : new LoginAuthData(token);
	}

	public static boolean hasLoginAuthDataNeo() {
		return getAutoLoginTokenWithoutObject() != null;
	}

	/**
	 * A null or empty token removes the stored one.
	 */
	public static void saveLoginAuthDataNeo(String token) {
		if (token == null || token.length() == 0) {
			clearLoginAuthData();
			return;
		}
		getPreferences().edit().putString(KEY_AUTO_LOGIN_TOKEN, token).commit();
	}

	public static void clearLoginAuthData() {
		getPreferences().edit().remove(KEY_AUTO_LOGIN_TOKEN).commit();
	}

	/**
	 * @return the stored token, or null
	 */
	public static String getAutoLoginTokenWithoutObject() {
		return getPreferences().getString(KEY_AUTO_LOGIN_TOKEN, null);
	}
}
