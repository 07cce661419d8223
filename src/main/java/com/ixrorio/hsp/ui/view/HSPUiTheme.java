/*
 * Loads key/value string pairs from the item elements of the HSPUITheme.xml asset into a static
 * map and returns them by key, alongside a helper that turns ImageView scale-type names into
 * ScaleType values. Each constructor call parses the asset again through the context from
 * ResourceUtil. Because the map is static, all instances read the same entries, and a later load
 * overwrites any key that repeats. A missing asset or a parse error is only logged, so entries
 * loaded earlier stay in place.
 */
package com.ixrorio.hsp.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.ImageView.ScaleType;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class HSPUiTheme {
	private static final String TAG = "HSPUiTheme";
	/**
	 * Shared by every instance; filled only by loadUiTheme. An item without a key or value
	 * attribute stores null for it.
	 */
	private static final Map sUiThemeItemMap = new HashMap();
	
	public static final ScaleType getScaleType(String value) {
		// Matching ignores case, so "FITXY" gives FIT_XY; a null or unknown name falls through to
		// null.
		if ("center".equalsIgnoreCase(value)){
			return ScaleType.CENTER;
		} else if ("centerCrop".equalsIgnoreCase(value)){
			return ScaleType.CENTER_CROP;
		} else if ("centerInside".equalsIgnoreCase(value)){
			return ScaleType.CENTER_INSIDE;
		} else if ("fitCenter".equalsIgnoreCase(value)){
			return ScaleType.FIT_CENTER;
		} else if ("fitEnd".equalsIgnoreCase(value)){
			return ScaleType.FIT_END;
		} else if ("fitStart".equalsIgnoreCase(value)){
			return ScaleType.FIT_START;
		} else if ("fitXY".equalsIgnoreCase(value)){
			return ScaleType.FIT_XY;
		} else if ("matrix".equalsIgnoreCase(value)){
			return ScaleType.MATRIX;
        } else {
            return null;
		}
	}
	private void loadUiTheme(Context context) {
		InputStream is = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			is = context.getAssets().open("HSPUITheme.xml", AssetManager.ACCESS_BUFFER);
			// The whole asset is read into one buffer sized by available(), then decoded with the
			// platform default charset.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			String xmlString = new String(buffer);
			xpp.setInput(new StringReader(xmlString));
			
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String key = null, value = null;
				
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Every start tag is checked, so nested item elements are stored too; when a
					// key repeats, the later item wins.
					if (xpp.getName().equalsIgnoreCase("item")) {
						key = xpp.getAttributeValue(null, "key");
						value = xpp.getAttributeValue(null, "value");
						sUiThemeItemMap.put(key, value);
					}
					break;
				}
				
				eventType = xpp.next();
			}
			
		} catch (FileNotFoundException fnfe) {
			// A missing asset is treated as an expected case and logged only at debug level.
			Log.d(TAG, "HSPUITheme.xml file is not found.");
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		} finally {
			// Closing in finally releases the asset stream whether parsing succeeded or threw.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
					Log.e(TAG, ioe.toString(), ioe);
				}
			}
		}
	}
	public HSPUiTheme() {
		loadUiTheme(ResourceUtil.getContext());
	}
	public String getUiThemeItem(String key) {
		// Returns null when the key was never loaded.
		return (String)sUiThemeItemMap.get(key);
	}
}
