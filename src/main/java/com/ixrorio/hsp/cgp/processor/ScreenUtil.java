package com.ixrorio.hsp.cgp.processor;

import android.app.Activity;
import android.content.res.Configuration;

import com.ixrorio.hsp.util.Log;

public class ScreenUtil {
	private static final String TAG = "ScreenUtil";

    /**
     * 현재 화면의 방향 정보.
     *
     * @return LANDSCAPE : 가로방향,PORTRAIT : 세로방향
     */
    public static ScreenUtil$ScreenOrientationType getScreenOrientation(Activity activity) {

    	ScreenUtil$ScreenOrientationType sot;
    	
    	try { 
    		final int orientation = activity.getResources().getConfiguration().orientation; 
    		Log.d(TAG, "화면 방향 : " + orientation);
        	
    		// Any orientation other than portrait, including ORIENTATION_UNDEFINED, falls back to
    		// LANDSCAPE. Any exception while reading the configuration also gives LANDSCAPE, for
    		// example a null activity.
    		if(orientation == Configuration.ORIENTATION_PORTRAIT)
        		sot = ScreenUtil$ScreenOrientationType.PORTRAIT;
        	else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        		sot = ScreenUtil$ScreenOrientationType.LANDSCAPE;
        	else
            	sot = ScreenUtil$ScreenOrientationType.LANDSCAPE;        		
        } catch (Exception e) {
        	sot = ScreenUtil$ScreenOrientationType.LANDSCAPE;
        	Log.e(TAG, "Failure to get Screen Orientation.");
        }
        
        return sot;
    }
}
