/*
 * Base full-screen, translucent container for IDP login views. The constructor sets the game
 * window full screen and marks the login service as processing. It then derives LoginUtil.mLoginTp
 * from the URI, locks orientation events and starts the "IDPLogin" timing. The lifecycle hooks tie
 * HSPInternalState's lock to the view: onResume locks, while onPause and onClose unlock, and
 * onClose also releases the orientation lock.
 */
package com.cynebex.hsp.auth.login.view;

import android.os.Build;
import android.view.WindowManager;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.cynebex.hsp.auth.login.LoginUtil;
import com.cynebex.hsp.auth.login.LoginUtil.LoginType;

public class ToastLoginView extends ContentViewContainer {
	private static final String TAG = "ToastLoginView";
	
	public ToastLoginView(HSPUiUri uri) {
		super(uri);
		
		Log.d(TAG, "ToastLoginView");
		
		HSPLoginService.setWelcomeLogin(false);
		
		HSPCore.getInstance().getGameActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setView(ResourceUtil.getLayout("hsp_auth_toast_facebook_mapping_translucent"));

		Log.d(TAG, "isLoginProcessing :: " + LoginService.getLoginService().isLoginProcessing());
		LoginService.getLoginService().setIsLoginProcessing(true);
		
		// Must run before the check below, which reads mLoginTp.
		initLoginType(uri);
		
		HSPUiLauncher launcher = HSPUiLauncher.getInstance();
		launcher.setLockScreenOrientationEvent(true);
		
		// Only a plain LOGIN on API 21 or higher unlocks and moves to INITIALIZED, while mapping
		// flows leave the state untouched.
		if (Build.VERSION.SDK_INT >= 21) {
			// 라이브러리 초기화가 완료 되었다고 판단.
			if (LoginUtil.mLoginTp.getValue() == LoginUtil.LoginType.LOGIN.getValue()) {
				HSPInternalState.unlock();
				HSPInternalState.setCurrentState(HSPInternalState.HSP_STATE_INITIALIZED);
			}
		}
		
		ProfilingManager.startTimeMeasure("IDPLogin");
	}

	/**
	 * mappingOverwriteYN of "Y" or "y" gives OVERWRITE_MAPPING. Any other value, such as "N" or
	 * "", gives MAPPING, and a missing parameter gives LOGIN.
	 */
	private void initLoginType(HSPUiUri uri) {
		
		Log.d(TAG, "initLoginType");
    	
		String overwriteYN = uri.getParameter("mappingOverwriteYN");
		if (overwriteYN != null) {
			if (overwriteYN.equalsIgnoreCase("Y")) {
				LoginUtil.mLoginTp = LoginType.OVERWRITE_MAPPING;
			} else {
				LoginUtil.mLoginTp = LoginType.MAPPING;
			}
		} else {
			LoginUtil.mLoginTp = LoginType.LOGIN;
		}
		
		Log.d(TAG, "initLoginType : mLoginTp : " + LoginUtil.mLoginTp);
	}
	
	@Override
	protected void onClose() {
		super.onClose();
		
		Log.d(TAG, "onClose => " + HSPInternalState.isLock());
		
		// The guard keeps unlock from running when no lock is held.
		if (HSPInternalState.isLock()) {
			HSPInternalState.unlock();
        }
		
		HSPUiLauncher launcher = HSPUiLauncher.getInstance();
		launcher.setLockScreenOrientationEvent(false);
	}
	
	@Override
    protected void onCreate() {
    	super.onCreate();
    	
    	Log.d(TAG, "onCreate => " + HSPInternalState.isLock());	
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		
		Log.d(TAG, "onPause => " + HSPInternalState.isLock());
		
		if (HSPInternalState.isLock()) {
			HSPInternalState.unlock();
        }
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	Log.d(TAG, "onResume => " + HSPInternalState.isLock());
    	Log.d(TAG, "isLoginProcessing :: " + LoginService.getLoginService().isLoginProcessing());
    	
    	// Taking the lock only when free means repeated resumes leave one lock.
    	if (!HSPInternalState.isLock()) {
    		HSPInternalState.lock();
    	}
    }
}
