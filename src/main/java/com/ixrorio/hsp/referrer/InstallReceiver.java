/*
 * Captures the install referrer broadcast, stores it in package-scoped preferences, and reports it
 * over HTTP once a login has completed. onReceive normalizes the referrer, appends a timestamp and
 * saves it under one preference key. It then hands the same intent to every receiver class named
 * in this component's manifest meta-data. initialize registers an after-login listener whose
 * callback runs sendData, which reads the saved value on a background thread, adds member, device
 * and game identifiers, and issues a GET request. The stored value is removed only after a 200
 * response, so a failed send leaves it for the next login to retry.
 */
package com.ixrorio.hsp.referrer;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPCore.HSPAfterLoginListener;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.HttpUtil.HttpResult;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;

import java.util.Iterator;
import java.util.Set;

/**
 * Receiver that receives the install referrer of the app and forwards it
 * to the receivers listed in its meta-data.
 */
public class InstallReceiver extends BroadcastReceiver {
	private static final String TAG = "InstallReceiver";

	/**
	 * Preference key shared by saveReferrer, sendData and clearReferrer; all three open the same
	 * package-named preferences, so they read and write one entry.
	 */
	private static final String PREF_KEY = "referrer";

	
	/**
	 * Uses commit, which writes synchronously on the calling thread; sendData calls it from its
	 * worker thread after a successful send.
	 */
	static void clearReferrer(Context context){
		SharedPreferences prefs = PreferenceUtil.getPreferencesWithPackageNm(context);		
		prefs.edit().remove(PREF_KEY).commit();
	}

	/**
	 * Only registers a listener and sends nothing itself; each completed login triggers sendData,
	 * so a referrer still stored after a failed send is tried again at the next login.
	 */
	public static void initialize(final Context context){
		HSPCore.getInstance().addAfterLoginListener(new HSPAfterLoginListener(){
			public void onAfterLogin() {
				Log.d(TAG, "ReferrerInfo onAfterLogin called.");
				sendData(context);
			};			
		});		
		Log.d(TAG, "ReferrerInfo initialize ended.");
	}
	
	private static void saveReferrer(Context context,String referrer){
		SharedPreferences prefs = PreferenceUtil.getPreferencesWithPackageNm(context);		
		PreferenceUtil.savePreference(prefs, PREF_KEY, referrer);
	}
	
	/**
	 * Runs the whole read, build and send sequence on a new thread so the network call stays off
	 * the caller's thread; without a stored referrer it only logs.
	 */
	static void sendData(final Context context){
		new Thread() {
			public void run() {
				SharedPreferences prefs = PreferenceUtil.getPreferencesWithPackageNm(context);
				String referrer = prefs.getString(PREF_KEY, null);
				
				Log.d(TAG, "sendData referrer => " + referrer);

				if (referrer != null) {
					// Example: a stored value of the form referrer=<encoded>&ts=<millis> becomes
					// referrer=<encoded>&ts=<millis>&sno=<member>&deviceId=<udid>&gameNo=<game>,
					// and that whole string is appended after the fixed query prefix of sendUrl.
					referrer += "&sno=" + HSPCore.getInstance().getMemberNo(); // user no
					referrer += "&deviceId=" + DeviceInfoUtil.getUdid(context, true);
					referrer += "&gameNo=" + HSPCore.getInstance().getGameNo();
					
					String sendUrl = "http://tracking.example/hm?topic=_track.install&";
					// The extra user id from LoginService is added only when HSPServiceDomain's
					// domain check is true, and it comes after gameNo.
					if (HSPServiceDomain.isKakaoGame()){
						referrer += "&kakaoNo=" + LoginService.getLoginService().getUserId();
					}
						
					sendUrl += referrer;
					Log.d(TAG, "sendData sendUrl => " + sendUrl);
					
					HttpResult httpResult = HttpUtil.queryRESTUrlWithGET(sendUrl, null, ResponseType.STRING);
					// A null result or any status other than 200 keeps the stored referrer for a
					// later attempt.
					if (httpResult != null && httpResult.getStatusCode() == 200) {
						clearReferrer(context);
					}
				} else {
					Log.d(TAG, "referrer is empty!!!!");
					
				}
			}
		}.start();
	}
	

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String referrer = intent.getStringExtra("referrer");
		Log.d(TAG, "InstallReceiver : referrer => " + referrer);
		
		// Adds the referrer= prefix only when it is missing, so abc becomes referrer=abc while
		// referrer=abc is left as is.
		if (!referrer.startsWith("referrer=")) {
			referrer = "referrer=" + referrer;
		}
		// The whole string, prefix included, is URL-encoded, and the timestamp in epoch
		// milliseconds is appended afterwards without encoding.
		referrer = StringUtil.getUrlEncodedString(referrer);//string encode 
		referrer += "&ts=" + System.currentTimeMillis();//timestamp
		
		
		// Saving overwrites any earlier value, so only the latest broadcast is kept for sendData.
		saveReferrer(context,referrer);
		
		Log.d(TAG, "InstallReceiver:" + referrer);
		
		
		// Looks up this receiver's own manifest entry with its meta-data; if the lookup throws,
		// the exception is swallowed and forwarding is skipped, but the referrer has already been
		// saved.
		ActivityInfo receiversInfo = null;
		try {
			receiversInfo = context.getPackageManager().getReceiverInfo(
					new ComponentName(context, "com.ixrorio.hsp.referrer.InstallReceiver"), PackageManager.GET_META_DATA);
		} catch (Exception e) {
			// NameNotFound...
		}
		if (receiversInfo != null){
			Log.d(TAG, "Forward INSTALL_REFERRER start!");
			Bundle metaData = receiversInfo.metaData;
			if (metaData != null) {
				
				Set<String> keys = metaData.keySet();
				if (keys!=null) {
					Iterator<String> iterable = keys.iterator();
					if(iterable!=null){
						while (iterable.hasNext()) {
							// Each meta-data value is used as a fully qualified BroadcastReceiver
							// class name, created with its no-argument constructor and given the
							// original intent rather than the encoded referrer; keys are only
							// logged.
							String key = iterable.next();
							String value = metaData.getString(key);
							Log.d(TAG, "Forward INSTALL_REFERRER key="+key+", value="+value);
							try {
								BroadcastReceiver br = (BroadcastReceiver) Class.forName(value).newInstance();
								br.onReceive(context, intent);
							} catch (InstantiationException ie) {
								Log.w(TAG, "Forward INSTALL_REFERRER error : " + ie.toString());
							} catch (IllegalAccessException e) {
								Log.w(TAG, "Forward INSTALL_REFERRER error : " + e.toString());
							} catch (ClassNotFoundException e) {
								Log.w(TAG, "Forward INSTALL_REFERRER error : " + e.toString());
							} 

						}
					}
				}
			}
			Log.d(TAG, "Forward INSTALL_REFERRER end!");
		}
	}
	
	
	
}
