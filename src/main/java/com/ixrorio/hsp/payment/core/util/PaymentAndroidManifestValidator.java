/*
 * Decides whether the running app's own manifest and install state meet the requirements of a
 * chosen payment store. check maps a store id string to one private method per store. Each of
 * those methods fills a ManifestInfo with a minimum SDK level and optional lists of permissions,
 * activities, receivers, services and metadata keys, logs it, and passes it to
 * checkAndroidManifest. That method tests the requirements in a fixed order and returns false at
 * the first one not met, so true means every supplied list passed. No state is kept between calls:
 * each call queries the Context and its PackageManager afresh.
 */
package com.ixrorio.hsp.payment.core.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.model.ManifestInfo;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only holder; check is the single public entry, and every per-store method except the
 * CN_TENCENT one ends in checkAndroidManifest, so a change to how requirements are tested belongs
 * there rather than in the store methods.
 */
public class PaymentAndroidManifestValidator {
	/**
	 * One tag for every message in this class, so filtering the log on it shows a whole run: the
	 * store id, each ManifestInfo dump and each numbered step with its OK or error line.
	 */
	private static final String TAG = "PaymentAndroidManifestValidator";

	/**
	 * Returns true when the store named by storeId has its requirements met or has none, and false
	 * for an unmatched id, an unmet requirement or any exception. Matching is case-insensitive and
	 * runs top to bottom, so the first branch whose value matches decides which store method runs.
	 * A null storeId throws NullPointerException at the first equalsIgnoreCase call; the catch
	 * below turns that into false.
	 */
	public static boolean check(Context ctx, String storeId) {
		// Logged before matching, so even a null or unknown id leaves a trace of what was asked
		// for.
		Log.d(TAG, "Started check : " + storeId);
		// Starts as true so that a branch that runs no check, the empty TEST_STORE branch, returns
		// true; every other matched branch overwrites it and the final else sets it to false.
		boolean result = true;
		try {
			// Besides the T_STORE value, the literal short form also selects this branch; with
			// equalsIgnoreCase, "TS", "ts" and "Ts" all lead to checkTStore.
			if (storeId.equalsIgnoreCase(StoreId.T_STORE.getValue()) ||
					storeId.equalsIgnoreCase("TS")) {
		    		// Each matched branch stores the store method's boolean unchanged; none of
		    		// them combine results, so exactly one store's requirements are tested per
		    		// call.
		    		result = checkTStore(ctx);
		    	}
		    	else if (storeId.equalsIgnoreCase(StoreId.GOOGLE_CHECKOUT.getValue())) {
		    		result = checkGoogle(ctx);
		    	}
		    	else if (storeId.equalsIgnoreCase(StoreId.NAVER_APPS.getValue())) {
		    		result = checkNaverApps(ctx);
		    	}
		    	else if (storeId.equalsIgnoreCase(StoreId.TEST_STORE.getValue())) {
		    	}
		    	else if (storeId.equalsIgnoreCase(StoreId.KAKAO_GAMESHOP.getValue())) {
		    		result = checkKakaoGameShop(ctx);
		    	}
		    	else if (storeId.equalsIgnoreCase(StoreId.MYCARD.getValue())) {
		    		result = checkMycard(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_360.getValue())) {
		    		result = check360(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_BAIDU.getValue())) {
		    		result = checkBaidu(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_MI.getValue())) {
		    		result = checkMi(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_TENCENT.getValue())) {
		    		result = checkTencent(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_UC.getValue())) {
		    		result = checkUC(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_37.getValue())) {
		    		result = check37(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_FLYME.getValue())) {
		    		result = checkFlyme(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_BILIBILI.getValue())) {
		    		result = checkBiliBili(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.RAKUTEN.getValue())) {
		    		result = checkRakuten(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.AMAZON.getValue())) {
		    		result = checkAmazon(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_OPPO.getValue())) {
		    		result = checkOppo(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_HUAWEI.getValue())) {
		    		result = checkHuawei(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_LENOVO.getValue())) {
		    		result = checkLenovo(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_ANZHI.getValue())) {
		    		result = checkAnzhi(ctx);
	        	}
		    	else if (storeId.equalsIgnoreCase(StoreId.CN_WANDOU.getValue())) {
		    		result = checkWandoujia(ctx);
	        	}
		    	else {
		    		// unknown store
		    		result = false;
	        	}
		} catch (Exception e) {
			// Only the exception's localized message is logged here, not its stack trace;
			// checkAndroidManifest catches its own exceptions, so what arrives here comes from the
			// matching code itself, such as the null storeId case.
			Log.e(TAG, "Exception : " + e.getLocalizedMessage());
			// Any failure while choosing or running a check counts as not valid, so callers get
			// false instead of an exception.
			result = false;
		}
		return result;
	}
	
	/**
	 * CN_TENCENT passes without inspection: no ManifestInfo is built and the manifest is never
	 * queried, so this store returns true on any device and for any app.
	 */
	private static boolean checkTencent(Context ctx) {
		return true;
	}
	
    /**
     * CN_MI requires SDK level 8 and that GET_TASKS is granted to this app. No component or
     * metadata lists are set, so those steps in checkAndroidManifest find nothing to test and
     * pass.
     */
    private static boolean checkMi(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        permissions.add("android.permission.GET_TASKS");

    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.CN_MI);
    	// Compared with Build.VERSION.SDK_INT using strict less-than, so a device reporting
    	// exactly 8 passes and one reporting 7 fails before any permission is looked at.
    	manifestInfo.setMinSdkVersion(8);
    	manifestInfo.setPermissions(permissions);
    	// you can setup another Object(activities,metadatas, services)
    	Log.d(TAG,manifestInfo.toString());
    	// The store method's answer is exactly checkAndroidManifest's; the true assigned at the
    	// top of the method is always replaced here.
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
	/**
	 * T_STORE: what reaches checkAndroidManifest is SDK level 8 and the one activity attached
	 * below. A device under level 8, or a manifest that does not declare that activity class,
	 * gives false.
	 */
	private static boolean checkTStore(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
    	permissions.add("android.permission.RECEIVE_SMS");
    	permissions.add("android.permission.INTERNET");
    	permissions.add("android.permission.ACCESS_NETWORK_STATE");
    	permissions.add("android.permission.CHANGE_NETWORK_STATE");
    	permissions.add("android.permission.READ_PHONE_STATE");
    	permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    	permissions.add("android.permission.ACCESS_WIFI_STATE");

    	// Activity names are full class names; checkAndroidManifest resolves each under this app's
    	// own package, so the class must be declared in the host manifest even though it belongs
    	// to an outside library.
    	List<String> activities = new ArrayList<String>();
    	// activities setting
		activities.add("com.skplanet.dodo.IapWeb");
		
    	// A fresh ManifestInfo per call; nothing is cached, so the requirements are rebuilt and
    	// retested each time check runs.
    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.T_STORE);
    	manifestInfo.setMinSdkVersion(8);
    	// you can setup another Object(activities,metadatas, services)
    	manifestInfo.setActivities(activities);
    	Log.d(TAG,manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
	}
    
