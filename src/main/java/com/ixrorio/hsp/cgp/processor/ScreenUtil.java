/*
 * Reads an Activity's configuration orientation and maps it to a two-value enum, falling back to
 * LANDSCAPE when the value is neither portrait nor landscape or cannot be read.
 */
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
    public static ScreenOrientationType getScreenOrientation(Activity activity) {

    	ScreenOrientationType sot;
    	
    	try { 
    		final int orientation = activity.getResources().getConfiguration().orientation; 
    		Log.d(TAG, "화면 방향 : " + orientation);
        	
    		// Only ORIENTATION_PORTRAIT yields PORTRAIT; landscape, undefined and any other value
    		// all yield LANDSCAPE.
    		if(orientation == Configuration.ORIENTATION_PORTRAIT)
        		sot = ScreenOrientationType.PORTRAIT;
        	else if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        		sot = ScreenOrientationType.LANDSCAPE;
        	else
            	sot = ScreenOrientationType.LANDSCAPE;        		
        } catch (Exception e) {
        	// Any exception, including one from a null activity, also gives LANDSCAPE.
        	sot = ScreenOrientationType.LANDSCAPE;
        	Log.e(TAG, "Failure to get Screen Orientation.");
        }
        
        return sot;
    }

	public enum ScreenOrientationType {
		LANDSCAPE(1),//가로
		PORTRAIT(2);//세로
		
		private int value;
		
		private ScreenOrientationType(int value){
			this.value = value;
		}
		
		/**
		 * 입력값에 해당하는 Enum 타입을 반환한다. 범위를 벗어나면 LANDSCAPE를 반환한다.
		 */
		public static ScreenOrientationType valueOf(int index) {
			ScreenOrientationType[] values = ScreenOrientationType.values();
			// The index is a position in values(), not the stored value: 0 gives LANDSCAPE, 1
			// gives PORTRAIT, and -1 or 2 give LANDSCAPE.
			if (index < 0 || index >= values.length) {
				return LANDSCAPE;
			}
			return values[index];
		}
		
		public int getValue() {
			return value;
		}
	}
}
