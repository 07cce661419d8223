/*
 * Opens the SDK's three SharedPreferences files by name and writes or clears them with commit. The
 * names are "hsp.preferences", "hsp.preferences." plus the game number, and the package name plus
 * ".hsp.preferences". Methods without a Context take it from ResourceUtil.getContext().
 */
package com.ixrorio.hsp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The SDK's preference files: one cleared at logout (getPreferences), one per game number, and one per
 * package that outlives logout (the *WithPackg methods use the same file as getPreferencesWithPackageNm).
 */
public final class PreferenceUtil {

    private static final String PREF_NAME = "hsp.preferences";

    private PreferenceUtil() {
    }

    public static SharedPreferences getPreferences() {
        return ResourceUtil.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferencesWithGameNo() {
        // The game number is read on every call, so game number 123 opens "hsp.preferences.123",
        // and another number opens another file.
        return ResourceUtil.getContext().getSharedPreferences(PREF_NAME + "." + HSPCore.getInstance().getGameNo(),
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferencesWithPackageNm(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "." + PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(String key, String value) {
        savePreference(getPreferences(), key, value);
    }

    public static void savePreference(SharedPreferences prefs, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is not
        // returned.
        prefs.edit().putString(key, value).commit();
    }

    public static void clearPrefereces() {
        clearPrefereces(getPreferences());
    }

    public static void clearPrefereces(SharedPreferences prefs) {
        // Removes every key of the given file only; the no-argument form leaves the game-number
        // and package files as they were.
        prefs.edit().clear().commit();
    }

    public static void savePreferenceWithPackg(String key, String value) {
        savePreferenceWithPackg(ResourceUtil.getContext(), key, value);
    }

    public static void savePreferenceWithPackg(String key, boolean value) {
        // Booleans go into the same package file as the strings, so a key keeps one type; reading
        // it as the other type throws ClassCastException.
        getPreferencesWithPackageNm(ResourceUtil.getContext()).edit().putBoolean(key, value).commit();
    }

    public static void savePreferenceWithPackg(Context context, String key, String value) {
        savePreference(getPreferencesWithPackageNm(context), key, value);
    }

    public static String getValPreferenceWithPackg(String key) {
        return getValPreferenceWithPackg(ResourceUtil.getContext(), key);
    }

    public static String getValPreferenceWithPackg(Context context, String key) {
        // Null when the key was never saved.
        return getPreferencesWithPackageNm(context).getString(key, null);
    }

    public static boolean getBooleanValPreferenceWithPackg(String key) {
        // False when the key was never saved.
        return getPreferencesWithPackageNm(ResourceUtil.getContext()).getBoolean(key, false);
    }
}
