/*
 * Reads and writes three string stamps in the package preference file through PreferenceUtil, so
 * clearing getPreferences leaves them in place. The notice stamp is a 14-digit UTC time, the
 * launching notice stamp a long written as decimal text, and the version-update stamp an 8-digit
 * UTC date.
 */
package com.ixrorio.hsp.util;

import android.content.SharedPreferences;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * Time stamps kept in the package preferences: the last notice read, the launching notice time, and the
 * date of the last version-update notice.
 */
public final class TimestampUtil {

    private static final String NOTICE_KEY = "hsp.notice.timestamp";
    private static final String LNC_NOTICE_KEY = "hsp.lnc.notice.timestamp";
    private static final String LNC_VERSION_UPDATE_KEY = "hsp.lnc.versionupdate.timestamp";

    private TimestampUtil() {
    }

    private static SharedPreferences prefs() {
        return PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext());
    }

    public static String loadNoticeTimeStamp() {
        // "0" when nothing has been saved yet.
        return prefs().getString(NOTICE_KEY, "0");
    }

    public static void saveNoticeTimestamp() {
        PreferenceUtil.savePreference(prefs(), NOTICE_KEY, CalendarUtil.getCurrentDateTimeString14());
    }

    public static String loadLncNoticeTimestamp() {
        return prefs().getString(LNC_NOTICE_KEY, "0");
    }

    public static void saveLncNoticeTimestamp(long timestamp) {
        // Stored as decimal text, so 1500 becomes "1500".
        PreferenceUtil.savePreference(prefs(), LNC_NOTICE_KEY, Long.toString(timestamp));
    }

    public static String loadLncVersionUpdateTimeStamp() {
        // Empty when nothing has been saved, unlike the "0" default of the other two.
        return prefs().getString(LNC_VERSION_UPDATE_KEY, "");
    }

    public static void saveLncVersionUpdateTimeStamp() {
        PreferenceUtil.savePreference(prefs(), LNC_VERSION_UPDATE_KEY, CalendarUtil.getCurrentDateString8());
    }
}
