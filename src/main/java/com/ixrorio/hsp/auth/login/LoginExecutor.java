/*
 * Runs a login or launching-server check as an ordered queue of commands on whatever thread calls
 * run(), then delivers one final result to the caller's handler. run() picks the commands from the
 * current internal state and the constructor's arguments, then removes and executes them front
 * first until one returns a non-null result or the queue empties. Commands share the executor's
 * fields: they read the activity, provider and auth data, and set mServiceUnavailable, which
 * decides whether a failure leaves the state UNAVAILABLE or INVALID.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPServiceProperties.HSPLaunchingState;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hspls.HandleResponse;

import java.util.ArrayList;
import java.util.List;

public final class LoginExecutor implements Runnable {
    /**
     * Contract for each step: returning null lets the loop in run() go on to the next queued
     * command, and any non-null result ends the loop and becomes the delivered result.
     */
    static interface Command {
        HSPResult execute();
    }
    
    private static final String TAG = "LoginExecutor";
    /**
     * Raw list of Command objects consumed from index 0 by run(); a command may append further
     * commands while the loop is running.
     */
    final List mCommandList = new ArrayList();
    
    final Activity mActivity;
    private final HSPResHandler mHandler;
    final boolean mManualLogin;
    /**
     * Set only by GetLncInfoCommand, when launching info can't be fetched or the server reports it
     * is not loginable; run() reads it after a failure to choose between the UNAVAILABLE and
     * INVALID states.
     */
    boolean mServiceUnavailable;
    String mOAuthProvider;
    OAuthData mAuthData;
    /**
     * When true, run() queues only the launching-info fetch, so no login is attempted and a
     * loginable server yields the plain success result.
     */
    private Boolean mOnlyForLnc = false;
    
    /**
     * Leaves the provider and auth data null, so a queued LoginCommand uses the non-manual
     * login(activity, false) variant.
     */
    public LoginExecutor(Activity activity, HSPResHandler handler, Boolean onlyForLnc) {
        mActivity = activity;
        mManualLogin = false;
        mHandler = handler;
        mOnlyForLnc = onlyForLnc;
    }

    /**
     * Provider plus auth data selects the three-argument login in LoginCommand, and a non-null
     * provider forces a LoginCommand even when the state is a mashup state.
     */
    public LoginExecutor(Activity activity, String oAuthProvider, OAuthData authData, HSPResHandler handler) {
        mActivity = activity;
        mManualLogin = false;
        mHandler = handler;
        mServiceUnavailable = false;
        mOAuthProvider = oAuthProvider;
        mAuthData = authData;
    }
    
    public LoginExecutor(Activity activity, String oAuthProvider, HSPResHandler handler) {
        mActivity = activity;
        mManualLogin = false;
        mHandler = handler;
        mServiceUnavailable = false;
        mOAuthProvider = oAuthProvider;
        mAuthData = null;
    }

    public LoginExecutor(Activity activity, boolean manualLogin, HSPResHandler handler) {
        mActivity = activity;
        mManualLogin = manualLogin;
        mHandler = handler;
        mServiceUnavailable = false;
        mOAuthProvider = null;
        mAuthData = null;
    }
    
    @Override
    public void run() {
        HSPInternalState state = HSPInternalState.getCurrentState();
        Log.d(TAG, "LoginExecutor: state = " + state + " manual login: " + mManualLogin);

        // Example: state MASHUP_ONLINE with no provider queues GetLncInfoCommand then
        // ResumeCommand, while LNC_ONLINE skips the launching fetch and queues only LoginCommand.
        if (mOnlyForLnc) {
            mCommandList.add(new GetLncInfoCommand(this));
        }
        else {
            if (state == HSPInternalState.HSP_STATE_LNC_ONLINE) {
                mCommandList.add(new LoginCommand(this));
            }
            else {
                mCommandList.add(new GetLncInfoCommand(this));
                if(mOAuthProvider != null) {
                    mCommandList.add(new LoginCommand(this));
                } else if (state == HSPInternalState.HSP_STATE_MASHUP_OFFLINE) {
                    mCommandList.add(new ResumeCommand(this));
                } else if (state == HSPInternalState.HSP_STATE_MASHUP_ONLINE) {
                    mCommandList.add(new ResumeCommand(this));
                } else {
                    mCommandList.add(new LoginCommand(this));
                }
            }
        }

        HSPResult ret = null;
        boolean updateRequired = false;

        // Stops on the first non-null result, so commands behind a failing one never run.
        while (!mCommandList.isEmpty() && ret == null) {
            try {
                Command command = (Command)mCommandList.remove(0);
                ret = command.execute();
                
                // a patch notice is remembered and the remaining commands still run
                if (ret != null && ret.getDetailCode() == 24577) {
                    updateRequired = true;
                    ret = null;
                }
            }
            catch (Throwable e) {
                Log.e(TAG, e.toString(), e);
                
                // Falls back to the concatenated stack trace when the throwable has no message, so
                // the result detail is never null.
                String message = e.getLocalizedMessage();
                if (message == null) {
                    message = "";
                    StackTraceElement[] stackElts = e.getStackTrace();
                    for (StackTraceElement elt : stackElts) {
                        message += elt.toString();
                    }
                }
                ret = HSPResult.getResult("LOGINSERVICE", 61441, message);
            }
        }
        
        // updateRequired overrides whatever the loop ended with: if GetLncInfoCommand returned
        // detail 24577 and the following LoginCommand then failed, the handler still receives
        // 4107/24577 and the internal state is not changed to INVALID or UNAVAILABLE.
        if (updateRequired) {
            ret = HSPResult.getResult("LOGINSERVICE", 4107, 24577);
        }
        else {
            // A null result means every command let the loop continue, which is reported as
            // success.
            if (ret == null) {
                ret = HSPResult.getSuccessResult("LOGINSERVICE");
            }
            else {
                // Only failures touch the internal state here; a successful login or resume has
                // already set MASHUP_ONLINE itself.
                if (!ret.isSuccess()) {
                    if (mServiceUnavailable) {
                        HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_UNAVAILABLE);
                    }
                    else {
                        HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INVALID);
                    }
                }
            }
        }
        
        // Every call to run() ends by delivering exactly one result, with no data object,
        // whichever path produced it.
        HandlerDelegator.delegateEventHolder(mHandler, null, ret);
    }
    
    static class GetLncInfoCommand implements Command {
        final LoginExecutor executor;
        
        GetLncInfoCommand(LoginExecutor executor) {
            this.executor = executor;
        }
    
        /**
         * Returns null when launching info was fetched and the server is loginable, so the next
         * queued command runs; otherwise it returns a failure that ends the queue.
         */
        @Override
        public HSPResult execute() {
            Log.d(TAG, "GetLncInfoCommand");
            HSPResult ret = null;

            //
            // launching server 로 server회복 정보 가져오쟈
            //
            ProfilingManager.startTimeMeasure("LNC");
            boolean result = HSPLaunchingService.getLaunchingInfoMap(false);
            ProfilingManager.endTimeMeasure("LNC");
            // A failed fetch never reaches the notice or the launching-state check, and it is
            // reported with code 4110.
            if(result == false) {
                Log.e(TAG, "Get Launching Server Info failed");

                executor.mServiceUnavailable = true;

                if (!HSPServiceDomain.isLineGame()) {
                    HSPBip.reportStabilityIndex("INFO", "HSP_STAIND_LNC_FAILED",
                            String.valueOf(4110),
                            "Get Launching Server Info failed. lnc:"
                                    + HSPCore.getInstance().getConfiguration().getAddressLaunching());
                }
                
                ret = HSPResult.getResult("LOGINSERVICE", 4110);
            }
            else {
                // 회복기간에 노출할 회복 메세지
                HSPLaunchingService.showLaunchingNotice(executor.mActivity);

                // The notice is shown before this check, so it appears even when login is then
                // allowed.
                if(HSPLaunchingService.checkLanuchingState(executor.mActivity) == false) {
                    // 서버 회복기간
                    Log.e(TAG, "Launching Server is not Loginable");

                    executor.mServiceUnavailable = true;
                    
                    HSPLaunchingState state = HSPCore.getInstance().getServiceProperties().getLaunchingState();

                    if (!HSPServiceDomain.isLineGame()) {
                        HSPBip.reportStabilityIndex("INFO", "HSP_STAIND_LNC_FAILED",
                                String.valueOf(state.getResultCode()),
                                "Launching Server is not Loginable");
                    }

                    if (state == HSPLaunchingState.HSP_LAUNCHINGSTATE_IXRORIO_INSPECTION
                            || state == HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INSPECTION
                            || state == HSPLaunchingState.HSP_LAUNCHINGSTATE_PLATFORM_INSPECTION) {
                        // the stored inspection flag is read once and then cleared
                        Context context = ResourceUtil.getContext();
                        // Because the key is removed right after reading, a second inspection
                        // result without a newly stored flag falls through to the plain launching
                        // code with no detail code; commit writes the removal synchronously.
                        SharedPreferences sp = context.getSharedPreferences (
                                "inspection.pref", Context.MODE_PRIVATE);
                        String tempBlockAllAuth = sp.getString("inspection.pref", null);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.remove("inspection.pref").commit();

                        // Example: a stored "true" yields the launching state's code with detail
                        // 8206, "false" yields 8205, and a missing or other value yields the code
                        // alone.
                        if ("false".equals(tempBlockAllAuth)) {
                            int launchingCode = state.getResultCode();
                            ret = HSPResult.getResult("LOGINSERVICE", launchingCode, 8205);
                        }
                        else if ("true".equals(tempBlockAllAuth)) {
                            int launchingCode = state.getResultCode();
                            ret = HSPResult.getResult("LOGINSERVICE", launchingCode, 8206);
                        }
                        else {
                            int launchingCode = state.getResultCode();
                            ret = HSPResult.getResult("LOGINSERVICE", launchingCode);
                        }
                    }
                    else {
                        ret = HSPResult.getResult("LOGINSERVICE", state.getResultCode());
                    }
                }
            }
            return ret;
        }
    }
    
    static class CheckLoginStatusCommand implements Command {
        final LoginExecutor executor;
        
        private CheckLoginStatusCommand(LoginExecutor executor) {
            this.executor = executor;
        }

        @Override
        public HSPResult execute() {
            Log.d(TAG, "CheckLoginStatusCommand");
            HSPResult ret = null;

            HandleResponse response = HSPSilosService.checkLoggedIn();

            // Treats result code 0 or -2130702317 as already logged in and marks the mashup state
            // online; any other response queues a LoginCommand on the shared list.
            if (response != null && (response.getResultCode() == 0
                    || response.getResultCode() == -2130702317)) {
                HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
            }
            else {
                executor.mCommandList.add(new LoginCommand(executor));
            }

            ret = HSPResult.getResult("LOGINSERVICE", response.getResultCode(), response.getResultString());
        
            return ret;
        }

    }

    static class ResumeCommand implements Command {
        final LoginExecutor executor;
        
        ResumeCommand(LoginExecutor executor) {
            this.executor = executor;
        }

        @Override
        public HSPResult execute() {
            Log.d(TAG, "ResumeCommand");
            HSPResult ret = null;

            // A successful status update is turned into null below, so the loop continues; a
            // failure is returned as is and stops the queue.
            ret = HSPSilosService.updateLoginStatus();

            Log.d(TAG, "HSPSilosService.updateLoginStatus : " + ret);

            if (ret.isSuccess()) {
                HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);

                // The heartbeat starts only once the state is MASHUP_ONLINE, matching the order
                // used after a full login.
                HSPMashupService.startHeartBeatTask();
                ret = null;
            }

            return ret;
        }

    }
    
    static class LoginCommand implements Command {
        final LoginExecutor executor;
        
        LoginCommand(LoginExecutor executor) {
            this.executor = executor;
        }
    
        @Override
        public HSPResult execute() {
            Log.d(TAG, "LoginCommand");
            HSPResult ret = null;
            HSPResult mashupResult = null;

            if (!HSPServiceDomain.isLineGame()) {
                HSPBip.reportStabilityIndex("INFO", "HSP_STAIND_LOGIN_START",
                        String.valueOf(0));
            }

            try {
                HSPSilosService.initialize();

                // A failed mashup initialisation is returned directly without attempting any
                // login; ret is still null then, so the finally block reports LOGIN_FAILED with an
                // empty detail.
                mashupResult = HSPMashupService.initialize(executor.mActivity.getApplicationContext());
                Log.d(TAG, "Mashup Init : " + mashupResult);
                if(mashupResult.isSuccess()) {
	                // Variant choice: provider and auth data use the three-argument login,
	                // provider alone the two-argument one, and no provider the manual-flag login.
	                if(executor.mOAuthProvider != null && executor.mAuthData != null) {
	                    ret = HSPSilosService.login(executor.mActivity, executor.mOAuthProvider, executor.mAuthData);
	                } else if (executor.mOAuthProvider != null && executor.mAuthData == null) {
	                	ret = HSPSilosService.login(executor.mActivity, executor.mOAuthProvider);
	                } else {
	                    ret = HSPSilosService.login(executor.mActivity, executor.mManualLogin);
	                }
                } else {
                    return mashupResult;
                }
                
                if (ret.isSuccess()) {

                    HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);

                    HSPMashupService.startHeartBeatTask();
                    
                    if (HSPCore.getInstance().getConfiguration().isShowUiWelcomeMessage()) {
                        BridgeToast.showToast(executor.mActivity);
                    }
                    // Returns null so run() goes on to any remaining command; ret still holds the
                    // success, so the finally block reports LOGIN_COMPLETE.
                    return null;
                }
                else {
                    // Each pair of codes maps to one alert: the first pair shows the punishment
                    // alert and the second the login alert with the full result; other failures
                    // show nothing here.
                    if (ret.getCode() == -2130706321 || ret.getCode() == 1310831) {
                    	HSPSilosService.showPunishAlert(executor.mActivity);
                    }
                    else if (ret.getCode() == -2130706320 || ret.getCode() == 1310832) {
                        HSPSilosService.showLoginAlert(executor.mActivity, ret);
                    }
                }
                return ret;
            }
            catch (Exception e) {
                Log.e(TAG, e.toString(), e);
                // Any exception from initialisation or login becomes code 61446; ret keeps
                // whatever it held before, so the finally block reports from that value.
                return HSPResult.getResult("LOGINSERVICE", 61446, e.getLocalizedMessage());
            }
            finally {
                // Runs on every exit path, including the early mashup return, so profiling and the
                // stability report are always closed out.
                ProfilingManager.endTimeMeasure("Complete");
                if (!HSPServiceDomain.isLineGame()) {
                    if (ret != null && ret.isSuccess()) {
                        HSPBip.reportStabilityIndex("INFO", "HSP_STAIND_LOGIN_COMPLETE",
                                String.valueOf(0), ret.getDetail());
                    } else {
                        HSPBip.reportStabilityIndex("ERROR", "HSP_STAIND_LOGIN_FAILED",
                                String.valueOf(16385),
                                ret == null ? "" : ret.getDetail());
                    }
                    HSPBip.reportStabilityIndex("INFO", "HSP_STAIND_LOGIN_PROFILING",
                            String.valueOf(ret == null ? "" : ret.getCode()),
                            ProfilingManager.getProfileString());
                }
            }
        }
    }
}
