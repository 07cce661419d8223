/*
 * Parses item elements of an XML asset into a static key/value map and applies the values to views
 * as colors, background drawables or text shadows. Constructing an instance triggers the parse,
 * and the setters then look up a key, leaving views unchanged when it is absent. Because the map
 * is static, all instances share it and later loads add to or overwrite earlier keys.
 */
package com.ixrorio.hsp.payment.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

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

public final class PaymentCustomUiTheme {
	private static final String TAG = "PaymentCustomUiTheme";
	/**
	 * Keys are the item key attributes and values the raw value strings; either may be null when
	 * its attribute is missing.
	 */
	private static final Map sUiThemeItemMap = new HashMap(); 

	/**
	 * 생성자
	 */
	public PaymentCustomUiTheme(Context context , String uiThemeFileName) {
		loadUiTheme(context , uiThemeFileName);
	}

    /**
     * A missing asset is only logged, and any other error is logged with entries read before it
     * kept in the map.
     */
    private void loadUiTheme(Context context , String uiThemeFileName) {
		XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        InputStream in = null;
        try {
			factory  = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			
			in = context.getAssets().open(uiThemeFileName , AssetManager.ACCESS_BUFFER);
            // The buffer is sized from available() and filled by a single read, and the bytes are
            // decoded with the platform default charset.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String inputString = new String(buffer);
            parser.setInput(new StringReader(inputString));
            int eventType = parser.getEventType();
            while(eventType != XmlPullParser.END_DOCUMENT){
                if(eventType == XmlPullParser.START_TAG){
                    String strNode = parser.getName();
                    Log.d(TAG , "strNode:" + strNode);
                    if(strNode.equalsIgnoreCase("item")){
                        String keyName = parser.getAttributeValue(null , "key");
                        String keyValue    = parser.getAttributeValue(null , "value");
                        // A repeated key overwrites the earlier value, so the last item with that
                        // key wins.
                        sUiThemeItemMap.put(keyName, keyValue);
                    }
                }
                eventType = parser.next();
            }
		}catch(FileNotFoundException e) {
            Log.d(TAG , uiThemeFileName + " file is not found.");
		}catch(Exception e) {
            Log.e(TAG , e.toString() , e);
		}finally {
			// Runs on every path so the asset stream is closed; a close failure is logged, not
			// rethrown.
			try {
				if(in != null) {
		            in.close();
				}
			}catch(IOException e) {
	            Log.e(TAG , e.toString() , e);
			}
		}
    }
    
	/**
	 * Names match case-insensitively, e.g. "FITxy" gives FIT_XY; null or an unrecognised name
	 * returns null.
	 */
	public static final ScaleType getScaleType(String itemValue) {
		ScaleType scaleType = null;
		
		if("center".equalsIgnoreCase(itemValue)) { 
			scaleType = ScaleType.CENTER;
		}else if("centerCrop".equalsIgnoreCase(itemValue)) {
			scaleType = ScaleType.CENTER_CROP;
		}else if("centerInside".equalsIgnoreCase(itemValue)) {
			scaleType = ScaleType.CENTER_INSIDE;
		}else if("fitCenter".equalsIgnoreCase(itemValue)) {
			scaleType = ScaleType.FIT_CENTER;
		}else if("fitEnd".equalsIgnoreCase(itemValue)) {
			scaleType = ScaleType.FIT_END;
		}else if("fitStart".equalsIgnoreCase(itemValue)) {
			scaleType = ScaleType.FIT_START;
		}else if("fitXY".equalsIgnoreCase(itemValue)) {
			scaleType = ScaleType.FIT_XY;
		}else if("matrix".equalsIgnoreCase(itemValue)) {
			scaleType = ScaleType.MATRIX;
		}
		
		return scaleType;
	}
	
    public String getUiThemeItem(String key) {
		return (String)sUiThemeItemMap.get(key);
    }
    
    /**
     * The value must be a form Color.parseColor accepts, such as "#RRGGBB", or it throws
     * IllegalArgumentException.
     */
    public void setBackgroundColor(String key , View... views) {
		String itemValue = null;
		for(View view : views) {
			itemValue = getUiThemeItem(key);
			if(itemValue != null) {
				view.setBackgroundColor(Color.parseColor(itemValue));				
			}
		}
    }
    
    /**
     * If ResourceUtil.getDrawable returns null for the value, the view keeps its current
     * background.
     */
    public void setBackgroundImage(String key , View... views) {
		String itemValue = null;
		Drawable drawable = null;
		for(View view : views) {
			itemValue = getUiThemeItem(key);
			if(itemValue != null) {
				drawable = ResourceUtil.getDrawable(itemValue);
				if(drawable != null) {
					view.setBackgroundDrawable(drawable);	
				}
			}
		}
    }
    
    /**
     * Shadow radius and vertical offset are fixed at 1; only the horizontal offset dx varies.
     */
    public void setShadowTextColor(String key , float dx , TextView... views) {
		String itemValue = null;
		for(TextView view : views) {
			itemValue = getUiThemeItem(key);
			if(itemValue != null) {
				view.setShadowLayer(1, dx, 1, Color.parseColor(itemValue));				
			}
		}
    }
    
    /**
     * Every view gets the same color, or none changes when the key is absent.
     */
    public void setTextColor(String key , TextView... views) {
		String itemValue = null;
		for(TextView view : views) {
			itemValue = getUiThemeItem(key);
			if(itemValue != null){
				view.setTextColor(Color.parseColor(itemValue));
			}
		}
    }
}
