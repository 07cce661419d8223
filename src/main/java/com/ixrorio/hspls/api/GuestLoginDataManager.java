package com.ixrorio.hspls.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * Keeps the UUID that identifies this device's guest account to the login server. It survives
 * logout, so the same guest comes back; reset account and a mapping to an IdP delete it.
 */
public final class GuestLoginDataManager {

	private static final String PREF_NAME = "hsp.silos.auth";
	private static final String KEY_GUEST_UUID = "silos.login.guest.uuid";

	private GuestLoginDataManager() {
	}

	private static SharedPreferences getPreferences() {
		return ResourceUtil.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean hasGuestLoginUUID() {
		return loadGuestLoginUUIDNeo() != null;
	}

	/**
	 * @return the stored guest UUID, or null
	 */
	public static String loadGuestLoginUUIDNeo() {
		return getPreferences().getString(KEY_GUEST_UUID, null);
	}

	public static void saveLoginAuthData(String uuid) {
		getPreferences().edit().putString(KEY_GUEST_UUID, uuid).commit();
	}

	public static void deleteGuestLoginUUID() {
		getPreferences().edit().remove(KEY_GUEST_UUID).commit();
	}
}
