/*
 * Brings up the SDK in two stages. initialize prepares resources, version data and web client
 * handlers, validates the app's manifest outside the real launching zone, and then sets up
 * internal state; lncInitialize sets up views, one login service picked by service domain and a
 * fixed set of add-on plugins. Plugins are reached only by class name through reflection, each
 * exposing a static initialize(Context), so an absent plugin is skipped while a failure inside one
 * stops the rest. lncInitialize and checkPermissions take their context from
 * ResourceUtil.getContext() instead of a parameter.
 */
package com.ixrorio.hsp.core;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.view.ViewInitializer;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.contact.ContactsWrapper;
import com.ixrorio.hsp.util.contact.ContactsWrapperImpl;
import com.ixrorio.hsp.webclient.HSPWebClientHandlerManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * HSP 플러그인 초기화를 담당하는 클래스이다.
 */
public final class HSPInitializer {
    private static final String TAG = "HSPInitializer";
    
    /**
     * 서비스 플러그인의 초기화 메서드명
     */
    private static final String INIT_METHOD_NAME = "initialize";
    
    /*
     * utility
     */
    private HSPInitializer() { }
    
    /*
     * 애드온 플러그인에 대한 초기화를 처리한다.
     */
    private static void addonInitialize(Context context) {
        // Runs in this fixed order; because invokeInitMethod rethrows failures raised inside a
        // plugin's initialize, an exception from the payment plugin prevents the other three from
        // starting, while a plugin whose class is missing is just skipped.
        invokeInitMethod(context, "com.ixrorio.hsp.payment.core.PaymentService");
        invokeInitMethod(context, "com.ixrorio.hsp.itemdelivery.core.ItemDeliveryService");
        invokeInitMethod(context, "com.ixrorio.hsp.sns.core.SnsService");
        invokeInitMethod(context, "com.ixrorio.hsp.referrer.InstallReceiver");
    }
    
    /*
     * 앱 개발 환경에서 필요한 SDK 버전, AndroidManifest.xml 퍼미션, activity 설정이 되어있는지 확인한다.
     */
    private static void checkAndroidManifest(Context context) {
        final PackageManager pm = context.getPackageManager();
        Log.d(TAG, "Check SDK Version");
        // Equivalent to SDK_INT < 8: API level 7 throws, 8 and above pass.
        if (!(Build.VERSION.SDK_INT >= 8)) {
            throw new RuntimeException("Need to use higher than SDK version 8");
        }
        // Each listed permission must both exist on the device and be granted to this package, or
        // checkPermissions throws and initialization stops.
        List permissionList = new ArrayList();            
        permissionList.add(Manifest.permission.INTERNET);
        permissionList.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
        checkPermissions(permissionList);
        
        Log.d(TAG, "Check Activities");
        List activityList = new ArrayList();
        activityList.add(HSPUiActivity.class.getName());
        
        Iterator it = activityList.iterator();                
        while (it.hasNext()) {
            String activity = (String) it.next();
            Log.d(TAG, "Check activity : " + activity);                
            try {
                  // Only confirms HSPUiActivity is declared in the manifest; a
                  // NameNotFoundException becomes a RuntimeException naming the activity.
                  pm.getActivityInfo(new ComponentName(context, activity), PackageManager.GET_META_DATA);
            }
            catch (NameNotFoundException e) {
                throw new RuntimeException("Not found Activity : " + activity);
            }                
        }
        
        List serviceList = new ArrayList();
        List receiverList = new ArrayList();
        Log.d(TAG, "Check Services");          
        it = serviceList.iterator();               
        while (it.hasNext()) {
            String sname = (String) it.next();
            Log.d(TAG, "Check Service : " + sname);                
            try {                    
                pm.getServiceInfo(new ComponentName(context, sname), PackageManager.GET_META_DATA);
            }                
            catch (NameNotFoundException e) {                    
                throw new RuntimeException("Not found service : " + sname);
            }                
        }
        
        Log.d(TAG, "Check Receivers");
        it = receiverList.iterator();                
        while (it.hasNext()) {
            String receiver = (String) it.next();
            Log.d(TAG, "Check Receiver : " + receiver);                
            try {
                pm.getReceiverInfo(new ComponentName(context, receiver),PackageManager.GET_META_DATA);
            }
            catch (NameNotFoundException e) {
                throw new RuntimeException("Not found Receiver : " + receiver);
            }
        }
    }
    
