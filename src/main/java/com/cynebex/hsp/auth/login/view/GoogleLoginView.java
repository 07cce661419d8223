/*
 * Runs a Google sign-in from a login view by sharing state with the static OneBuildLoginService
 * and its game helper. The constructor resets the sign-in result type to INIT and clears the
 * helper's connection result. Each onResume checks Play services, a cancelled sign-in and a failed
 * connection, in that order; only when none applies and the type is still INIT does it start
 * GoogleLoginActivity. onActivityResult turns the activity's result code into a login result on
 * HSPSilosService and closes the views on error.
 */
package com.cynebex.hsp.auth.login.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.cynebex.hsp.auth.login.GoogleLoginActivity;
import com.cynebex.hsp.auth.login.LoginUtil;
import com.cynebex.hsp.auth.login.OneBuildLoginService;
import com.cynebex.hsp.auth.login.OneBuildLoginService.GGLoginResultType;

public class GoogleLoginView extends ToastLoginView {
	private static final String TAG = "GoogleLoginView";
	private static int REQUEST_CODE = 1001;
	
	public GoogleLoginView(HSPUiUri uri) {
		super(uri);
		Log.d(TAG, "GoogleLoginView");
		
		// Resetting to INIT here is what lets the first onResume launch the sign-in activity.
		OneBuildLoginService.setGGLoginResultType(GGLoginResultType.INIT);
		
		OneBuildLoginService.getGameHelper().setConnectionResult(null);
	}

	private void googleLogin() {
		Log.d(TAG, "googleLogin");
		
		Intent intent = new Intent(ResourceUtil.getContext(), GoogleLoginActivity.class);
		// The activity's answer comes back through onActivityResult.
		ResourceUtil.getActivity().startActivityForResult(intent, REQUEST_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d(TAG, "onActivityResult : " + requestCode + " : " + resultCode);

    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Result 100 is only logged, and the views stay open.
    	if (resultCode == 100) {
    		Log.d(TAG, "onActivityResult : REQUEST_CODE_TOKEN_AUTH " + requestCode + " : " + resultCode);
    	} else if (resultCode == 500 || resultCode == 600) {  // ERROR_CODE_USER_RECOVERABLE_AUTH
    		Log.d(TAG, "onActivityResult : ERROR_CODE_USER_RECOVERABLE_AUTH " + requestCode + " : " + resultCode);
    		HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16389, "ERROR_GOOGLE_PERMISSION"));
    		closeAllView();
    	} else if (resultCode == 200 || resultCode == 300) { // token auth error or Google login error
    		// Both branches log out of Google, and only the prefix differs: for 300 the detail
    		// reads "ERROR_GOOGLE_LOGIN::" followed by LoginUtil.mResultObj's detail.
    		String errCode = null;
    		if (resultCode == 200) {
    			OneBuildLoginService.googleLogout();
    			errCode = "ERROR_TOKEN_AUTH::";
    		} else {
    			OneBuildLoginService.googleLogout();
    			errCode = "ERROR_GOOGLE_LOGIN::";
    		}
			HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16385, -2130653182, errCode + LoginUtil.mResultObj.getDetail()));	
			
			// Back to INIT so that a later view starts the sign-in again.
			OneBuildLoginService.setGGLoginResultType(GGLoginResultType.INIT);
			
			// Releases the lock that ToastLoginView.onResume takes, before all views are closed.
			if (HSPInternalState.isLock()) {
				HSPInternalState.unlock();
	        }
			
			HSPUiLauncher launcher = HSPUiLauncher.getInstance();
			launcher.closeAllView();
		}
    }
	
	@Override
    protected void onResume() {
    	super.onResume();
    	
    	Log.d(TAG, "onResume => " + HSPInternalState.isLock());
    	
    	// Play services are checked first, so a missing or outdated install shows the error dialog
    	// before any helper state is read.
    	int rc 						= GooglePlayServicesUtil.isGooglePlayServicesAvailable(ResourceUtil.getActivity());
    	if (rc != ConnectionResult.SUCCESS) {
    		Log.d(TAG, "Google Play Service is unstable or not install");
    		// Cancelling the dialog reports ERROR_GOOGLE_PLAY_SERVICE and closes the views.
    		Dialog erdialog = GooglePlayServicesUtil.getErrorDialog(rc, ResourceUtil.getActivity(), 
    				100,
    				new DialogInterface.OnCancelListener() {
    					@Override
    					public void onCancel(DialogInterface dialog) {
    						HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16389, "ERROR_GOOGLE_PLAY_SERVICE"));
    						closeAllView();
    					}
    		});
    		erdialog.show();
    	} else if (OneBuildLoginService.getGameHelper().isSignInCancelled()) { 
    		// Clearing the cancel flag and the connection result keeps the next attempt from being
    		// seen as cancelled again.
    		OneBuildLoginService.getGameHelper().setConnectOnStart(true);
    		OneBuildLoginService.getGameHelper().setSignInCancelled(false);
    		OneBuildLoginService.getGameHelper().setConnectionResult(null);
    		
    		HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16389, "ERROR_GOOGLE_PERMISSION"));
			closeAllView();
    	} else if (OneBuildLoginService.getGameHelper().getConnectionResult() != null 
    			&& OneBuildLoginService.getGameHelper().getConnectionResult().getErrorCode() != ConnectionResult.SUCCESS) {
    		OneBuildLoginService.getGameHelper().setConnectionResult(null);
    		
    		HSPSilosService.setLoginResult(HSPResult.getResult("LOGINSERVICE", 16385, -2130653182, "ERROR_GOOGLE_CONNECTION"));
			closeAllView();
    	} else {
    		if (OneBuildLoginService.getLoginResultType().getValue() == GGLoginResultType.INIT.getValue()) {
    			DialogManager.showProgressDialog(false);
    			
    			// NOT_GOOGLE_SIGN is set before launching, so the resume that follows the
    			// activity's return does not start it a second time.
    			OneBuildLoginService.setGGLoginResultType(GGLoginResultType.NOT_GOOGLE_SIGN);
    			googleLogin();
    		} 
    	}
    }
}
