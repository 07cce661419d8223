/*
 * Exposes login, account-mapping, logout, reset, withdrawal and suspend operations as static entry
 * points. Each runs a blocking HSPSilosService or HSPMashupService call on HSPThreadPoolManager
 * and reports the HSPResult through HandlerDelegator. Most state-changing calls first check
 * HSPInternalState and, if it is locked or (for some) not online, hand
 * HSP_RESULT_CODE_INVALID_INTERNAL_STATE to the handler at once instead of queueing work. When the
 * check passes, the shared HSPInternalState lock is taken on the caller's thread. It is released
 * on the pool thread after the service call, either by unlock() or by setCurrentStateWithUnlock(),
 * which also moves the state. The getters and several login and mapping calls skip this gate and
 * run in any state.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;

import com.ixrorio.hsp.HSPMappingType;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.OAuthInfo;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.util.Log;

/**
 * All members are static. The synchronized entry points share the class monitor, so the isLock()
 * check and lock() in one of them cannot interleave with another synchronized entry point here.
 * The run() bodies execute later on a pool thread, outside that monitor.
 */
public final class HSPLoginService {
    private static final String TAG = "HSPLoginService";

    private HSPLoginService(){}
    
    /**
     * Returned by isWelcomeLogin and written by setWelcomeLogin; being protected, classes in this
     * package can also set it directly. No login call in this class reads or changes it.
     */
    protected static boolean mIsWelcomeLogin = false;
    
    /**
     * Delegates to SuspendManager to cancel its timers, such as the one started by requestSuspend;
     * no state check and no lock.
     */
    public static synchronized void cancelSuspend(){
        SuspendManager.cancelAllTimers();
    }
    

