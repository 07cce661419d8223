/*
 * Reports the device's country and language. The country comes from the SIM's ISO code when there
 * is one, else from the default locale, and parseCountry cuts it to two letters before it is
 * upper-cased.
 */
package com.ixrorio.hsp.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixrorio.hsp.ui.ResourceUtil;

import java.util.Locale;

public final class LocaleUtil {

	private LocaleUtil() {
	}

	public static String getCountry() {
		String strSimCountry = getSimCountry();
		if (TextUtils.isEmpty(strSimCountry)) {
			return parseCountry(getLocale().getCountry()).toUpperCase();
		} else {
			return parseCountry(strSimCountry).toUpperCase();
		}
	}

	public static String getLanguage() {
		return getLocale().getLanguage();
	}

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	public static String getNetworkCountry() {
		TelephonyManager tm = (TelephonyManager)ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkCountryIso();
	}

	public static String getSimCountry() {
		TelephonyManager tm = (TelephonyManager)ResourceUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimCountryIso();
	}

	public static boolean isJapaneseLanguage() {
		return Locale.JAPANESE.getLanguage().equalsIgnoreCase(getLanguage());
	}

	/**
	 * Splits on commas and returns the first two characters of the first entry that is at least
	 * two long, so ",us" gives "us" and "jpn" gives "jp"; an empty string, or entries all shorter
	 * than two, give "ZZ".
	 */
	private static String parseCountry(String country) {
		String[] strCountryArr = country.split(",");
		for (int i = 0; i < strCountryArr.length; ++i) {
			android.util.Log.d("!!!!!!!!!!!!!!!!!!!!!!!!!!", "country::" + strCountryArr[i]);
			if (!TextUtils.isEmpty(strCountryArr[i]) && strCountryArr[i].length() >= 2) {
				return strCountryArr[i].substring(0, 2);
			}
		}
		return "ZZ";
	}
}
