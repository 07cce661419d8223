package com.ixrorio.hsp.debug;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 디버깅 툴과 관련되어 통합 제공된 유틸리티
 */
public final class ProfilingManager {
	private ProfilingManager(){}
	
	/** 이벤트에 대한 타임 값 측정을 위한 Hash value **/
	private static Map eventManager = new LinkedHashMap();
	
	/** 참고용 수행시간을 잴 타임 프로파일 맵 **/
	private static Map profileData = new LinkedHashMap();
	
	/** Profiling on / off 플래그 **/
	private static boolean enable = false;
	
	public static void clearProfileData(){
		profileData.clear();
	}
		
	static void disable() {
		enable = false;
	}
	
	static void enable() {
		enable = true;
	}

	public static void endTimeMeasure(String eventName) {
		if (enable) {
			try {
				// If no start was recorded, the map returns null and unboxing it throws. The catch
				// prints the exception and nothing is stored. The start entry is kept, so a later
				// end call measures from the same start.
				long comsumeTime = System.currentTimeMillis() - (Long) eventManager.get(eventName);
				profileData.put(eventName, (Long) comsumeTime);
				
				Log.i("HSPPROFILING-M", eventName + " : " + comsumeTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 이벤트별 측정 시작 시간 맵을 반환
	 */
	public static Map getEventData() {
		// Returns the live map, not a copy.
		return eventManager;
	}
	
	public static Map getProfileData() {
		return profileData;
	}
	
	/**
	 * Entries come in insertion order as "k=v" pairs joined by "&", e.g. "login=120&load=45".
	 * Returns an empty string when nothing has been measured.
	 */
	public static String getProfileString() {
		String retPstr = "";
		
		int idx = 0;
		Set keys = profileData.keySet();
		for(Iterator i = keys.iterator(); i.hasNext();)
		{
			String k = (String)i.next();
			if(idx++ > 0) {
				retPstr += "&";
			}
			retPstr += String.format("%s=%s", k, profileData.get(k));			
		}
	
		return retPstr;
	}

	public static void startTimeMeasure(String eventName) {
		if (enable) {
			long rtimestamp = System.currentTimeMillis();
			
			eventManager.put(eventName, (Long) rtimestamp);
		}
	}
	
	public static void tagTime(String eventName)
	{
		if(enable)
		{
			long rtimestamp = System.currentTimeMillis();
			tagTime(eventName, rtimestamp);
		}
	}
	
	/**
	 * eventName과 timestamp를 로그로 남기는 메쏘드
	 * 
	 * @param eventName
	 * @param rtime
	 */
	private static void tagTime(final String eventName, final long rtime) {
		Log.i("HSPPROFILING-T", eventName + " : " + rtime);
	}
}