    /**
     * GOOGLE_CHECKOUT sets only a minimum SDK level. With every list left out,
     * checkAndroidManifest reduces to the level test: SDK_INT 19 gives true, SDK_INT 7 gives
     * false.
     */
    private static boolean checkGoogle(Context ctx) {
        boolean result = true;

    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.GOOGLE_CHECKOUT);
    	manifestInfo.setMinSdkVersion(8);
    	// you can setup another Object(activities,metadatas, services)
    	Log.d(TAG, manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    /**
     * NAVER_APPS requires SDK level 8 and one activity declared in this app's manifest.
     */
    private static boolean checkNaverApps(Context ctx) {
        boolean result = true;
    	List<String> activities = new ArrayList<String>();
		// The activity sits in this SDK's own package, yet it is still looked up as a component of
		// the host app, so the app's manifest must carry this exact class name; a misspelt entry
		// throws NameNotFoundException inside the check and yields false.
		activities.add("com.ixrorio.hsp.payment.naver.activity.NaverIAPActivity");

    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.NAVER_APPS);
    	manifestInfo.setMinSdkVersion(8);
    	manifestInfo.setActivities(activities);
    	Log.d(TAG, manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    /**
     * RAKUTEN requires SDK level 9, one above most stores here, plus one application meta-data
     * key. On a device reporting 8, step 1 fails and the metadata is never read.
     */
    private static boolean checkRakuten(Context ctx) {
        boolean result = true;
        List<String> metadatas = new ArrayList<String>();
    	// Only the key's presence under the application's meta-data is tested; its value is not
    	// read, so any value passes as long as the key is declared.
    	metadatas.add("jp.co.rakuten.appk.publickey");

    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.RAKUTEN);
    	manifestInfo.setMinSdkVersion(9);
    	manifestInfo.setMetadatas(metadatas);
    	Log.d(TAG, manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    /**
     * AMAZON has the same shape as RAKUTEN: SDK level 9 and one application meta-data key that
     * must be present, with its value ignored.
     */
    private static boolean checkAmazon(Context ctx) {
        boolean result = true;
        List<String> metadatas = new ArrayList<String>();
    	metadatas.add("amazon.iap.sharedKey");

    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.AMAZON);
    	manifestInfo.setMinSdkVersion(9);
    	manifestInfo.setMetadatas(metadatas);
    	Log.d(TAG, manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    /**
     * CN_HUAWEI requires SDK level 8, all eleven permissions below granted, five activities and
     * one receiver declared. Permissions are tested before components, so an app missing both a
     * permission and an activity reports the permission first.
     */
    private static boolean checkHuawei(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
    	permissions.add("android.permission.ACCESS_NETWORK_STATE");
    	permissions.add("android.permission.ACCESS_WIFI_STATE");
    	permissions.add("android.permission.CHANGE_NETWORK_STATE");
    	permissions.add("android.permission.GET_ACCOUNTS");
    	permissions.add("android.permission.GET_TASKS");
    	permissions.add("android.permission.INTERNET");
    	permissions.add("android.permission.READ_PHONE_STATE");
    	permissions.add("android.permission.SEND_SMS");
    	permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
    	permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    	permissions.add("android.permission.MANAGE_ACCOUNTS");

    	// Five activity classes; each is looked up with getActivityInfo, so declaring one of them
    	// as a service or receiver instead would not satisfy the check.
    	List<String> activities = new ArrayList<String>();
    	// activities setting
		activities.add("com.huawei.hwid.openapi.auth.dump.OpenDumpActivity");
		activities.add("com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity");
		activities.add("com.huawei.gamebox.buoy.sdk.activity.WebPageActivity");
		activities.add("com.huawei.gamebox.buoy.sdk.activity.NoticeActivity");
		activities.add("com.huawei.gamebox.buoy.sdk.activity.BaseDialogActivity");
    	
    	// The single receiver is looked up with getReceiverInfo, so it must appear in the manifest
    	// as a receiver entry.
    	List<String> receivers = new ArrayList<String>();
    	// receivers setting
		receivers.add("com.huawei.gamebox.buoy.sdk.service.download.DownloadBroadcastReceiver");
		
    	// Permissions, activities and receivers are attached; services and metadata stay unset, so
    	// steps 5 and 6 pass without any lookup.
    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.CN_HUAWEI);
    	manifestInfo.setMinSdkVersion(8);
    	// you can setup another Object(activities,metadatas, services)
    	manifestInfo.setPermissions(permissions);
    	manifestInfo.setActivities(activities);
    	manifestInfo.setReceivers(receivers);
    	Log.d(TAG,manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    /**
     * CN_LENOVO is one of two stores here, with CN_BAIDU, that attaches all five lists, so every
     * step of checkAndroidManifest does real work for it.
     */
    private static boolean checkLenovo(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
    	permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
    	permissions.add("android.permission.ACCESS_NETWORK_STATE");
    	permissions.add("android.permission.ACCESS_WIFI_STATE");
    	permissions.add("android.permission.INTERNET");
    	permissions.add("android.permission.READ_PHONE_STATE");
    	permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    	permissions.add("android.permission.RECEIVE_SMS");
    	permissions.add("android.permission.SEND_SMS");
    	permissions.add("android.permission.WRITE_SMS");
    	permissions.add("android.permission.READ_SMS");
    	permissions.add("android.permission.GET_TASKS");
    	permissions.add("android.permission.GET_ACCOUNTS");
    	permissions.add("android.permission.USE_CREDENTIALS");
    	permissions.add("android.permission.MANAGE_ACCOUNTS");
    	permissions.add("android.permission.AUTHENTICATE_ACCOUNTS");
    	permissions.add("android.permission.CHANGE_NETWORK_STATE");
    	permissions.add("android.permission.CHANGE_WIFI_STATE");
    	permissions.add("android.permission.WRITE_SETTINGS");
    	permissions.add("android.permission.WAKE_LOCK");
    	permissions.add("android.permission.ACCESS_COARSE_LOCATION");
    	permissions.add("android.permission.ACCESS_FINE_LOCATION");
    	permissions.add("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");
    	permissions.add("android.permission.RESTART_PACKAGES");
    	permissions.add("android.permission.VIBRATE");
    	permissions.add("android.permission.EXPAND_STATUS_BAR");
    	// From here the names repeat ones added above; a repeated name is simply tested again with
    	// the same outcome, so it adds lookups but cannot change the result.
    	permissions.add("android.permission.AUTHENTICATE_ACCOUNTS");
    	permissions.add("android.permission.CHANGE_NETWORK_STATE");
    	permissions.add("android.permission.CHANGE_WIFI_STATE");
    	permissions.add("android.permission.WRITE_SETTINGS");
    	permissions.add("android.permission.WAKE_LOCK");
    	permissions.add("android.permission.ACCESS_COARSE_LOCATION");
    	permissions.add("android.permission.ACCESS_FINE_LOCATION");

    	// Fifteen activity classes, tested in list order; the first one not declared stops the
    	// check and is the one named in the error log.
    	List<String> activities = new ArrayList<String>();
    	// activities setting
		activities.add("com.lenovo.pay.api.PayManagerActivity");
		activities.add("com.lenovo.lsf.gamesdk.ui.WelcomeActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.KeyLoginActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.PsLoginActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.PsLoginCommonActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.StartLoginingGameActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.StartGameErrorActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.FindPasswordActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.RegistByPhoneActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.RegistByPhoneConfirmActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.FindPasswordConfirmActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.WebViewActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.FlexibleActivity");
		activities.add("com.lenovo.lsf.lenovoid.ui.QuitActivity");
		activities.add("com.lenovo.lsf.push.ui.DisplayActivity");
		
    	// Three receivers, each looked up with getReceiverInfo under this app's package.
    	List<String> receivers = new ArrayList<String>();
    	// receivers setting
		receivers.add("com.lenovo.lsf.gamesdk.receiver.GameSdkReceiver");
		receivers.add("com.lenovo.lsf.gamesdk.receiver.GameSdkAndroidLReceiver");
		receivers.add("com.lenovo.lsf.push.receiver.PushReceiver");
		
    	// Three services, each looked up with getServiceInfo; they are tested after the receivers
    	// regardless of the order the setters are called in.
    	List<String> services = new ArrayList<String>();
    	// services setting
		services.add("com.lenovo.lsf.lenovoid.toolbar.AppCheckService");
		services.add("com.lenovo.lsf.push.service.PushService");
		services.add("com.lenovo.lsf.push.ui.DisplayService");
		
    	// Two application meta-data keys, tested last; presence alone is required.
    	List<String> metadatas = new ArrayList<String>();
        // meta_data setting
		metadatas.add("lenovo.open.appid");
		metadatas.add("lenovo.gamesdk.new");
		
		
    	// The ManifestInfo is the only thing passed on; the local lists are not used after the
    	// setters, so adding a requirement means adding it to a list that is then set here.
    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.CN_LENOVO);
    	manifestInfo.setMinSdkVersion(8);
    	// you can setup another Object(activities,metadatas, services)
    	manifestInfo.setPermissions(permissions);
    	manifestInfo.setActivities(activities);
    	manifestInfo.setReceivers(receivers);
    	manifestInfo.setServices(services);
    	manifestInfo.setMetadatas(metadatas);
    	Log.d(TAG,manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    /**
     * CN_ANZHI requires SDK level 8, eighteen granted permissions, a long activity list, two
     * receivers and two services. No metadata is attached, so step 6 passes without reading the
     * application info.
     */
    private static boolean checkAnzhi(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
    	permissions.add("android.permission.READ_PHONE_STATE");
    	permissions.add("android.permission.VIBRATE");
    	permissions.add("android.permission.ACCESS_NETWORK_STATE");
    	permissions.add("android.permission.CHANGE_NETWORK_STATE");
    	permissions.add("android.permission.ACCESS_WIFI_STATE");
    	permissions.add("android.permission.ACCESS_COARSE_LOCATION");
    	permissions.add("android.permission.RESTART_PACKAGES");
    	permissions.add("android.permission.KILL_BACKGROUND_PROCESSES");
    	permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
    	permissions.add("android.permission.RECEIVE_SMS");
    	permissions.add("android.permission.WRITE_SMS");
    	permissions.add("android.permission.SEND_SMS");
    	permissions.add("android.permission.WRITE_SETTINGS");
    	permissions.add("android.permission.GET_TASKS");
    	permissions.add("android.permission.READ_LOGS");
    	permissions.add("android.permission.INTERNET");
    	permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    	permissions.add("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");

    	List<String> activities = new ArrayList<String>();
    	// activities setting
		activities.add("com.unionpay.uppay.PayActivity");
		activities.add("com.alipay.sdk.app.H5PayActivity");
		activities.add("com.alipay.sdk.app.H5AuthActivity");
		activities.add("com.anzhi.usercenter.sdk.LogoActivity");
		activities.add("com.anzhi.usercenter.sdk.UserCenterMainActivity");
		activities.add("com.ipaynow.plugin.activity.PayMethodActivity");
		activities.add("com.ipaynow.plugin.inner_plugin.wechat_plugin.activity.WeChatNotifyActivity");
		activities.add("com.anzhi.usercenter.sdk.UserDetailActivity");
		activities.add("com.anzhi.usercenter.sdk.UpdateStarActivity");
		activities.add("com.anzhi.usercenter.sdk.UpdateQQActivity");
		activities.add("com.anzhi.usercenter.sdk.UpdateNickActivity");
		activities.add("com.anzhi.usercenter.sdk.PwdSettingActivity");
		activities.add("com.anzhi.usercenter.sdk.AnzhiMessageActivity");
		activities.add("com.anzhi.usercenter.sdk.PwdSettingClearActivity");
		activities.add("com.anzhi.usercenter.sdk.AccountSafeActivity");
		activities.add("com.anzhi.usercenter.sdk.BindTelActivity");
		activities.add("com.anzhi.usercenter.sdk.UnbindTelActivity");
		activities.add("com.anzhi.usercenter.sdk.CurrencyChargeWebViewActivity");
		activities.add("com.anzhi.usercenter.sdk.ConsumHistoryWebViewActivity");
		activities.add("com.anzhi.usercenter.sdk.GameChargeWebViewActivity");
		activities.add("com.anzhi.usercenter.sdk.FeedbackWebViewActivity");
		activities.add("com.anzhi.usercenter.sdk.OpenLoginforQQActivity");
		activities.add("com.anzhi.usercenter.sdk.OpenLoginforWeiboActivity");
		activities.add("com.anzhi.usercenter.sdk.BindEmailActivity");
		activities.add("com.anzhi.usercenter.sdk.UnbindEmailActivity");
		activities.add("com.anzhi.usercenter.sdk.MessageDetailsActivity");
		activities.add("com.anzhi.usercenter.sdk.AccountSafeWindowActivity");
		activities.add("com.anzhi.usercenter.sdk.QQbindGuideActivity");
		activities.add("com.anzhi.usercenter.sdk.UpdateActivity");
		activities.add("com.anzhi.usercenter.sdk.NoticeActivtiy");
		activities.add("com.anzhi.usercenter.sdk.LoadingActivity");
		activities.add("com.anzhi.usercenter.sdk.VipActivity");
		activities.add("com.anzhi.usercenter.sdk.GiftDetailsActivity");
		activities.add("com.anzhi.usercenter.sdk.BigPtictureWebActivity");
		activities.add("com.anzhi.usercenter.sdk.LoginFailDailogActivity");
		activities.add("com.anzhi.usercenter.sdk.StrategyActivity");
		activities.add("com.anzhi.usercenter.sdk.MyFeedbackActivity");
		activities.add("com.anzhi.usercenter.sdk.VipFeedbackActivity");
		activities.add("com.anzhi.usercenter.sdk.OnlineFeedbackActivity");
		activities.add("com.anzhi.usercenter.sdk.GiftBagActivity");
		activities.add("com.anzhi.usercenter.sdk.GiftDetailActivity");
		activities.add("com.anzhi.usercenter.sdk.MoreGiftbagActivity");
		activities.add("com.anzhi.usercenter.sdk.ModifyPwdActivity");
		activities.add("com.anzhi.usercenter.sdk.ResetPwdActivity");
		activities.add("com.anzhi.usercenter.sdk.FindAccountFailActivity");
		activities.add("com.anzhi.usercenter.sdk.NoticeDetailActivity");
		activities.add("com.anzhi.usercenter.sdk.AnzhiGameBbsActivity");
		activities.add("com.anzhi.usercenter.sdk.RechargeRedPacketWebActivity");
		activities.add("com.anzhi.usercenter.sdk.GiftBagDetailActivity");
		activities.add("com.anzhi.usercenter.sdk.MessageActivitty");
		activities.add("com.anzhi.usercenter.sdk.GiftbagRecordActivity");
		// This name is also added earlier in the same list; it is looked up again with the same
		// result, so the repeat changes nothing but the log.
		activities.add("com.anzhi.usercenter.sdk.GiftDetailsActivity");
		activities.add("com.anzhi.usercenter.sdk.OutGameAdActivity");
		activities.add("com.anzhi.usercenter.sdk.NewLoginActivity");
		activities.add("com.anzhi.usercenter.sdk.RegisterActivity");
		activities.add("com.anzhi.usercenter.sdk.ForgetPwdwebActivity");
		activities.add("com.anzhi.usercenter.sdk.WebRegisterActivity");
		
		
    	// Two receivers, each required to be declared as a receiver in this app's manifest.
    	List<String> receivers = new ArrayList<String>();
    	// receivers setting
		receivers.add("com.anzhi.usercenter.sdk.control.NetListenerReceiver");
		receivers.add("com.anzhi.usercenter.sdk.DownloadReceiver");
		
    	// Two services, tested after the receivers; either one missing gives false.
    	List<String> services = new ArrayList<String>();
    	// services setting
		services.add("com.alipay.android.app.MspService");
		services.add("com.anzhi.usercenter.sdk.AppControlService");
		
    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.CN_ANZHI);
    	manifestInfo.setMinSdkVersion(8);
    	// you can setup another Object(activities,metadatas, services)
    	manifestInfo.setPermissions(permissions);
    	manifestInfo.setActivities(activities);
    	manifestInfo.setReceivers(receivers);
    	manifestInfo.setServices(services);
    	Log.d(TAG,manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    /**
     * CN_WANDOU requires SDK level 8, the permissions below, fifteen activities, two receivers and
     * three services; metadata is not attached.
     */
    private static boolean checkWandoujia(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
    	permissions.add("android.permission.ACCESS_NETWORK_STATE");
    	permissions.add("android.permission.CHANGE_NETWORK_STATE");
    	permissions.add("android.permission.ACCESS_WIFI_STATE");
    	// Already added above; the second entry is tested again and gives the same answer, so the
    	// outcome depends only on the distinct names.
    	permissions.add("android.permission.ACCESS_NETWORK_STATE");
    	permissions.add("android.permission.AUTHENTICATE_ACCOUNTS");
    	permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
    	permissions.add("android.permission.GET_ACCOUNTS");
    	permissions.add("android.permission.INTERNET");
    	permissions.add("android.permission.MANAGE_ACCOUNTS");
    	permissions.add("android.permission.READ_PHONE_STATE");
    	permissions.add("android.permission.USE_CREDENTIALS");
    	permissions.add("android.permission.READ_CONTACTS");
    	permissions.add("android.permission.SEND_SMS");
    	permissions.add("android.permission.READ_SMS");
    	// Also a repeat of an earlier entry in this list, with the same effect: a second identical
    	// grant check.
    	permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
    	permissions.add("android.permission.GET_TASKS");
    	permissions.add("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");
    	permissions.add("android.permission.WRITE_SETTINGS");
    	permissions.add("android.permission.NFC");
    	permissions.add("android.permission.RECEIVE_BOOT_COMPLETED");
    	permissions.add("android.permission.VIBRATE");
    	permissions.add("android.permission.KILL_BACKGROUND_PROCESSES");

    	// The activities include classes from several outside packages; all are resolved against
    	// this app's package name, so each must be declared in the host manifest.
    	List<String> activities = new ArrayList<String>();
    	// activities setting
		activities.add("com.obdano.hsp.sample.wandoujia.WandoujiaActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.activity.MarioAccountActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.activity.MarioAccountChangeActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.activity.UserInfoSettingActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.activity.LeaderboardActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.activity.AchievementActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.activity.InviteActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.activity.MiniProfileActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.activity.MarioActivity");
		activities.add("com.wandoujia.mariosdk.plugin.apk.fantasy.activity.FFActivity");
		activities.add("com.wandoujia.oakenshield.activity.OakenshieldActivity");
		activities.add("com.alipay.sdk.app.H5PayActivity");
		activities.add("com.unionpay.uppay.PayActivity");
		activities.add("com.shandianshua.nen.activity.PayActivity");
		activities.add("com.ipaynow.plugin.inner_plugin.wechat_plugin.activity.WeChatNotifyActivity");
		
    	
    	// Two receivers resolved with getReceiverInfo.
    	List<String> receivers = new ArrayList<String>();
    	// receivers setting
		receivers.add("com.wandoujia.mariosdk.plugin.api.WandouPluginReceiver");
		receivers.add("com.wandoujia.mariosdk.plugin.apk.message_push.BootCompleteReceiver");
		
    	// Three services resolved with getServiceInfo; a missing one stops the check after the
    	// activity and receiver steps have passed.
    	List<String> services = new ArrayList<String>();
    	// services setting
		services.add("com.wandoujia.mariosdk.plugin.api.WandouPluginService");
		services.add("com.wandoujia.mariosdk.plugin.apk.message_push.MessagePushService");
		services.add("com.UCMobile.PayPlugin.PayPluginService");
		
    	// Metadata is left out here, so for this store checkAndroidManifest stops testing after
    	// the services step.
    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.CN_WANDOU);
    	manifestInfo.setMinSdkVersion(8);
    	// you can setup another Object(activities,metadatas, services)
    	manifestInfo.setPermissions(permissions);
    	manifestInfo.setActivities(activities);
    	manifestInfo.setReceivers(receivers);
    	manifestInfo.setServices(services);
    	Log.d(TAG,manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    
    /**
     * KAKAO_GAMESHOP: checkAndroidManifest receives SDK level 8 and the two activities attached
     * below, and tests nothing else for this store.
     */
    private static boolean checkKakaoGameShop(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        permissions.add("android.permission.INTERNET");

    	List<String> activities = new ArrayList<String>();
		activities.add("com.kakao.api.KakaoPaymentActivity");
		activities.add("com.kakao.api.KakaoPaymentListActivity");
    	
    	// Only the SDK level and the activity list are set on this ManifestInfo, so permission,
    	// receiver, service and metadata steps pass without any lookup.
    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.KAKAO_GAMESHOP);
    	manifestInfo.setMinSdkVersion(8);
    	// you can setup another Object(activities,metadatas, services)
    	manifestInfo.setActivities(activities);
    	Log.d(TAG,manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }

    /**
     * MYCARD: checkAndroidManifest receives SDK level 8 and three activities from this SDK's own
     * package, all of which the host manifest must declare.
     */
    private static boolean checkMycard(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        permissions.add("android.permission.INTERNET");

    	List<String> activities = new ArrayList<String>();
		activities.add("com.ixrorio.hsp.payment.mycard.activity.MycardTopupActivity");
		activities.add("com.ixrorio.hsp.payment.mycard.activity.MycardPgPaymentActivity");
		activities.add("com.ixrorio.hsp.payment.mycard.activity.MycardPgWebViewActivity");
    	
    	// As in the other stores that set only activities, steps 2, 4, 5 and 6 pass without any
    	// query.
    	ManifestInfo manifestInfo = new ManifestInfo();
    	manifestInfo.setStoreId(StoreId.MYCARD);
    	manifestInfo.setMinSdkVersion(8);
    	// you can setup another Object(activities,metadatas, services)
    	manifestInfo.setActivities(activities);
    	Log.d(TAG,manifestInfo.toString());
    	result = checkAndroidManifest(ctx, manifestInfo);
    	return result;
    }
    /**
     * CN_360 requires SDK level 8, sixteen granted permissions, three activities and three
     * application meta-data keys. Metadata is tested last, so an app missing both a permission and
     * a key reports only the permission.
     */
    private static boolean check360(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
        permissions.add("android.permission.INTERNET");
        permissions.add("android.permission.SEND_SMS");
        permissions.add("android.permission.ACCESS_NETWORK_STATE");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.ACCESS_WIFI_STATE");
        permissions.add("android.permission.CHANGE_NETWORK_STATE");
        permissions.add("android.permission.CHANGE_WIFI_STATE");
        permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
        permissions.add("android.permission.READ_CONTACTS");
        permissions.add("android.permission.WRITE_SMS");
        permissions.add("android.permission.GET_TASKS");
        permissions.add("android.permission.RECEIVE_SMS");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.RESTART_PACKAGES");
        
        // Three activities resolved under this app's package.
        List<String> activities = new ArrayList<String>();
        // activities setting
        activities.add("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        activities.add("com.qihoopp.qcoinpay.QcoinActivity");
        activities.add("com.alipay.sdk.app.H5PayActivity");
        

        // Three key names that must each be present under the application's meta-data; values are
        // not inspected.
        List<String> metadatas = new ArrayList<String>();
        // meta_data setting
        metadatas.add("QHOPENSDK_APPID");
        metadatas.add("QHOPENSDK_APPKEY");
        metadatas.add("QHOPENSDK_PRIVATEKEY");
        
        ManifestInfo manifestInfo = new ManifestInfo();
        manifestInfo.setStoreId(StoreId.CN_360);
        manifestInfo.setMinSdkVersion(8);
        // you can setup another Object(activities,metadatas, services)
        manifestInfo.setPermissions(permissions);
        manifestInfo.setActivities(activities);
        manifestInfo.setMetadatas(metadatas);
        Log.d(TAG,manifestInfo.toString());
        result = checkAndroidManifest(ctx, manifestInfo);
        return result;
    }
    /**
     * CN_37 requires SDK level 8, eight granted permissions, four activities and two receivers;
     * services and metadata are not attached.
     */
    private static boolean check37(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.INTERNET");
        permissions.add("android.permission.ACCESS_WIFI_STATE");
        permissions.add("android.permission.ACCESS_NETWORK_STATE");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
        permissions.add("android.permission.GET_TASKS");
        permissions.add("android.permission.SEND_SMS");
        
        // Four activities; one missing stops the check before the receivers are looked at.
        List<String> activities = new ArrayList<String>();
        // activities setting
        activities.add("com.sy37sdk.views.SY37web");
        activities.add("com.sy37sdk.core.PayCallBackActivity");
        activities.add("com.alipay.sdk.app.H5PayActivity");
        activities.add("com.alipay.sdk.auth.AuthActivity");
        
        // Two receivers, each required as a receiver declaration in this app's manifest.
        List<String> receivers = new ArrayList<String>();
        // receivers setting
        receivers.add("com.sy37sdk.receiver.NotifyReceiver");
        receivers.add("com.sqwan.msdk.receiver.SQPushReceiver");
        
        ManifestInfo manifestInfo = new ManifestInfo();
        manifestInfo.setStoreId(StoreId.CN_37);
        manifestInfo.setMinSdkVersion(8);
        // you can setup another Object(activities,metadatas, services)
        manifestInfo.setPermissions(permissions);
        manifestInfo.setActivities(activities);
        manifestInfo.setReceivers(receivers);
        Log.d(TAG,manifestInfo.toString());
        result = checkAndroidManifest(ctx, manifestInfo);
        return result;
    }
    
    /**
     * CN_FLYME is the one store here that attaches only permissions: SDK level 8 and seven grants,
     * with every component and metadata step passing without a lookup.
     */
    private static boolean checkFlyme(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
        permissions.add("android.permission.INTERNET");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.GET_TASKS");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.ACCESS_WIFI_STATE");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        permissions.add("android.permission.ACCESS_NETWORK_STATE");
        
        ManifestInfo manifestInfo = new ManifestInfo();
        manifestInfo.setStoreId(StoreId.CN_FLYME);
        manifestInfo.setMinSdkVersion(8);
        // you can setup another Object(activities,metadatas, services)
        manifestInfo.setPermissions(permissions);
        Log.d(TAG,manifestInfo.toString());
        result = checkAndroidManifest(ctx, manifestInfo);
        return result;
    }
    
    /**
     * CN_UC requires SDK level 8, twelve granted permissions and three activities.
     */
    private static boolean checkUC(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
        permissions.add("android.permission.INTERNET");
        permissions.add("android.permission.ACCESS_NETWORK_STATE");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.ACCESS_WIFI_STATE");
        permissions.add("android.permission.GET_TASKS");
        permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
        permissions.add("android.permission.SEND_SMS");
        permissions.add("android.permission.VIBRATE");
        permissions.add("android.permission.AUTHENTICATE_ACCOUNTS");
        permissions.add("android.permission.GET_ACCOUNTS");
        permissions.add("android.permission.USE_CREDENTIALS");
        
        // Three activities resolved under this app's package name.
        List<String> activities = new ArrayList<String>();
        // activities setting
        activities.add("cn.uc.gamesdk.SdkActivity");
        activities.add("com.alipay.sdk.app.H5PayActivity");
        activities.add("com.alipay.sdk.auth.AuthActivity");
        
        ManifestInfo manifestInfo = new ManifestInfo();
        manifestInfo.setStoreId(StoreId.CN_UC);
        manifestInfo.setMinSdkVersion(8);
        // you can setup another Object(activities,metadatas, services)
        manifestInfo.setPermissions(permissions);
        manifestInfo.setActivities(activities);
        Log.d(TAG,manifestInfo.toString());
        result = checkAndroidManifest(ctx, manifestInfo);
        return result;
    }
    /**
     * CN_BAIDU attaches all five lists: SDK level 8, nineteen permissions, a long activity list,
     * three receivers, nine services and two meta-data keys. Any single missing entry gives false.
     */
    private static boolean checkBaidu(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
        permissions.add("android.permission.SEND_SMS");
        permissions.add("android.permission.ACCESS_NETWORK_STATE");
        permissions.add("android.permission.ACCESS_WIFI_STATE");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.WRITE_SETTINGS");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.INTERNET");
        permissions.add("android.permission.GET_TASKS");
        permissions.add("android.permission.CALL_PHONE");
        permissions.add("android.permission.CHANGE_NETWORK_STATE");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
        permissions.add("android.permission.RECEIVE_BOOT_COMPLETED");
        permissions.add("android.permission.VIBRATE");
        permissions.add("android.permission.DOWNLOAD_WITHOUT_NOTIFICATION");
        permissions.add("android.permission.CAMERA");
        permissions.add("android.permission.FLASHLIGHT");
        permissions.add("android.permission.DISABLE_KEYGUARD");
        permissions.add("android.permission.BROADCAST_STICKY");
        
        // Activities are tested in list order; on failure the error log names the first undeclared
        // class, and the ones after it are not tested.
        List<String> activities = new ArrayList<String>();
        // activities setting
        activities.add("com.baidu.platformsdk.LoginActivity");
        activities.add("com.baidu.platformsdk.AssistActivity");
        activities.add("com.baidu.platformsdk.BindPhoneActivity");
        activities.add("com.baidu.platformsdk.CashierDeskActivity");
        activities.add("com.baidu.platformsdk.WebActivity");
        activities.add("com.baidu.platformsdk.ModifyPasswordActivity");
        activities.add("com.baidu.platformsdk.ThirdPartyLoginActivity");
        activities.add("com.baidu.platformsdk.VisitorBindActivity");
        activities.add("com.baidu.platformsdk.BaiduBeanDetailActivity");
        activities.add("com.baidu.platformsdk.OrderDetailActivity");
        activities.add("com.baidu.platformsdk.SapiWebActivity");
        activities.add("com.baidu.platformsdk.SapiLoginProxyActivity");
        activities.add("com.baidu.paysdk.login.LoginActivity");
        activities.add("com.baidu.paysdk.ui.WelcomeActivity");
        activities.add("com.baidu.paysdk.ui.OrderHomeActivity");
        activities.add("com.baidu.paysdk.ui.PayResultActivity");
        activities.add("com.baidu.paysdk.ui.PcPwdCheckActivity");
        activities.add("com.baidu.paysdk.ui.PwdCheckActivity");
        activities.add("com.baidu.paysdk.ui.PwdSetActivity");
        activities.add("com.baidu.paysdk.ui.PwdConfirmActivity");
        activities.add("com.baidu.paysdk.ui.PwdSetAndConfirmActivity");
        activities.add("com.baidu.paysdk.ui.PwdPayActivity");
        activities.add("com.baidu.paysdk.ui.PwdPaySmsActivity");
        activities.add("com.baidu.paysdk.ui.WebViewActivity");
        activities.add("com.baidu.paysdk.ui.BindCardNoActivity");
        activities.add("com.baidu.paysdk.ui.BindCardDetailActivity");
        activities.add("com.baidu.paysdk.ui.BindCardDetailCredit2Activity");
        activities.add("com.baidu.paysdk.ui.BindCardDetailCreditActivity");
        activities.add("com.baidu.paysdk.ui.BindSmsActivity");
        activities.add("com.baidu.paysdk.ui.SelectBindCardActivity");
        activities.add("com.baidu.paysdk.ui.PhonePwdActivity");
        activities.add("com.baidu.paysdk.ui.SignChannelListActivity");
        activities.add("com.baidu.sapi2.utils.LoginProtectAcitivity");
        activities.add("com.unionpay.uppay.PayActivity");
        activities.add("com.alipay.sdk.app.H5PayActivity");
        activities.add("com.alipay.sdk.auth.AuthActivity");
        activities.add("com.duoku.platform.ui.DKContainerActivity");
        activities.add("com.baidu.platformsdk.pay.channel.qqwallet.QQPayActivity");
        activities.add("com.baidu.tiebasdk.ext.motu.SelectBarActivity");
        activities.add("com.baidu.tiebasdk.account.InputUserNameActivity");
        activities.add("com.baidu.tiebasdk.account.LoginActivity");
        activities.add("com.baidu.tiebasdk.account.Register2Activity");
        activities.add("com.baidu.tiebasdk.account.ActivationActivity");
        activities.add("com.baidu.tiebasdk.account.ProtocolActivity");
        activities.add("com.baidu.tiebasdk.frs.FrsActivity");
        activities.add("com.baidu.tiebasdk.frs.FrsImageActivity");
        activities.add("com.baidu.tiebasdk.mention.MentionActivity");
        activities.add("com.baidu.tiebasdk.mention.ReplyMeActivity");
        activities.add("com.baidu.tiebasdk.mention.AtMeActivity");
        activities.add("com.baidu.tiebasdk.pb.NewPbActivity");
        activities.add("com.baidu.tiebasdk.pb.ImagePbActivity");
        activities.add("com.baidu.tiebasdk.write.WriteActivity");
        activities.add("com.baidu.tiebasdk.write.VcodeActivity");
        activities.add("com.baidu.tiebasdk.write.NewVcodeActivity");
        activities.add("com.baidu.tiebasdk.write.AtListActivity");
        activities.add("com.baidu.tiebasdk.write.WriteImageActivity");
        activities.add("com.baidu.tiebasdk.pb.ImageActivity");
        activities.add("com.baidu.tiebasdk.pb.WebActivity");
        activities.add("com.baidu.tiebasdk.more.AccountActivity");
        
        // Three receivers resolved with getReceiverInfo.
        List<String> receivers = new ArrayList<String>();
        // receivers setting
        receivers.add("com.baidu.tiebasdk.service.TiebaReceiver");
        receivers.add("com.baidu.tiebasdk.service.InstallReceiver");
        receivers.add("com.baidu.tiebasdk.service.SyncLoginReceiverForAs");
        
        // Nine services resolved with getServiceInfo.
        List<String> services = new ArrayList<String>();
        // services setting
        services.add("com.baidu.platformsdk.BDPlatformService");
        services.add("com.duoku.platform.service.DKSuspensionService");
        services.add("com.baidu.tiebasdk.service.TiebaUpdateService");
        services.add("com.baidu.tiebasdk.service.TiebaFullUpdateService");
        services.add("com.baidu.tiebasdk.service.ClearTempService");
        services.add("com.baidu.tiebasdk.service.FatalErrorService");
        services.add("com.baidu.tiebasdk.service.TiebaSyncService");
        services.add("com.baidu.tiebasdk.service.TiebaMessageService");
        services.add("com.baidu.tiebasdk.service.TiebaPrepareImageService");
        
        // Two application meta-data keys, required to be present.
        List<String> metadatas = new ArrayList<String>();
        // meta_data setting
        metadatas.add("BDPlatformType");
        metadatas.add("BDGameVersion");
        
        ManifestInfo manifestInfo = new ManifestInfo();
        manifestInfo.setStoreId(StoreId.CN_BAIDU);
        manifestInfo.setMinSdkVersion(8);
        // you can setup another Object(activities,metadatas, services)
        manifestInfo.setPermissions(permissions);
        manifestInfo.setActivities(activities);
        // Services are set before receivers here, but checkAndroidManifest always tests receivers
        // first, so setter order has no effect on which failure is reported.
        manifestInfo.setServices(services);
        manifestInfo.setReceivers(receivers);
        manifestInfo.setMetadatas(metadatas);
        Log.d(TAG, manifestInfo.toString());
        result = checkAndroidManifest(ctx, manifestInfo);
        return result;
    }
    
    /**
     * CN_BILIBILI requires SDK level 8, five granted permissions and seven activities.
     */
    private static boolean checkBiliBili(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
        permissions.add("android.permission.INTERNET");
        permissions.add("android.permission.ACCESS_WIFI_STATE");
        permissions.add("android.permission.ACCESS_NETWORK_STATE");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        
        // Seven activities, including some from outside payment libraries, all resolved under this
        // app's package.
        List<String> activities = new ArrayList<String>();
        // activities setting
        activities.add("com.bsgamesdk.android.activity.PaymentActivity");
        activities.add("com.bsgamesdk.android.activity.BSGameSdkAgreementActivity");
        activities.add("com.bsgamesdk.android.activity.Login_RegActivity");
        activities.add("com.alipay.android.app.sdk.WapPayActivity");
        activities.add("com.bsgamesdk.android.activity.LoadingActivity");
        activities.add("com.alipay.sdk.app.H5PayActivity");
        activities.add("com.alipay.sdk.auth.AuthActivity");
        
        ManifestInfo manifestInfo = new ManifestInfo();
        manifestInfo.setStoreId(StoreId.CN_BILIBILI);
        manifestInfo.setMinSdkVersion(8);
        // you can setup another Object(activities,metadatas, services)
        manifestInfo.setPermissions(permissions);
        manifestInfo.setActivities(activities);
        Log.d(TAG,manifestInfo.toString());
        result = checkAndroidManifest(ctx, manifestInfo);
        return result;
    }

    /**
     * CN_OPPO requires SDK level 8, the permissions below, thirteen activities and one receiver.
     */
    private static boolean checkOppo(Context ctx) {
        boolean result = true;
        List<String> permissions = new ArrayList<String>();
        // permissions setting
        permissions.add("android.permission.ACCESS_NETWORK_STATE");
        permissions.add("android.permission.INTERNET");
        permissions.add("android.permission.SEND_SMS");
        permissions.add("android.permission.READ_SMS");
        permissions.add("android.permission.RECEIVE_SMS");
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.ACCESS_WIFI_STATE");
        // A repeat of an earlier entry in this list; it is tested again with the same outcome.
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.ACCESS_FINE_LOCATION");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        permissions.add("android.permission.DISABLE_KEYGUARD");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.CHANGE_NETWORK_STATE");
        permissions.add("android.permission.SYSTEM_ALERT_WINDOW");
        permissions.add("android.permission.RECEIVE_BOOT_COMPLETED");
        permissions.add("android.permission.VIBRATE");
        permissions.add("android.permission.GET_TASKS");
        permissions.add("android.permission.GET_ACCOUNTS");
        permissions.add("android.permission.USE_CREDENTIALS");

        // Thirteen activities tested in list order.
        List<String> activities = new ArrayList<String>();
        // activities setting
        activities.add("com.nearme.gamecenter.open.core.LogoActivity");
        activities.add("com.nearme.gamecenter.open.core.OppoLogoActivity");
        activities.add("com.nearme.gamecenter.open.core.OnePlusLogoActivity");
        activities.add("com.nearme.gamecenter.open.core.WebViewBarActivity");
        activities.add("com.nearme.gamecenter.open.core.ActiveDetailActivity");
        activities.add("com.oppo.upgrade.activity.ForceUpgradeDialog");
        activities.add("com.oppo.upgrade.activity.UpgradeDialog");
        activities.add("com.oppo.upgrade.activity.MaintainActivity");
        activities.add("com.oppo.usercenter.opensdk.register.AccountRegisterActivity");
        activities.add("com.oppo.usercenter.opensdk.register.RegisterClauseActivity");
        activities.add("com.oppo.usercenter.opensdk.login.AccountLoginActivity");
        activities.add("com.oppo.usercenter.opensdk.findpsw.AccountFindPswActivity");
        activities.add("com.oppo.usercenter.opensdk.register.OneKeyRegSetPswActivity");


        // One receiver that must be declared as a receiver in this app's manifest.
        List<String> receivers = new ArrayList<String>();
        // receivers setting
        receivers.add("com.oppo.usercenter.sdk.helper.UserCenterOperateReceiver");

        ManifestInfo manifestInfo = new ManifestInfo();
        manifestInfo.setStoreId(StoreId.CN_OPPO);
        manifestInfo.setMinSdkVersion(8);
        // you can setup another Object(activities,metadatas, services)
        manifestInfo.setPermissions(permissions);
        manifestInfo.setActivities(activities);
        manifestInfo.setReceivers(receivers);
        Log.d(TAG,manifestInfo.toString());
        result = checkAndroidManifest(ctx, manifestInfo);
        return result;
    }
    
    //========================================================================================
    //check androidmanifest
    private static boolean checkAndroidManifest(Context ctx, ManifestInfo info) {
    	// Tests six requirement groups in order: SDK level, permissions, activities, receivers,
    	// services, metadata keys. The first unmet one returns false and skips the rest; true
    	// comes only after all six pass. A list that is null or empty passes its step without
    	// queries. Example: minSdkVersion 9 on a device with SDK_INT 8 logs the error and returns
    	// false before any permission is read.
    	Log.d(TAG, "Started checkAndroidManifest. StoreId : " + info.getStoreId());
        // Defaults to false and is set to true only at the very end, so any path that leaves the
        // try early, by return or by exception, cannot report success.
        boolean result = false;
        try {
			// The numbered step logs follow the order of the checks, so the last numbered step in
			// the log shows where a failed run stopped.
			Log.d(TAG, "1. Check SDK Version");
        	// Strict comparison: the minimum itself is allowed. With a minimum of 8, SDK_INT 8
        	// continues and SDK_INT 7 returns false.
        	if (Build.VERSION.SDK_INT < info.getMinSdkVersion()) {
        		Log.e(TAG, "Need to use higher than SDK version " + info.getMinSdkVersion());
        		return false;
        	}
        	Log.d(TAG, "   ** Check SDK Version : OK");
        	Log.d(TAG, "2. Check Permissions");
        	List<String> permissions = info.getPermissions();
        	// A null list skips the loop; an empty list runs it zero times; either way this step
        	// passes.
        	if (permissions != null) {
            	for (String name : permissions) {
            		Log.d(TAG, "   * Check Permissions : " + name);
            		// checkCallingOrSelfPermission reports whether the permission is currently
            		// granted to this process or to a caller it is serving; a permission declared
            		// in the manifest but not granted, as with a runtime permission the user has
            		// not allowed on newer Android, returns PERMISSION_DENIED and fails here.
            		if (ctx.checkCallingOrSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
            			Log.e(TAG, "Not granted permission : " + name);
            			// Returns at the first missing grant, so with several missing only the
            			// first in list order is logged.
            			return false;
            		}
            	}
        	}
        	Log.d(TAG, "   ** Check Permissions : OK");
        	
        	Log.d(TAG, "3. Check Activities");
        	// Fetched once and shared by the activity, receiver, service and metadata steps below.
        	PackageManager manager = ctx.getPackageManager();
        	List<String> activities = info.getActivities();
        	if (activities != null) {
            	for (String name : activities) {
            		Log.d(TAG, "   * Check Activities : " + name);
                    try {
                        // ComponentName(ctx, name) pairs this app's package name with the given
                        // class name, so the lookup succeeds only if this app's own manifest
                        // declares that class as an activity; the class merely being present in
                        // the code is not enough.
                        ComponentName component = new ComponentName(ctx, name);
                        // The returned ActivityInfo is discarded; only whether the lookup throws
                        // NameNotFoundException matters.
                        manager.getActivityInfo(component, PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
            			Log.e(TAG, "Not found Activity : " + name);
                        // The inner catch only covers NameNotFoundException; any other exception
                        // from this lookup reaches the outer catch and also ends as false.
                        return false;
                    }
            	}
        	}
        	Log.d(TAG, "   ** Check Activities : OK");

        	Log.d(TAG, "4. Check Receivers");
        	List<String> receivers = info.getReceivers();
        	// Same pattern as the activity step, but through getReceiverInfo, so the class must be
        	// declared as a receiver; an activity of the same name does not count.
        	if (receivers != null) {
            	for (String name : receivers) {
            		Log.d(TAG, "   * Check Receivers : " + name);
                    try {
                        ComponentName component = new ComponentName(ctx, name);
                        // As with activities, the info is discarded and only a thrown
                        // NameNotFoundException fails the step.
                        manager.getReceiverInfo(component, PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
            			Log.e(TAG, "Not found Receiver : " + name);
                        return false;
                    }
            	}
        	}
        	Log.d(TAG, "   ** Check Receivers : OK");

        	Log.d(TAG, "5. Check Services");
        	List<String> services = info.getServices();
        	// Same pattern through getServiceInfo, so each name must be declared as a service of
        	// this app.
        	if (services != null) {
            	for (String name : services) {
            		Log.d(TAG, "   * Check Services : " + name);
                    try {
                        ComponentName component = new ComponentName(ctx, name);
                        // Only the existence of the service declaration is checked; whether the
                        // service can start is not.
                        manager.getServiceInfo(component, PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
            			Log.e(TAG, "Not found Service : " + name);
                        return false;
                    }
            	}
        	}
        	Log.d(TAG, "   ** Check Services : OK");

        	Log.d(TAG, "6. Check MetaDatas");
        	List<String> metadatas = info.getMetadatas();
        	// Keys are looked up only in the application-level meta-data bundle, so meta-data
        	// nested inside an activity or service entry does not satisfy this step.
        	if (metadatas != null) {
            	for (String name : metadatas) {
            		Log.d(TAG, "   * Check MetaData : " + name);
            		try {
            			// The ApplicationInfo is fetched again for each key; its metaData bundle
            			// holds the application's meta-data entries and is null when the app
            			// declares none.
            			ApplicationInfo app = manager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            			// A null ApplicationInfo or a null bundle fails the first key without an
            			// error log, so a run that stops here shows the key being checked but no
            			// reason line.
            			if ((app != null) && (app.metaData != null)) {
            				// containsKey tests presence only; a key declared with an empty or
            				// unexpected value still passes.
            				if (!app.metaData.containsKey(name)) {
            					Log.e(TAG, "Not found MetaData : " + name);
            					return false;
            				}
            			} else {
            				return false;
            			}
					} catch (PackageManager.NameNotFoundException e) {
						// NameNotFoundException for this app's own package name also returns
						// false, again without an error log.
						return false;
					}
            	}
        	}
        	Log.d(TAG, "   ** Check MetaData : OK");
        	
        	Log.d(TAG, "Finished checkAndroidManifest. StoreId : " + info.getStoreId());
        	// Reached only when every step has passed; each earlier failure returned directly,
        	// leaving result false.
        	result = true;
        }
        catch (Exception e) {
        	// Any other exception thrown while querying is logged with its stack trace and turned
        	// into false, so the caller always gets a boolean.
        	Log.e(TAG, "checkAndroidManifest exception", e);
        	result = false;
        }
        // Returns true only from the success path above; every failure route either returned false
        // directly or left result at false.
        return result;
    }
}
