/*
 * Runs cross-game promotion for a logged-in member: it checks login and server settings, gets a
 * device identifier, builds request maps and queues them as command objects on the HSP thread
 * pool. checkPromotion has to succeed first, because it sets mMemberNo, mCgpServerInfo and
 * mDeviceId, and isCgpInitialized and every later request read them. The launch methods use the
 * stored CGPResponse to choose a path: the "cgp.promotion" web view registered by the constructor,
 * the store, or an external browser. Image file info and promotion lists per ShapeType are kept in
 * maps that callers fill through the setters and read through the getters.
 */
package com.ixrorio.hsp.cgp.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCallback;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.cgp.HSPCGP;
import com.ixrorio.hsp.cgp.command.CheckPromotionCommand;
import com.ixrorio.hsp.cgp.command.CompleteInstallPromotionCommand;
import com.ixrorio.hsp.cgp.command.CompletePromotionCommand;
import com.ixrorio.hsp.cgp.command.DeletePromotionCommand;
import com.ixrorio.hsp.cgp.command.ReportBICommand;
import com.ixrorio.hsp.cgp.command.RequestPromotionStartCommand;
import com.ixrorio.hsp.cgp.command.SendCustomDataCommand;
import com.ixrorio.hsp.cgp.constant.CGPType;
import com.ixrorio.hsp.cgp.constant.CGPType.OSType;
import com.ixrorio.hsp.cgp.constant.CGPType.ShapeType;
import com.ixrorio.hsp.cgp.model.PromotionInfo;
import com.ixrorio.hsp.cgp.model.PromotionItem;
import com.ixrorio.hsp.cgp.model.PromotionState;
import com.ixrorio.hsp.cgp.processor.ScreenUtil;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.cgp.response.CGPData;
import com.ixrorio.hsp.cgp.response.CGPResponse;
import com.ixrorio.hsp.cgp.response.CGPServerInfo;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CGPService {
	private static final String TAG = "CGPService";
    /**
     * Static and shared by all requests. checkPromotion sets it to the advertising ID, or to the
     * encrypted MAC address when Play services is missing. requestPromotionStart and reportBI send
     * it as "deviceId". It stays null until one of those paths has run.
     */
    static String mDeviceId = null;
    /**
     * Cache for getAdId. Once it is non-empty, getAdId answers from it and does not call Google
     * Play services again.
     */
    static String mDeviceIdForBi = null;
    /**
     * Set only by checkPromotion. isCgpInitialized requires a value above 0, while sendCustomData
     * rejects only exactly 0.
     */
    long        mMemberNo = 0;
    /**
     * checkPromotion reassigns this on every call, so a call that finds no server settings sets it
     * back to null and blocks later requests until a call succeeds.
     */
    CGPServerInfo mCgpServerInfo;
    
    /**
     * Filled through setCgpResponse. launchPromotion returns false while it is null, and
     * launchStore uses its presence to choose the store tag.
     */
    private CGPResponse mCgpResponse;
    /**
     * Maps a ShapeType to a List of String[] file-info entries. setImageInfo appends to these
     * lists and nothing in this class removes entries.
     */
    private HashMap mImageInfo = new HashMap();
    /**
     * Each path that opens the promotion web view sets this from promotionData.getName() just
     * before the call, so launchWebViewActivity shows the current promotion's name.
     */
    private String  mWebViewTitle = "Example Event"; 
    private static CGPService instance;
    
    /**
     * Returned by getPromotionInfo() and replaced only by setPromotionInfo, so it is null until
     * that setter has run.
     */
    private PromotionInfo mPromotionInfo;
    /**
     * Maps ShapeType to promotion lists. The getPromotionInfo methods seed it with empty lists for
     * NORMAL, ENDING and FREECHARGE when it is null.
     */
    private HashMap mPromotionMap;
    
    /**
     * The constructor is private so instances come only from getInstance. It registers the
     * "cgp.promotion" scheme, which launchWebViewActivity and launchFreeCharge look up by name, so
     * the first getInstance call has to happen before either of them runs.
     */
    private CGPService() {

        // add the promotion scheme.
        HSPUiFactory.registerUiUri(
                "cgp.promotion", 
                "com.ixrorio.hsp.ui.view.cgp.PromotionWebView", 
                "_gnbShow=false");
    }
    
    /**
     * Returns false only for null data and true otherwise; the result of AppUtil.launchStore is
     * not checked. The last argument tags the source: "cgp_promotion" when a response is stored
     * and the type code is BUTTON, otherwise "cgp_bnr". For example, a BANNER promotion always
     * gets "cgp_bnr".
     */
    public boolean launchStore(CGPData promotionData) {
        if(promotionData == null) {
        	Log.e(TAG, "Promotion Data is null.");
            return false;
        }
        
        if(mCgpResponse != null && promotionData != null && promotionData.getTypeCode() == CGPType.ImageType.BUTTON.getValue()) 
        	AppUtil.launchStore(promotionData.getPromotionGameNo(), ".", promotionData.getAndroidStoreUrl(), "cgp_promotion");
        else
        	AppUtil.launchStore(promotionData.getPromotionGameNo(), ".", promotionData.getAndroidStoreUrl(), "cgp_bnr");

        return true;
    }
    
    private boolean launchIGPbyWebKit(CGPData promotionData) {
        // checkSuccess throws when the start request could not be queued, so the page does not
        // open and launchPromotion's catch returns false.
        checkSuccess(requestPromotionStart(promotionData.getId(), promotionData.getRewardGameNo()), "send promotion status message " + CGPType.CGPStatus.PROMOTION_REQEUSTED.getValue());
        String promotionUrl = getEventPageUri(promotionData.getPromotionUrl());
        mWebViewTitle = promotionData.getName();
        // Orientation 0 leaves the screen unlocked for in-game event pages.
        return launchWebViewActivity(promotionUrl, 0);
    }
    
    /**
     * Every failure is logged and turned into false. screenOrientation 0 means unlocked, and any
     * other value is mapped through ScreenUtil.ScreenOrientationType.
     */
    private boolean launchWebViewActivity(String promotionUrl, int screenOrientation) {
    	
    	try {
            HSPUiUri hspUiUri = HSPUiFactory.getUiUri("cgp.promotion");
            hspUiUri.setParameter("webUrl", promotionUrl);
            hspUiUri.setParameter("_title", mWebViewTitle);
            // MainViewContainer reads the names "landscape"/"portrait" (any case); 0 (in-game event pages) leaves the screen unlocked.
            hspUiUri.setParameter("_orientation", screenOrientation == 0 ? "" : ScreenUtil.ScreenOrientationType.valueOf(screenOrientation - 1).name());
            
            HSPUiLauncher.getInstance().launch(hspUiUri);
            
            return true;
    	} catch (IllegalStateException ise) {
            Log.e(TAG, ise.getMessage(), ise);
    	} catch (Exception e) {
            Log.e(TAG, "Failure to start the Promotion Web Viewer Activity.", e);
    	}

        // Reached only after one of the two catch blocks.
        return false;
    }
    
    public boolean checkGameInstallation(String promotionGameNo) {
    	
    	if(promotionGameNo.contains("://")) 
    		return AppUtil.isExistApp(promotionGameNo, "");
    	else 
    		return AppUtil.isExistApp("", promotionGameNo);
    }

    /**
     * Check installed games and Promotions for cross game promotion
     */
    public boolean checkPromotion(final Context context, HSPCGP.CheckPromotionMapCB checkPromotionMapCB) {
    	// The outcome reaches the caller through cb. The boolean return is true only on the
    	// SERVICE_MISSING path, where the request is queued synchronously.
    	final HSPCGP.CheckPromotionMapCB cb = checkPromotionMapCB;
    	try {
    		// Login must pass two checks in order: the HSP state must be online and the member
    		// number must be positive. Each failure reports LOG_IN_REQUIRED with null data.
    		if(HSPCore.getInstance().getState() != HSPState.HSP_STATE_ONLINE) {
    			cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_HSP_LOG_IN_REQUIRED, "user should login with HSP"), context, null);
    			return false;
    		}else {
    			mMemberNo = HSPCore.getInstance().getMemberNo();
                Log.d(TAG, "memberNo : " + mMemberNo);
                
                if(mMemberNo <= 0) {
                    Log.e(TAG, "Not login yet.");
                    cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_HSP_LOG_IN_REQUIRED, "user should login with HSP"), context, null);
                    return false;
                }
    		}

    		// The server settings are reread from LncInfoManager on every call, so settings that
    		// appear later are picked up on the next call.
    		mCgpServerInfo = getCGPServerInfo();
    		if(mCgpServerInfo == null) {
    			cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_SERVER_RESPONSE_NOT_PROPERLY, "there is something wrong with Network"), context, null);
    			return false;
    		}

    		// This result decides where the device ID comes from: the advertising ID on SUCCESS,
    		// the encrypted MAC address on SERVICE_MISSING, and an error dialog for any other
    		// code.
    		final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(HSPCore.getInstance().getGameActivity());
    		if(resultCode == ConnectionResult.SUCCESS) {
    			Log.i(TAG, "Succes to check Google Play Service SDK");
    			// The work moves to the thread pool because
    			// AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main
    			// thread.
    			UiThreadUtil.runOnUiThread(new Runnable() 
    				{ 
    					@Override
						public void run() { 
						
							HSPThreadPoolManager.execute(new Runnable() {
    	    					@Override
    	    					public void run() { 
    	    					
    	    						try {
    	    							AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(HSPCore.getInstance().getGameActivity());
    	    							Map requestMap = null;
    	    							// When the user has limited ad tracking, no request is
    	    							// sent and the callback gets GET_ADID_FAILED.
    	    							if (idInfo.isLimitAdTrackingEnabled()) {
    	    								// the user opted out of interest-based ads
    	    								Log.d(TAG, "Google Play Service is limited by User : <Opt out of interest-based ads>");
    	    								DialogManager.closeAllProgressDialog();
    	    								cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_GET_ADID_FAILED, "User don't let us use AD ID"), context, null);
    	    								return;
    	    							} else {

    	    								Log.d(TAG, "Success to get ad id");
    	    								requestMap =new HashMap();
    	    								// The ID is stored in the shared static so that later
    	    								// start and BI requests send the same device ID as
    	    								// this check.
    	    								mDeviceId = idInfo.getId();
    	    								requestMap.put("deviceId", mDeviceId); // ADID
    	    								requestMap.put("memberNo", String.valueOf(mMemberNo));
    	    								requestMap.put("gameNo" , String.valueOf(HSPCore.getInstance().getGameNo()));
    	    								requestMap.put("gameVersion" , String.valueOf(HSPCore.getInstance().getGameVersion()));
    	    								requestMap.put("deviceInfo", String.valueOf(OSType.ANDROID.getValue()));
    	    								HttpRequest httpRequest = new HttpRequest(mCgpServerInfo.getCgpServerUrl() + "/CGPServer/CheckPromotion", requestMap);
    	    								Log.d(TAG, "checkPromotion" + httpRequest.toString());
    	    								// CheckPromotionCommand receives cb and reports the
    	    								// server result through it, after this method has
    	    								// already returned.
    	    								HSPThreadPoolManager.execute(new CheckPromotionCommand(httpRequest, context, 0, cb));
    	    							}
    	    						} catch (Exception e) {
    	    							Log.e(TAG, "Fail to run the requestPromotion. : get ad id", e);
    	    							DialogManager.closeAllProgressDialog();
    	    							cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_GET_ADID_FAILED, "there is something error when we get AD_ID from Google Lib"), context, null);
    	    						}
    	    						return;
    	    					} 
    						});		
    					} 
    				});		
    			// Returns false even though the request continues in the background; only the
    			// callback reports the real outcome.
    			return false;
    		}else {
    			
    			// Without Play services, an encrypted MAC address stands in for the advertising
    			// ID, and the request is queued right away on the calling thread.
    			if (resultCode == ConnectionResult.SERVICE_MISSING) {
    				Log.d(TAG, "Google Play Service is unstable or not install");
    				Map requestMap =null;
    				requestMap =new HashMap();
    				mDeviceId = DeviceInfoUtil.getEncryptMacAddress(context, true);
    				requestMap.put("deviceId", mDeviceId);
    				requestMap.put("memberNo", String.valueOf(mMemberNo));
    				requestMap.put("gameNo" , String.valueOf(HSPCore.getInstance().getGameNo()));
    				requestMap.put("gameVersion" , String.valueOf(HSPCore.getInstance().getGameVersion()));
    				requestMap.put("deviceInfo", String.valueOf(OSType.ANDROID.getValue()));
    				HttpRequest httpRequest = new HttpRequest(mCgpServerInfo.getCgpServerUrl() + "/CGPServer/CheckPromotion", requestMap);
    				Log.d(TAG, "checkPromotion " + httpRequest.toString());
    				HSPThreadPoolManager.execute(new CheckPromotionCommand(httpRequest, context, 0, cb));
    				return true;
    			}else
    			{
    				Log.d(TAG, "there is something wrong with Google Play Service");
    				// Other codes, such as an outdated or disabled Play services, show Google's
    				// resolution dialog with request code 100 on the UI thread. Cancelling it only
    				// writes a log entry.
    				UiThreadUtil.runOnUiThread(new Runnable() 
    				{ 
    					@Override
						public void run() { 
    						final Activity mainActivity = HSPCore.getInstance().getGameActivity(); 
    						DialogManager.closeAllProgressDialog();
    						GooglePlayServicesUtil.getErrorDialog(resultCode, mainActivity, 100,
    								new DialogInterface.OnCancelListener() {
    									@Override
    									public void onCancel(DialogInterface dialog) {
    										Log.d(TAG, "Fail to run the requestPromotion. : because user don't accept Google Play Service");
    										return;
    									}
    								}).show();
    					} 
    				});		

    				// The callback runs at once, possibly before the posted dialog appears.
    				cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_GET_ADID_FAILED, "we should let User update Google Play Service"), context, null);
    				return false;
    			}
    		}
    	} catch (Exception e) {
    		// This catch only logs, and the caller gets false without a callback call from here.
    		Log.e(TAG, "Fail to run the requestPromotion.", e);
    	}
    	return false;
    }
    
    /**
     * Check installed games and Promotions for cross game promotion
     */
    public boolean checkPromotion(final Context context, HSPCGP.CheckPromotionCB checkPromotionCB) {
        
    	// Follows the same flow as the CheckPromotionMapCB overload; only the callback type and
    	// the message texts differ, so a change to one needs the same change in the other.
    	final HSPCGP.CheckPromotionCB cb = checkPromotionCB;
        try {
        	if(HSPCore.getInstance().getState() != HSPState.HSP_STATE_ONLINE) {
        		cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_HSP_LOG_IN_REQUIRED, "user should login with HSP"), context, null);
        		return false;
        	} else {
        		mMemberNo = HSPCore.getInstance().getMemberNo();
                Log.d(TAG, "memberNo : " + mMemberNo);
                
                if(mMemberNo <= 0) {
                    Log.e(TAG, "Not login yet.");
                    cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_HSP_LOG_IN_REQUIRED, "user should login with HSP"), context, null);
                    return false;
                }
        	}

            mCgpServerInfo = getCGPServerInfo();
            if(mCgpServerInfo == null) {
                cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_SERVER_RESPONSE_NOT_PROPERLY, "there is something wrong with Network"), context, null);
                return false;  
            }	  

            // Chooses the ADID, MAC-address or error-dialog path, as in the other overload.
            final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(HSPCore.getInstance().getGameActivity());
            if(resultCode == ConnectionResult.SUCCESS) {
    			Log.i(TAG, "Succes to check Google Play Service SDK");
    			// The UI-thread post followed by a pool task keeps the blocking advertising-ID
    			// lookup off the main thread.
    			UiThreadUtil.runOnUiThread(new Runnable() 
    				{ 
    					@Override
						public void run() { 
						
							HSPThreadPoolManager.execute(new Runnable() {
    	    					@Override
    	    					public void run() { 
    	    					
    	    						try {
    	    							AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(HSPCore.getInstance().getGameActivity());
    	    							Map requestMap = null;
    	    							if (idInfo.isLimitAdTrackingEnabled()) {
    	    								// the user opted out of interest-based ads
    	    								Log.d(TAG, "Google Play Service is limited by User : <Opt out of interest-based ads>");
    	    								DialogManager.closeAllProgressDialog();
    	    								cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_GET_ADID_FAILED, "user don't let us use AD_ID"), context, null);
    	    								return;
    	    							} else {

    	    								Log.d(TAG, "Success to get ad id");
    	    								requestMap =new HashMap();
    	    								// This value is shared with requestPromotionStart and
    	    								// reportBI through the static field.
    	    								mDeviceId = idInfo.getId();
    	    								requestMap.put("deviceId", mDeviceId); // ADID
    	    								requestMap.put("memberNo", String.valueOf(mMemberNo));
    	    								requestMap.put("gameNo" , String.valueOf(HSPCore.getInstance().getGameNo()));
    	    								requestMap.put("gameVersion" , String.valueOf(HSPCore.getInstance().getGameVersion()));
    	    								requestMap.put("deviceInfo", String.valueOf(OSType.ANDROID.getValue()));
    	    								HttpRequest httpRequest = new HttpRequest(mCgpServerInfo.getCgpServerUrl() + "/CGPServer/CheckPromotion", requestMap);
    	    								Log.d(TAG, "checkPromotion " + httpRequest.toString());
    	    								HSPThreadPoolManager.execute(new CheckPromotionCommand(httpRequest, context, 0, cb));
    	    							}
    	    						} catch (Exception e) {
    	    							Log.e(TAG, "Fail to run the requestPromotion. : get ad id", e);
    	    							DialogManager.closeAllProgressDialog();
    	    							cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_GET_ADID_FAILED, "there is something error when we get AD_ID from Google Lib"), context, null);
    	    						}
    	    						return;
    	    					} 
    						});		
    					} 
    				});		
    			// False here does not mean failure; the result arrives through cb from the
    			// background task or from CheckPromotionCommand.
    			return false;
    		} else {
    			if (resultCode == ConnectionResult.SERVICE_MISSING) {
    				Log.d(TAG, "Google Play Service is unstable or not install");
    				Map requestMap =null;
    				requestMap =new HashMap();
    				mDeviceId = DeviceInfoUtil.getEncryptMacAddress(context, true);
    				requestMap.put("deviceId", mDeviceId);
    				requestMap.put("memberNo", String.valueOf(mMemberNo));
    				requestMap.put("gameNo" , String.valueOf(HSPCore.getInstance().getGameNo()));
    				requestMap.put("gameVersion" , String.valueOf(HSPCore.getInstance().getGameVersion()));
    				requestMap.put("deviceInfo", String.valueOf(OSType.ANDROID.getValue()));
    				HttpRequest httpRequest = new HttpRequest(mCgpServerInfo.getCgpServerUrl() + "/CGPServer/CheckPromotion", requestMap);
    				Log.d(TAG, "checkPromotion " + httpRequest.toString());
    				// Queued synchronously, so this is the only path in this overload that returns
    				// true.
    				HSPThreadPoolManager.execute(new CheckPromotionCommand(httpRequest, context, 0, cb));
    				return true;
    			} else {
    				Log.d(TAG, "there is something wrong with Google Play Service");
    				UiThreadUtil.runOnUiThread(new Runnable() 
    				{ 
    					@Override
						public void run() { 
    						final Activity mainActivity = HSPCore.getInstance().getGameActivity(); 
    						DialogManager.closeAllProgressDialog();
    						GooglePlayServicesUtil.getErrorDialog(resultCode, mainActivity, 100,
    								new DialogInterface.OnCancelListener() {
    									@Override
    									public void onCancel(DialogInterface dialog) {
    										Log.d(TAG, "Fail to run the requestPromotion. : because user don't accept Google Play Service");
    										return;
    									}
    								}).show();
    					} 
    				});		

    				// Reported immediately while the resolution dialog is still being posted to
    				// the UI thread.
    				cb.onCheckPromotion(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_GET_ADID_FAILED, "we should let User update Google Play Service"), context, null);
    				return false;
    			}
    		}
        } catch (Exception e) {
            // Logs and returns false without calling cb.
            Log.e(TAG, "Fail to run the requestPromotion.", e);
            return false;
        }
    }

	/**
	 * Reads "serverUrl" and "was" from the LNC map, and both must be present. For example, a map
	 * with only "serverUrl" gives null. A value that is not a String throws ClassCastException,
	 * which is caught and also gives null.
	 */
	private CGPServerInfo getCGPServerInfo() {
		try {
			Map urlConfig = LncInfoManager.getCGPInfoMap();

	        if(urlConfig == null)
	            return null;

	        String cgpServerUrl = (String)urlConfig.get("serverUrl");
	        String cgpWasUrl    = (String)urlConfig.get("was");

	        if(cgpServerUrl == null || cgpWasUrl == null) {
	            return null;
	        }

	        CGPServerInfo cgpSvrInfo = new CGPServerInfo(cgpServerUrl, cgpWasUrl);

	        Log.d(TAG, "CGP Server Info : " + cgpSvrInfo);
	        return cgpSvrInfo;
		} catch (Exception e) {
            Log.e(TAG, "CGP Server Info parsing error", e);
            return null;
		}
	}
    
    /**
     * Complete promotion event for install promotion. 
     */
    public boolean completeInstallPromotion(Context context, PromotionItem promotionItem) {

    	// Returns true once the request is queued, not when the server confirms it; the command
    	// gets no callback.
    	try {
    		if(!isCgpInitialized()) {
    			Log.e(TAG, "Not cgp initialized.");
    			return false;
			}

    		// Only REWARD_INSTALL items pass; any other promotion type returns false without a
    		// request.
    		if(promotionItem.getPromotionType() != CGPType.PromotionType.REWARD_INSTALL.getValue()) {
    			Log.e(TAG, "Not install reward. you should use only install reward");
    			return false;
    		}

    		Map requestMap = new HashMap();
    		requestMap.put("memberNo", String.valueOf(mMemberNo));
    		requestMap.put("gameNo", String.valueOf(HSPCore.getInstance().getGameNo()));
    		requestMap.put("promotionId", String.valueOf(promotionItem.getPromotionId()));

    		// Uses the same endpoint as completePromotion; the two differ only in the command
    		// class that handles the reply.
    		HttpRequest httpRequest = new HttpRequest(mCgpServerInfo.getCgpServerUrl() + "/CGPServer/ReqSingleGameRewardCompleted", requestMap);
    		Log.d(TAG, "requestSingleGameInstallRewardCompleted " + httpRequest.toString());

    		HSPThreadPoolManager.execute(new CompleteInstallPromotionCommand(httpRequest, context, 0));

    		return true;
    	} catch (Exception e) {
    		Log.e(TAG, "Fail to run the requestSingleGameRewardCompleted.", e);
    		return false;
    	}
    }    
    
    /**
     * Complete promotion event for reward promotion. 
     */
    public boolean completePromotion(Context context, PromotionItem promotionItem) {

    	// Mirrors completeInstallPromotion, but only items of type REWARD pass the check below.
    	try {
    		if(!isCgpInitialized()) {
    			Log.e(TAG, "Not cgp initialized.");
    			return false;
			}

    		if(promotionItem.getPromotionType() != CGPType.PromotionType.REWARD.getValue()) {
    			Log.e(TAG, "Not install reward. you should use only install reward");
    			return false;
    		}

    		Map requestMap = new HashMap();
    		requestMap.put("memberNo", String.valueOf(mMemberNo));
    		requestMap.put("gameNo", String.valueOf(HSPCore.getInstance().getGameNo()));
    		requestMap.put("promotionId", String.valueOf(promotionItem.getPromotionId()));

    		HttpRequest httpRequest = new HttpRequest(mCgpServerInfo.getCgpServerUrl() + "/CGPServer/ReqSingleGameRewardCompleted", requestMap);
    		Log.d(TAG, "requestSingleGameRewardCompleted " + httpRequest.toString());

    		// Queued without a callback, so true means only that the request was queued.
    		HSPThreadPoolManager.execute(new CompletePromotionCommand(httpRequest, context, 0));

    		return true;
    	} catch (Exception e) {
    		Log.e(TAG, "Fail to run the requestSingleGameRewardCompleted.", e);
    		return false;
    	}
    }
    
    /**
     * Request deleting the member's promotions
     */
    public boolean deletePromotion(Context context) {

    	// Sends only the member number, and the command is queued without a callback.
    	try {
    		if(!isCgpInitialized()) {
    			Log.e(TAG, "Not cgp initialized.");
    			return false;
    		}

    		Map requestMap = new HashMap();
    		requestMap.put("memberNo", String.valueOf(mMemberNo));
    		HttpRequest httpRequest = new HttpRequest(null, requestMap);
    		Log.d(TAG, "DeletePromotionCommand" + httpRequest.toString());
    		HSPThreadPoolManager.execute(new DeletePromotionCommand(httpRequest, context, 0));

    		return true;
    	} catch (Exception e) {
    		Log.e(TAG, "Fail to run the deletePromotion.", e);
    		return false;
    	}
    }

    /**
     * Opens the free-charge page in the promotion web view. Both the numeric orientation in the
     * query and the orientation name in "_orientation" come from the activity's current
     * orientation.
     */
    public boolean launchFreeCharge(Activity activity) {
    	try {
    		if(!isCgpInitialized()) {
    			Log.e(TAG, "Not cgp initialized.");
    			return false;
    		}

    		// Throws RuntimeException for a null or finishing activity; the generic catch below
    		// turns that into false.
    		checkValidActivity(activity);

    		// When offline, an alert with an OK button is shown and control falls through to
    		// return false.
    		if(!NetworkUtil.isNetworkConnected()) {
    			Log.e(TAG, "Network is unavailable.");            
    			DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.common.error.msg.senddata"), 
    					new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
    		}else {
    			int screenOrientation = ScreenUtil.getScreenOrientation(activity).getValue();
    			String promotionUrl = mCgpServerInfo.getCgpWasUrl() + "/getFreeChargePage.nhn";
    			Map queryString = new HashMap();
    			queryString.put("memberNo", String.valueOf(mMemberNo));
    			queryString.put("gameNo", String.valueOf(HSPCore.getInstance().getGameNo()));
    			queryString.put("deviceInfo", String.valueOf(OSType.ANDROID.getValue()));
    			// This page gets HSPUtil's unique device ID rather than the ADID or MAC value held
    			// in mDeviceId.
    			queryString.put("deviceId", HSPUtil.getUniqueDeviceID());
    			queryString.put("countryCode", LocaleUtil.getCountry());
    			queryString.put("gameVersion", String.valueOf(HSPCore.getInstance().getGameVersion()));
    			queryString.put("screenOrientation", String.valueOf(screenOrientation));
    			// The query map is encoded into the page URL by StringUtil, and the web view
    			// receives the finished URL.
    			String webUrl = StringUtil.makeRequestURLString(promotionUrl, queryString);
    			Log.d(TAG, "Promotion URL : " + webUrl);
    			HSPUiUri hspUiUri = HSPUiFactory.getUiUri("cgp.promotion");
    			hspUiUri.setParameter("webUrl", webUrl);
    			hspUiUri.setParameter("_orientation", ScreenUtil.getScreenOrientation(activity).name());
    			HSPUiLauncher.getInstance().launch(hspUiUri);
    			return true;
    		}
    	} catch (IllegalStateException ise) {
    		Log.e(TAG, ise.getMessage(), ise);
    	} catch (Exception e) {
    		Log.e(TAG, "Failure to start the Promotion Web Viewer Activity.", e);
    	}
    	return false;
    }
    
    /**
     * Launch event page for each promotion
     */
    public boolean launchPromotion(Activity activity, PromotionItem promotionItem) {

    	try {
    		if(!isCgpInitialized()) {
    			Log.e(TAG, "Not cgp initialized.");
    			return false;
    		}

    		checkValidActivity(activity);

    		if(!NetworkUtil.isNetworkConnected()) {
    			Log.e(TAG, "Network is unavailable.");            
    			DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.common.error.msg.senddata"), 
    					new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
    			return false;
    		}
    		
    		// Promotion ID 0 marks an item with no promotion.
    		if(promotionItem.getPromotionId() == 0) {
    			Log.e(TAG, "there is no promotion.");
    			return false;
    		}
    		
    		// Type codes 1 to 3 and any unlisted code keep NORMAL, 4 selects ENDING and 5 selects
    		// FREECHARGE. For example, code 5 skips the response lookup and delegates to
    		// launchFreeCharge.
    		ShapeType shapeType = ShapeType.NORMAL;
    		switch(promotionItem.getTypeCode()) {
    			case 1:
    			case 2:
    			case 3:
    				break;
    			case 4:
    				shapeType = ShapeType.ENDING;
    				break;
    			case 5:
    				shapeType = ShapeType.FREECHARGE;
    				break;
    		}
    		if(shapeType.getValue() == ShapeType.FREECHARGE.getValue()) {
    			Log.e(TAG, "freecharge reward is not for this API.");
    			return launchFreeCharge(activity);
    		}
    		
    		if(mCgpResponse == null) {
    			Log.e(TAG, "PromotionResult is null.");
    			return false;
    		}
    		
    		// The data is looked up by both the item and the shape, so a wrong type code can give
    		// null even when the ID exists.
    		CGPData promotionData = mCgpResponse.getCGPDataFromIdAndShape(promotionItem, shapeType);
       		if(promotionData == null) {
    			Log.d(TAG, "this Promotion is invalid data");
    			return false;
    		}
    		
    		// Service type 0 is cross-game, 1 is an in-app web view and 2 is the external browser.
    		// Any other value falls through to the final return false.
    		switch(promotionData.getServiceType()) {
    		case 0:
    			Log.d(TAG, "Launch CROSS_GAME_PROMOTION");
    			return launchCGP(activity, promotionData, shapeType);
    		case 1:
    			Log.d(TAG, "Launch IN_GAME_EVENT_WEB_VIEW");
    			return launchIGPbyWebKit(promotionData);
    		case 2:
    			Log.d(TAG, "Launch IN_GAME_EVENT_BROWSER");
    			return launchIGPbyBrowser(activity, promotionData);
    		}
    	} catch(Exception e) {
    		Log.e(TAG, "Launching promotion event page fail.", e);
    		return false;
    	}
		return false;

    }

	/**
	 * Called only from launchPromotion, whose catch handles what this method throws. A CGP_NONE
	 * status for the shape stops the launch at once.
	 */
	private boolean launchCGP(Activity activity, CGPData promotionData, ShapeType shapeType) {
    	if(mCgpResponse.getCurPromotionStatus(shapeType) == PromotionState.CGP_NONE) {
    		Log.d(TAG, "Not expected to call this API.");
    		return false;
    	}else {
    		// Any promotion type other than PROMOTION (the reward kinds) opens the completion page
    		// instead of the promotion flow.
    		if(promotionData.getPromotionType() != CGPType.PromotionType.PROMOTION.getValue()) {
    			return launchCompletePage(activity, promotionData);
    		}else {
    			checkSuccess(requestPromotionStart(promotionData.getId(), promotionData.getRewardGameNo()),
    					"send promotion status message " + CGPType.CGPStatus.PROMOTION_REQEUSTED.getValue());
    			// BUTTON promotions open the server promotion page. installedCheck is "y" or "n"
    			// depending on whether the promoted game's package or scheme is found on the
    			// device.
    			if(promotionData.getTypeCode() == CGPType.ImageType.BUTTON.getValue()) {
    				String promotionUrl = mCgpServerInfo.getCgpWasUrl() + "/getPromotionPage.nhn";
    				Log.d(TAG, "webUrl : " + promotionUrl);
    				int promoId = promotionData.getId();
    				String isInstalled = getInstance().checkGameInstallation(promotionData.getPackageName())?"y":"n";
    				int screenOrientation = ScreenUtil.getScreenOrientation(activity).getValue();
    				Map queryString = new HashMap();
    				queryString.put("promoId", String.valueOf(promoId));
    				queryString.put("memberNo", String.valueOf(mMemberNo));
    				queryString.put("installedCheck", isInstalled);
    				queryString.put("screenOrientation", String.valueOf(screenOrientation));
    				queryString.put("sendTitle", "n");
    				String webUrl = StringUtil.makeRequestURLString(promotionUrl, queryString);
    				Log.d(TAG, "Promotion URL : " + webUrl);
    				mWebViewTitle = promotionData.getName();
    				return launchWebViewActivity(webUrl, screenOrientation);
    			}else {
    				// BANNER, POPUP and ENDING go to the store; any other type code reaches the
    				// failure log below.
    				if(promotionData.getTypeCode() == CGPType.ImageType.BANNER.getValue() || promotionData.getTypeCode() == CGPType.ImageType.POPUP.getValue() || promotionData.getTypeCode() == CGPType.ImageType.ENDING.getValue())
    					return launchStore(promotionData);	
    			}
    		}
    	}
    	Log.e(TAG, "Launching promotion event page fail.");
		return false;
	}
    
    /**
     * Only button-type data passes: the four image types listed below are refused with false.
     * Exceptions, including the one from checkValidActivity, are logged and give false.
     */
    private boolean launchCompletePage(Activity activity, CGPData promotionData) {
    	try {
    		checkValidActivity(activity);
    		
    		if(promotionData == null) {
    			Log.e(TAG, "Launching promotion completed page fail.");
    			return false;
    		}
    		
    		if(promotionData.getTypeCode() == CGPType.ImageType.BANNER.getValue() ||
    				promotionData.getTypeCode() == CGPType.ImageType.POPUP.getValue()||
    				promotionData.getTypeCode() == CGPType.ImageType.ENDING.getValue()||
    				promotionData.getTypeCode() == CGPType.ImageType.FREECHARGE.getValue()) {
    			Log.i(TAG, "This API is only for the button type promotion.");
    			return false;
    		}
    		
    		// The query carries only the promotion ID, the numeric orientation and sendTitle "n";
    		// the title goes to the web view through mWebViewTitle.
    		String promotionUrl = mCgpServerInfo.getCgpWasUrl() + "/getCompletePage.nhn";
    		int promoId = promotionData.getId();
			int screenOrientation = ScreenUtil.getScreenOrientation(activity).getValue();
			Map queryString = new HashMap();
			queryString.put("promoId", String.valueOf(promoId));
			queryString.put("screenOrientation", String.valueOf(screenOrientation));
			queryString.put("sendTitle", "n");
			String webUrl = StringUtil.makeRequestURLString(promotionUrl, queryString);
			Log.d(TAG, "Promotion Complete URL : " + webUrl);
			mWebViewTitle = promotionData.getName();
    		return launchWebViewActivity(webUrl, screenOrientation);
    	} catch(Exception e) {
    		Log.e(TAG, "Fail to launch Complete Page", e);
    		return false;
    	}
	}

	/**
	 * There is no catch here. A failure from startActivity, such as no app able to handle the URL,
	 * propagates to launchPromotion, which returns false.
	 */
	private boolean launchIGPbyBrowser(Activity activity, CGPData promotionData) {
        checkSuccess(requestPromotionStart(promotionData.getId(), promotionData.getRewardGameNo()), "send promotion status message " + CGPType.CGPStatus.PROMOTION_REQEUSTED.getValue());
        String promotionUrl = getEventPageUri(promotionData.getPromotionUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(promotionUrl));
        // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task, separate from the game's
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Request launch event page
     */
    public boolean requestPromotionStart(int promoId, int gameNo) {

    	// The gameNo argument is the reward game number supplied by the launch paths. deviceId may
    	// still be null if the asynchronous ADID lookup in checkPromotion has not finished or has
    	// failed.
    	try {
    		if(!isCgpInitialized()) {
    			Log.e(TAG, "Not cgp initialized.");
    			return false;
			}

    		Map requestMap = new HashMap();
    		requestMap.put("promotionId", String.valueOf(promoId));
    		requestMap.put("memberNo", String.valueOf(mMemberNo));
    		requestMap.put("gameNo" , String.valueOf(gameNo));
    		requestMap.put("deviceId", mDeviceId);
    		HttpRequest httpRequest = new HttpRequest(mCgpServerInfo.getCgpServerUrl() + "/CGPServer/ReqPromotionStart", requestMap);
    		Log.d(TAG, "requestPromotionStart " + httpRequest.toString());
    		// No context and no callback are given, so true means only that the request was
    		// queued.
    		HSPThreadPoolManager.execute(new RequestPromotionStartCommand(httpRequest, null, 0));

    		return true;
    	} catch (Exception e) {
    		Log.e(TAG, "Fail to run the requestPromotionStart.", e);
    		return false;
    	}
    }
    
    /**
     * optionType is forwarded unchanged. An exception, such as a null package name reaching
     * checkGameInstallation, is caught and gives false.
     */
    public boolean reportBI(int optionType, CGPData promotionData) {
    	try {
    		if(!isCgpInitialized()) {
    			Log.e(TAG, "Not cgp initialized.");
    			return false;
			}
    		
    		Map requestMap = new HashMap(); 
    		requestMap.put("promotionId", String.valueOf(promotionData.getId()));
    		requestMap.put("memberNo", String.valueOf(mMemberNo));
    		requestMap.put("optionType", String.valueOf(optionType));
    		requestMap.put("deviceId", mDeviceId);
    		// The server receives "alreadyInstalled" as the string "true" or "false", not as a
    		// boolean.
    		if (true == getInstance().checkGameInstallation(promotionData.getPackageName())) {
    			requestMap.put("alreadyInstalled", "true");
    		}else
    		{
    			requestMap.put("alreadyInstalled", "false");
    		}
    		
    		HttpRequest httpRequest = new HttpRequest(mCgpServerInfo.getCgpServerUrl() + "/CGPServer/ReportBI", requestMap);
    		Log.d(TAG, "reportBI " + httpRequest.toString());
    		HSPThreadPoolManager.execute(new ReportBICommand(httpRequest, null, 0));

    		return true;
        
    	} catch (Exception e) {
    		Log.e(TAG, "Fail to report BI", e);
    		return false;
    	}
    }
    
    public boolean sendCustomData(String key, long gold,HSPCGP.HSPSendCustomDataCB sendCustomDataCB) {
    	
    	final HSPCGP.HSPSendCustomDataCB cb = sendCustomDataCB ;
    	try {
    		// Only mMemberNo is checked; unlike the other requests, server settings are not
    		// required here. A member number of 0 means checkPromotion has not passed its login
    		// check.
    		if(mMemberNo == 0) {
    			cb.onSendCustomData(HSPResult.getResult("CGPSERVICE", 1, "you should run checkpromotion!"));
            		return false;
    		}
    		
    		Map requestMap = new HashMap();
    		requestMap.put("memberNo", String.valueOf(mMemberNo));
    		requestMap.put("gameNo", String.valueOf(HSPCore.getInstance().getGameNo()));
    		requestMap.put("customKey", key);
    		requestMap.put("customValue", String.valueOf(gold));

    		HttpRequest httpRequest = new HttpRequest("", requestMap);
    		Log.d(TAG, "requestPromotionStart" + httpRequest.toString());
    		// The callback goes to SendCustomDataCommand, which reports the server outcome; this
    		// method's true means only that the request was queued.
    		HSPThreadPoolManager.execute(new SendCustomDataCommand(httpRequest, null, 0,cb));

    		return true;
    	} catch (Exception e) {
    		Log.e(TAG, "Fail to run the requestPromotionStart.", e);
    		return false;
    	}
    }

	/**
	 * Both conditions depend on checkPromotion having passed its login and server-settings steps.
	 * A device ID is not required.
	 */
	private boolean isCgpInitialized() {
		if(mMemberNo <= 0) {
			Log.e(TAG, "Not login yet.");
			return false;
		}

		if(mCgpServerInfo == null) {
			Log.e(TAG, "CGPServerInfo has not initialized.");
			return false;
		}

		return true;
	}
    
    /**
     * The RuntimeException thrown inside is caught by this method's own catch and thrown again
     * wrapped, so callers see a RuntimeException whose cause carries the "Activity is closing."
     * message.
     */
    private void checkValidActivity(Activity activity) {
    	try {
    		if ( activity == null || activity.isFinishing()) {
    			Log.e(TAG, "Activity is closing.");
    			throw new RuntimeException("Activity is closing.");
    		}
    	} catch(Exception e) {
    		Log.e(TAG, "Failure to check Valid Activity.", e);
    		throw new RuntimeException(e.getMessage(), e);
    	}
	}

	/**
	 * Turns a false result into a RuntimeException so that a launch flow stops before opening a
	 * page when its start request was not queued.
	 */
	private void checkSuccess(boolean result, String msg) {
    	if(!result) {
    		Log.e(TAG, "Failure to " + msg);
    		throw new RuntimeException("Failure to " + msg);
    	}else {
    		Log.d(TAG, "Success to " + msg);
    	}
    }
    
    /**
     * Creates the instance lazily; the first call also registers the "cgp.promotion" UI scheme
     * through the constructor.
     */
    public static CGPService getInstance() {
        if (instance == null) {
            instance = new CGPService();
        }
        return instance;
    } 

    /**
     * Every branch delivers cb on the UI thread. On success outMap holds "EXTERNAL_DEVICEID", and
     * on failure it is empty. Unlike checkPromotion, this method does not read the
     * limit-ad-tracking flag.
     */
    public static void getAdId(final HSPCallback.HSPResultWithMapCB cb)
    {
        final HashMap outMap = new HashMap();
        if ( StringUtil.isEmpty(mDeviceIdForBi) == false )
        {
            Log.i(TAG, "Already we have it");
            outMap.put("EXTERNAL_DEVICEID", mDeviceIdForBi); // ADID, under the key the first fetch uses
            UiThreadUtil.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    cb.onResult(HSPResult.getSuccessResult("CGPSERVICE"), outMap);
                }
            });
            return;
        }
        // The fetch runs only when Play services reports SUCCESS; every other status fails at
        // once, with no fallback identifier.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable( HSPCore.getInstance().getGameActivity()) == ConnectionResult.SUCCESS)
        {
            Log.i(TAG, "Succes to check Google Play Service SDK");
            UiThreadUtil.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    HSPThreadPoolManager.execute(new Runnable(){
                        @Override
                        public void run() {
                            try {
                                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(HSPCore.getInstance().getGameActivity());
                                Log.d(TAG, "Success to get ad id");
                                // Caching the ID lets later calls answer from the first branch
                                // without another Play services call.
                                mDeviceIdForBi = adInfo.getId();
                                outMap.put("EXTERNAL_DEVICEID", mDeviceIdForBi); // ADID
                                UiThreadUtil.runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        cb.onResult(HSPResult.getSuccessResult("CGPSERVICE"), outMap);
                                        HSPBip.reportStabilityIndex("INFO", "HSP_GET_ADID", String.valueOf(0),"Success to get AdId : " + mDeviceIdForBi);
                                    }
                                });
                                return;
                            } catch (Exception e) {
                                Log.e(TAG, "Fail to run the requestPromotion. : get ad id", e);
                                UiThreadUtil.runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        cb.onResult(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_GET_ADID_FAILED), outMap);
                                        HSPBip.reportStabilityIndex("INFO", "HSP_GET_ADID", String.valueOf(589828), "There is a problem to get AdId while we use Google Play Service SDK");
                                    }
                                });
                                // Progress dialogs are closed only on this failure path.
                                DialogManager.closeAllProgressDialog();
                                return;
                            }
                        }
                    });
                }
            });
        }else {
            UiThreadUtil.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    cb.onResult(HSPResult.getResult("CGPSERVICE", HSPResultCode.HSP_RESULT_CODE_CGP_GET_ADID_FAILED), outMap);
                    HSPBip.reportStabilityIndex("INFO", "HSP_GET_ADID", String.valueOf(589828), "We can't use Google Play Service SDK");
                }
            });
        }
    }
    
    public CGPResponse getCgpResponse() {
        return mCgpResponse;
    }

    public CGPServerInfo getCgpServerInfo() {
        return mCgpServerInfo;
    }
    
    /**
     * Appends memberNo and ticket from HSPCore, using "&" when the URL already has a query and "?"
     * otherwise. For example, "page?x=1" becomes "page?x=1&memberNo=5&ticket=T", and "page"
     * becomes "page?memberNo=5&ticket=T". A null URL throws NullPointerException.
     */
    private String getEventPageUri(String eventPageUrl) {
        StringBuilder eventPageUri = new StringBuilder();
        eventPageUri.append(eventPageUrl)
                    .append(eventPageUrl.contains("?") ? "&" : "?");
        eventPageUri.append("memberNo")
                    .append("=")
                    .append(HSPCore.getInstance().getMemberNo());
        eventPageUri.append("&")
                    .append("ticket")
                    .append("=")
                    .append(HSPCore.getInstance().getTicket());
        return eventPageUri.toString();
    }
    
    /**
     * When nothing is stored for the shape, a new empty list is returned that is not placed in
     * mImageInfo, so adding to it stores nothing.
     */
    public List getImageInfo(ShapeType shapeType) {
        List imageList = (List) mImageInfo.get(shapeType);
        if (imageList == null) {
            imageList = new ArrayList();
        }
        return imageList;
    }
    
    /**
     * Returns the first NORMAL entry. When none exists, the placeholder of six empty strings goes
     * only into the detached list from getImageInfo(ShapeType), so later calls build it again and
     * it never reaches mImageInfo.
     */
    public String[] getImageInfo() {
    	List imageList = this.getImageInfo(CGPType.ShapeType.NORMAL);
    	if( imageList.size() == 0)
    		imageList.add(new String [] {"", "", "", "", "", ""});
    	
    	return (String[])imageList.get(0);
    }
    
    /**
     * Seeds mPromotionMap as a side effect but returns mPromotionInfo, which is null until
     * setPromotionInfo has run.
     */
    public PromotionInfo getPromotionInfo() {
        if (mPromotionMap == null) {
        	mPromotionMap = new HashMap();
        	mPromotionMap.put(ShapeType.NORMAL, new ArrayList());
        	mPromotionMap.put(ShapeType.ENDING, new ArrayList());
        	mPromotionMap.put(ShapeType.FREECHARGE, new ArrayList());
        }
        
        return mPromotionInfo;
    }
    
    /**
     * After the lazy seeding, the three seeded shapes return an empty list when nothing has been
     * set, and any other key returns null.
     */
    public List getPromotionInfo(ShapeType shapeType) {
        if (mPromotionMap == null) {
        	mPromotionMap = new HashMap();
        	mPromotionMap.put(ShapeType.NORMAL, new ArrayList());
        	mPromotionMap.put(ShapeType.ENDING, new ArrayList());
        	mPromotionMap.put(ShapeType.FREECHARGE, new ArrayList());
        }
        
        return (List) mPromotionMap.get(shapeType);
    }
    
    public HashMap getPromotionMap() {
        return mPromotionMap;
    }
    
    public void setCgpResponse(CGPResponse cgpResponse) {
        mCgpResponse = cgpResponse;
    }
    /**
     * The list for a shape is created on the first add, and later adds append, so entries
     * accumulate in call order.
     */
    public void setImageInfo(ShapeType shapeType, String[] fileInfo) {
        List<String[]> imageList  = (List) mImageInfo.get(shapeType);
        if (imageList == null) {
            imageList = new ArrayList<String[]>();
            mImageInfo.put(shapeType, imageList);
        }
        imageList.add(fileInfo);
    }
    
    public void setPromotionInfo(PromotionInfo promotionInfo) {
    	this.mPromotionInfo = promotionInfo;
    }
    
    /**
     * Replaces the map whole. Passing null makes the next getPromotionInfo call seed empty lists
     * again.
     */
    public void setPromotionMap(HashMap promotionMap) {
        mPromotionMap = promotionMap;
    }
}
