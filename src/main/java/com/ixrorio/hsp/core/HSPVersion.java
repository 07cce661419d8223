/*
 * Resolves the SDK version at startup. initialize reads an optional "hspsdk_version" XML resource
 * and records the version of every module tag in document order. It takes the HSPSDK module's
 * version as the SDK version and falls back to the built-in constant if none is found. The
 * platform version is the SDK version cut to its first two parts.
 */
package com.ixrorio.hsp.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.ixrorio.hsp.util.Log;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HSPVersion {
	private static final String TAG = "HSPVersion";
	private static final String HSP_SDK_VERSION = "2.47.3";
	private static String sHSPVersion;
	private static String sHSPPlatformVersion;
	private static Map sVersionMap = new LinkedHashMap();

	public static String getHSPPlatformVersion() {
		return sHSPPlatformVersion;
	}

	public static String getHSPVersion() {
		return sHSPVersion;
	}

	/**
	 * Keeps the text before the second dot. For "2.47.3" the first dot is at index 1, the search
	 * resumes at 2 and finds the second dot at 4, giving "2.47". Input with no second dot, such as
	 * "2.47" or "2", comes back unchanged.
	 */
	private static String getPlatformVersion(final String fullVersion) {
		String platformVersion = fullVersion;
		int start = fullVersion.indexOf('.');
		if (start != -1) {
			start++;
			int end = fullVersion.indexOf('.', start);
			if (end != -1) {
				platformVersion = fullVersion.substring(0, end);
			}
		}
		return platformVersion;
	}

	static String getVersion(final String name) {
		return (String) sVersionMap.get(name);
	}

	/**
	 * Returns the live map, not a copy, so callers see the stored entries and can change them.
	 */
	public static Map getVersions() {
		return sVersionMap;
	}

	public static void initialize(final Context context) {
		if (loadVersion(context) == false) {
			sHSPVersion = HSP_SDK_VERSION;
			sHSPPlatformVersion = getPlatformVersion(HSP_SDK_VERSION);
		}

		Log.d(TAG, "HSP Version: " + sHSPVersion);
		Log.d(TAG, "HSP Platform Version: " + sHSPPlatformVersion);
	}

	private static boolean loadVersion(final Context context) {
		boolean result = false;

		Resources resources = context.getResources();
		int id = resources.getIdentifier("hspsdk_version", "xml", context.getPackageName());
		// An id of 0 means the resource is absent. The method then returns false and initialize
		// falls back to the constant.
		if (id != 0) {
			XmlResourceParser xml = resources.getXml(id);
			try {
				int eventType = xml.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String tagName = xml.getName();
						if (tagName.equalsIgnoreCase("module")) {
							String name = xml.getAttributeValue(null, "name");
							String version = xml.getAttributeValue(null, "version");
							sVersionMap.put(name, version);
							Log.d(TAG, "Version name=" + name + ", version=" + version);

							// A later HSPSDK tag overwrites an earlier one. Other modules only go
							// into the map.
							if ("HSPSDK".equalsIgnoreCase(name)) {
								sHSPVersion = version;
								sHSPPlatformVersion = getPlatformVersion(version);
								result = true;
							}
						}
					}

					eventType = xml.next();
				}
			} catch (XmlPullParserException e) {
				Log.e(TAG, e.toString(), e);
			} catch (IOException e) {
				Log.e(TAG, e.toString(), e);
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			} finally {
				if (xml != null) {
					xml.close();
				}
			}
		}

		return result;
	}
}