    /**
     * Fully gated: rejected if locked or offline, otherwise the lock is taken here and released on
     * the pool thread.
     */
    public static synchronized void changeGuestMemberNo(final HSPResHandler handler) {
        Log.d(TAG, "changeGuestMemberNo: " + HSPInternalState.getCurrentState());
        
        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            HandlerDelegator.delegateEventHolder(
                    handler, 
                    null, 
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
            return;
        }
        HSPInternalState.lock();
        
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.changeGuestMemberNo();
                
                // Unlocking before the handler is delegated means a follow-up locked call made in
                // response to this result will not be rejected by isLock(). The state itself is
                // left unchanged, unlike logout.
                HSPInternalState.unlock();
                HandlerDelegator.delegateEventHolder(handler, null, rootResult);
            }
        });
    }
    
    /**
     * No lock or online check: the task is queued in any state and can run while another operation
     * holds the lock. HSPInternalState is neither read nor changed.
     */
    public static synchronized void deviceLogin(final HSPResHandler handler) {
        Log.d(TAG, "deviceLogin");

        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult =  HSPSilosService.deviceLogin();                
                HandlerDelegator.delegateEventHolder(handler, null, rootResult, null);
            }
        });
    }
    
    /**
     * disableSuspend and enableSuspend only toggle SuspendManager; neither checks the state nor
     * touches the lock.
     */
    public static synchronized void disableSuspend() {
        SuspendManager.disableSuspend();
    }
    
    public static synchronized void enableSuspend() {
        SuspendManager.enableSuspend();
    }
    
    public static synchronized void exportByOAuth(final String idpType, final OAuthData oAuthData, final HSPResHandler handler) {
        Log.d(TAG, "exportByOAuth: " + HSPInternalState.getCurrentState());

        // Both the lock and the online state are checked, and the lock is taken before queueing.
        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            HandlerDelegator.delegateEventHolder(
                    handler, 
                    null, 
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
            return;
        }
        
        HSPInternalState.lock();
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.exportByOAuth(idpType, oAuthData);

                // Success and failure are treated alike: only the lock is released and the state
                // stays as it was.
                HSPInternalState.unlock();
                HandlerDelegator.delegateEventHolder(handler, null, rootResult);
            }
        });
    }


    /**
     * The getters here read straight through to HSPSilosService without consulting the lock or
     * online state, so they can be called at any time, including while a locked operation is still
     * running.
     */
    public static String getDefaultNickname(){
        return HSPSilosService.getDefaultNickname();
    }
    
    public static String getLastLoginId(){
        return HSPSilosService.getLastLoginId();
    }


    public static int getMemberAge(){
        return HSPSilosService.getMemberAge();
    }

    public static String getMemberIDPUserID(){
        return HSPSilosService.getMemberIDPUserID();
    }

    public static String getMemberNickname(){
        return HSPSilosService.getMemberNickname();
    }

    public static long getMemberNo() {
        return HSPSilosService.getMemberNo();
    }

    public static String getOAuthAccessToken(){
        return HSPSilosService.getOAuthAccessToken();
    }

    public static OAuthInfo getOAuthInfo(){
        return HSPSilosService.getOAuthInfo();
    }

    public static String getSessionAuthData(){
        return HSPSilosService.getSessionAuthData();
    }

    /**
     * Same ungated pattern as deviceLogin: no lock is taken, so nothing has to be released when
     * the task finishes.
     */
    public static synchronized void guestLogin(final HSPResHandler handler) {
        Log.d(TAG, "guestLogin");

        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.guestLogin();
                HandlerDelegator.delegateEventHolder(handler, null, rootResult, null);
            }
        });
    }

    /**
     * Ungated like guestLogin, whereas exportByOAuth requires the lock to be free and the state to
     * be online.
     */
    public static synchronized void importByOAuth(final String providerType, final OAuthData oAuthData, final HSPResHandler handler) {
        Log.d(TAG, "importByOAuth() : " + providerType);

        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.importByOAuth(providerType, oAuthData);
                HandlerDelegator.delegateEventHolder(handler, null, rootResult, null);
            }
        });
    }
    
    public static boolean isSuspended() {
        return HSPInternalState.isSuspended();
    }
    /**
     * Returns the flag as last set; it is never derived from the outcome of a login in this class.
     */
    public static boolean isWelcomeLogin() {
        return mIsWelcomeLogin;
    }
    
    /**
     * Login is accepted in any unlocked state, online or not, unlike logout. The three overloads
     * differ only in which LoginExecutor constructor gets the arguments: a direct-login flag, a
     * login id, or a provider type with OAuth data.
     */
    public static synchronized void login(final Activity activity, final boolean isDirectLogin, final HSPResHandler handler) {
        Log.d(TAG, "login: "+HSPInternalState.getCurrentState() + " in " + activity);
        // On rejection, delegateEventHolder is called on the caller's thread before returning, and
        // no task is queued.
        if (HSPInternalState.isLock()) {
            HandlerDelegator.delegateEventHolder(
                    handler,
                    null,
                    HSPResult.getResult(
                            "LOGINSERVICE",
                            HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE
                    )
            );
        } else {
            // Nothing in these overloads releases the lock. It stays held after return, so every
            // other gated call here is rejected until code outside this method unlocks it.
            HSPInternalState.lock();
            HSPThreadPoolManager.execute(new LoginExecutor(activity, isDirectLogin, handler));
        }
    }
    
    public static synchronized void login(final Activity activity, final String loginId, final HSPResHandler handler) {
        
        Log.d(TAG, "login: "+HSPInternalState.getCurrentState() + " in " + activity);

        if (HSPInternalState.isLock()) {
            HandlerDelegator.delegateEventHolder(
                    handler, 
                    null, 
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
        } else {
            HSPInternalState.lock();
            HSPThreadPoolManager.execute(new LoginExecutor(activity, loginId, handler));
        }
    }
    
    public static synchronized void login(final Activity activity, final String providerType, final OAuthData oAuthData, final HSPResHandler handler) {
        Log.d(TAG, "login: "+HSPInternalState.getCurrentState() + " in " + activity);

        if (HSPInternalState.isLock()) {
            HandlerDelegator.delegateEventHolder(
                    handler, 
                    null, 
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
        } else {
            HSPInternalState.lock();
            HSPThreadPoolManager.execute(new LoginExecutor(activity, providerType, oAuthData, handler));
        }
    }

    /**
     * Ungated, unlike the three login overloads, so it can run while one of them holds the lock.
     */
    public static synchronized void loginByOAuth(final String providerType, final OAuthData oAuthData, final HSPResHandler handler) {
        
        Log.d(TAG, "loginByOAuth() : " + providerType);

        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.loginByOAuth(providerType, oAuthData);
                HandlerDelegator.delegateEventHolder(handler, null, rootResult, null);
            }
        });
    }

    public static synchronized void logout(final HSPResHandler handler) {
        Log.d(TAG, "logout: " + HSPInternalState.getCurrentState());

        // Example: while a changeGuestMemberNo task is still running, isLock() is true, so this
        // logout returns INVALID_INTERNAL_STATE at once and leaves the state alone. After that
        // task unlocks, the same call passes.
        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            HandlerDelegator.delegateEventHolder(
                    handler, 
                    null, 
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
            return;
        }
        HSPInternalState.lock();
        
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.logout();
                
                // On success the heartbeat task is stopped and the state returns to
                // HSP_STATE_INITIALIZED. On failure it moves to HSP_STATE_INVALID. Either way
                // setCurrentStateWithUnlock releases the lock taken above, so no separate unlock
                // is needed.
                if (rootResult.isSuccess()) {
                    HSPMashupService.stopHeartBeatTask();
                    HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INITIALIZED);
                } else {
                    HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INVALID);
                }
                
                HandlerDelegator.delegateEventHolder(handler, null, rootResult);
            }
        });
    }

    public static synchronized void mapByOAuth(final String providerType, final OAuthData oAuthData, final HSPResHandler handler) {
        Log.d(TAG, "mapByOAuth: "+ HSPInternalState.getCurrentState());

        // Only isOnline is checked, so this is accepted even while the lock is held: the mapping
        // views call it while they hold the lock, so it neither takes nor releases it.
        if (!HSPInternalState.isOnline()) {
            HandlerDelegator.delegateEventHolder(
                    handler, 
                    null, 
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
            return;
        }
        
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.mapByOAuth(providerType, oAuthData);

                HandlerDelegator.delegateEventHolder(handler, null, rootResult);
            }
        });
    }

    /**
     * Same gate as the overload above. forceFlag goes to HSPSilosService unchanged and is not
     * inspected here.
     */
    public static synchronized void mapByOAuth(final String providerType, final OAuthData oAuthData, final String forceFlag, final HSPResHandler handler) {
        Log.d(TAG, "mapByOAuth: "+ HSPInternalState.getCurrentState());

        if (!HSPInternalState.isOnline()) {
            HandlerDelegator.delegateEventHolder(
                    handler, 
                    null, 
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
            return;
        }
        
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
 
                HSPResult rootResult = HSPSilosService.mapByOAuth(providerType, oAuthData, forceFlag);
                
                
                
                HandlerDelegator.delegateEventHolder(handler, null, rootResult);
            }

        });
    }
    
    /**
     * No check at all, unlike mapByOAuth, which at least requires the online state.
     */
    public static synchronized void mappingDeviceToIdp(final String serviceProvider, final OAuthData oAuthData, final HSPResHandler handler) {
        Log.d(TAG, "mappingDeviceToIdp: "+ HSPInternalState.getCurrentState());

        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.mappingDeviceToIdp(serviceProvider, oAuthData);

                HandlerDelegator.delegateEventHolder(handler, null, rootResult);
            }
        });
    }

    /**
     * Fully gated. Once the service returns, the lock is released with plain unlock(), so the
     * state is unchanged whatever the result.
     */
    public static synchronized void mappingToAccount(final HSPMappingType providerType, final HSPResHandler handler) {
        Log.d(TAG, "mappingToAccount: "+ HSPInternalState.getCurrentState());

        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            HandlerDelegator.delegateEventHolder(
                    handler,
                    null,
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
            return;
        }
        HSPInternalState.lock();
        
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.mappingToAccount(providerType);

                HSPInternalState.unlock();
                HandlerDelegator.delegateEventHolder(handler, null, rootResult);    
            }
        });
    }
    
    /**
     * Same flow as the two-argument overload; forceFlag is only passed through.
     */
    public static synchronized void mappingToAccount(final HSPMappingType providerType, final String forceFlag, final HSPResHandler handler) {
        Log.d(TAG, "mappingToAccount: type["+ providerType  + "] state["+HSPInternalState.getCurrentState()+"]");

        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            HandlerDelegator.delegateEventHolder(
                    handler,
                    null,
                    HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
            return;
        }
        HSPInternalState.lock();
        
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.mappingToAccount(providerType, forceFlag);

                HSPInternalState.unlock();
                HandlerDelegator.delegateEventHolder(handler, null, rootResult);    
            }
        });
    }

    /**
     * Ungated, and the state is not changed even on success, unlike resetAccount.
     */
    public static synchronized void releaseDevice(final HSPResHandler handler) {
        Log.d(TAG, "releaseDevice");

        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.releaseDevice();
                HandlerDelegator.delegateEventHolder(handler, null, rootResult, null);
            }
        });
    }
    
    /**
     * Runs synchronously, with no pool task and no lock. When allowed, it only starts
     * SuspendManager's timer and reports success; the state is not changed here. The handler
     * receives Boolean false as its data on both success and rejection.
     */
    public static synchronized void requestSuspend(final HSPResHandler handler) {
        Log.d(TAG, "suspend: " + HSPInternalState.getCurrentState());
        final HSPResult rootResult;
        
        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            rootResult = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE);
        }
        else {
            SuspendManager.startTimer();
            rootResult = HSPResult.getSuccessResult("LOGINSERVICE");
        }
        
        HandlerDelegator.delegateEventHolder(handler, Boolean.valueOf(false), rootResult);
    }
    
    public static synchronized void resetAccount(final HSPResHandler handler) {
        Log.d(TAG, "resetAccount: "+ HSPInternalState.getCurrentState());
        
        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            // The rejection path passes Boolean false as data, while the pool-thread result below
            // passes null.
            HSPResult rootResult = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE);
            HandlerDelegator.delegateEventHolder(handler, Boolean.valueOf(false), rootResult);
            return;
        }
        HSPInternalState.lock();
        
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                // HSPSilosService.resetDevice does the work; success and failure then move the
                // state exactly as logout does.
                HSPResult rootResult = HSPSilosService.resetDevice();
                
                if (rootResult.isSuccess()) {
                    HSPMashupService.stopHeartBeatTask();
                    HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INITIALIZED);
                } else {
                    HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INVALID);
                }
                
                HandlerDelegator.delegateEventHolder(handler, null, rootResult);
            }
        }); 
    }

    /**
     * Not synchronized, unlike most entry points here; it only stores the flag.
     */
    public static void setWelcomeLogin(boolean isWelcomeLogin) {
        Log.d(TAG, "setWelcomeLogin: "+isWelcomeLogin);
        mIsWelcomeLogin = isWelcomeLogin;
    }
    
    /**
     * Takes no handler. A rejected request and the final result are only logged, so the outcome is
     * visible to callers only through HSPInternalState.
     */
    public static synchronized void suspend() {
        Log.d(TAG, "suspend: " + HSPInternalState.getCurrentState());
        
        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            Log.d(TAG, "suspend() : " + HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE));
            return;
        }
        HSPInternalState.lock();
        
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPMashupService.suspend();
                
                // Success moves to HSP_STATE_MASHUP_OFFLINE and failure to HSP_STATE_INVALID; both
                // paths release the lock.
                if (rootResult.isSuccess()) {
                    HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_OFFLINE);
                } else {
                    HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INVALID);
                }
                
                Log.d(TAG, "suspend() : " + rootResult);
            }
        });
    }
    
    public static synchronized void withdrawAccount(final HSPResHandler handler) {
        Log.d(TAG, "withdrawAccount: "+ HSPInternalState.getCurrentState());
        // Rejection mirrors resetAccount, with Boolean false as the handler data.
        if (HSPInternalState.isLock() || !HSPInternalState.isOnline()) {
            HSPResult rootResult = HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_INTERNAL_STATE);
            HandlerDelegator.delegateEventHolder(handler, Boolean.valueOf(false), rootResult);
            return;
        }
        HSPInternalState.lock();

        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                HSPResult rootResult = HSPSilosService.withdrawAccount();
                // Unlike logout and resetAccount, failure releases the lock with plain unlock()
                // and keeps the current state instead of moving to HSP_STATE_INVALID.
                if (rootResult.isSuccess()) {
                    HSPMashupService.stopHeartBeatTask();
                    HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INITIALIZED);
                } else {
                    HSPInternalState.unlock();
                }
                
                HandlerDelegator.delegateEventHolder(handler, null, rootResult);
            }
        });
    }
    
}