    /**
     * permission 체크
     */
    public static void checkPermissions(List permissionList) {        
        Log.d(TAG, "Check permissions");        
        // Reads the context from ResourceUtil rather than taking one; within initialize,
        // ResourceUtil.initialize runs before this point.
        PackageManager pm = ResourceUtil.getContext().getPackageManager();        
        Iterator it = permissionList.iterator();
        while (it.hasNext()) {
            String permission = (String) it.next();
            Log.d(TAG, "Check permission: " + permission);
            PermissionInfo permissionInfo = null;
            try {
                // A permission name the system does not know raises NameNotFoundException, turned
                // into an unchecked error; the first failing permission stops the loop, so later
                // ones are not checked.
                permissionInfo = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            } catch (NameNotFoundException e) {
                throw new RuntimeException("Invalid permission : " + permission);
            }

            // The protection level is only logged; the grant check below is what decides.
            Log.d(TAG, "Check permission : " + permission + " protection level : " + permissionInfo.protectionLevel);
            if (pm.checkPermission(permission, ResourceUtil.getContext().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Not granted permission : " + permission);
            }
        }
    }
    
    /**
     * Initializes HSP. Call this method only once,
     * before using other APIs of HSP.
     *
     * @param context
     * 			the application's or the Android activity's context
     */
    public static void initialize(final Context context) {
        Log.d(TAG, "initialize()");
        
        ResourceUtil.initialize(context);
        HSPVersion.initialize(context);
        HSPWebClientHandlerManager.initialize(context);
        // The manifest check runs only when the configuration is not the real launching zone, and
        // its RuntimeException aborts initialize before HSPInternalState.initialize.
        if (!HSPConfiguration.getInstance(context).isRealLaunchingZone()) {
            checkAndroidManifest(context);
        }
        HSPInternalState.initialize();
    }
    
    /*
     * 서비스 도메인에 맞게 플러그인 초기화 메서드를 동적으로 호출한다.
     */
    @SuppressWarnings("unchecked")
    private static void invokeInitMethod(Context context, String pluginName) {
        Log.d(TAG, "invokeInitMethod: " + pluginName);
        try {
            // The named class must offer a public initialize(Context), found by exact signature,
            // and it is invoked with a null target, as for a static method.
            Class clzType = Class.forName(pluginName);
            Method initMethod = clzType.getMethod(INIT_METHOD_NAME, Context.class);
            initMethod.invoke(null, new Object[]{context});
        } catch (ClassNotFoundException e) {
            Log.d(TAG, e.toString());
        } catch (NoSuchMethodException e) {
            Log.d(TAG, e.toString());
        } catch (SecurityException e) {
            Log.e(TAG, e.toString(), e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.toString(), e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString(), e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, e.toString(), e);
            // An exception thrown by the plugin's own initialize is rethrown unchecked with the
            // original cause, unlike the reflection errors above, which are logged and swallowed.
            throw new IllegalStateException(e.getCause());
        }
    }
    
    public static void lncInitialize() {
        Context context = ResourceUtil.getContext();
        
        // Views are set up before the login service and add-ons are started.
        viewInitialize(context);
        
        // The branches are tried top to bottom and the first match wins: for a domain where
        // isGlobalGameCN is true, login IDP facebook gives GlobalCnGameLoginService, 91 gives
        // JiuhaoLoginService, and 360 or any other value gives QihooLoginService, and the
        // isGlobalGame branch is never reached.
        if (HSPServiceDomain.isLineGame()) {
        	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.line.LineLoginService");
        }
        else if (HSPServiceDomain.isKakaoGame()) {
        	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.kakao.KakaoLoginService");
        }        
		else if (HSPServiceDomain.isGlobalGameCN() && HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp().equals("facebook")) {
	    	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.globalcngame.GlobalCnGameLoginService");
	    }
        else if (HSPServiceDomain.isGlobalGameCN() && HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp().equals("91")) {
	    	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.jiuhao.JiuhaoLoginService");
	    }
        else if (HSPServiceDomain.isGlobalGameCN() && HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp().equals("360")) {
	    	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.qihoo.QihooLoginService");
	    }
	    else if (HSPServiceDomain.isGlobalGameCN()) {
	    	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.qihoo.QihooLoginService");
	    }
	    else if (HSPServiceDomain.isGlobalGame()) {
	    	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.globalgame.GlobalGameLoginService");
	    }
	    else if (HSPServiceDomain.isGreeGame()) {
	    	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.gree.GreeLoginService");
	    }
        else if (HSPServiceDomain.isNeGame()) {
        	// Within the NeGame domain, only the exact, case-sensitive IDP band picks
        	// BandLoginService; anything else gets NegameLoginService.
        	if(HSPConfiguration.getInstance(ResourceUtil.getContext()).getLoginIdp().equals("band"))
        	{
        		invokeInitMethod(context, "com.ixrorio.hsp.auth.login.band.BandLoginService");
        	}
        	else
        	{
        		invokeInitMethod(context, "com.ixrorio.hsp.auth.login.negame.NegameLoginService");	
        	}
        }
        else if (HSPServiceDomain.isObdaNo()) {
	        	invokeInitMethod(context, "com.cynebex.hsp.auth.login.ToastLoginService");
		}
        else if (HSPServiceDomain.isIxrorio() && LncInfoManager.isObdaNo()) {
	        	invokeInitMethod(context, "com.obdano.hsp.auth.login.ObdanoLoginService");
		}
	    else {
	    	// Every domain not matched above gets the Ixrorio login service.
	    	invokeInitMethod(context, "com.ixrorio.hsp.auth.login.ixrorio.IxrorioLoginService");
	    }
        // Add-ons start after the login service, so a failure thrown from the login plugin stops
        // them from starting.
        addonInitialize(context);
    }
    
    /*
     * 기본 뷰 및 서비스 도메인등에 따른 뷰를 초기화한다.
     */
    private static void viewInitialize(Context context) {
        ViewInitializer.initialize(context);
        // Uses the same domain tests in the same order as the ObdaNo login branches, so each
        // ObdaNo view initializer pairs with the matching login selection.
        if (HSPServiceDomain.isObdaNo()) {
        	invokeInitMethod(context, "com.toastnew.hsp.ui.view.ToastNewViewInitializer");
        }
        else if(HSPServiceDomain.isIxrorio() && LncInfoManager.isObdaNo()) {
			invokeInitMethod(context, "com.obdano.hsp.ui.view.ToastViewInitializer");
        } 
        else {
            invokeInitMethod(context, "com.ixrorio.hsp.ui.view.GlobalViewInitializer");
            // The JP view initializer is added on top of the global one only when the configured
            // locale equals HSP_LOCALE_JP, ignoring case.
            if (HSPConfiguration.HSP_LOCALE_JP.equalsIgnoreCase(HSPConfiguration.getInstance(context).getLocale())) {
                invokeInitMethod(context, "com.ixrorio.hsp.ui.view.jp.JpViewInitializer");
            }
        }
        // Installed after whichever branch ran, unless a plugin initialize threw first.
        ContactsWrapper.setImpl(new ContactsWrapperImpl());
    }
}
