/*
 * Holds the single process-wide HSP instance and fronts the account operations: login, logout,
 * suspend, account mapping, reset, withdrawal, transfer keys, tickets and server time. Each
 * operation is delegated to the login or silos service, and the reply is wrapped in a handler.
 * createInstance must run first: it builds and initializes the instance on a pool thread while the
 * caller waits, and getInstance returns null until that succeeds. Most account operations share
 * one shape: refuse early on an unsupported service domain, fire the matching before-listeners on
 * the calling thread, and send the request. On a successful reply they clear local state where
 * needed and fire the after-listeners, then report to the caller's callback. Ten listener sets,
 * each guarded by its own monitor, are shared between the registration methods and these handlers.
 */
package com.ixrorio.hsp;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPInitializer;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPServiceDomain.HSPServiceDomainPermission;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.push.HSPPushManager;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.InternalHSPUiUri;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetServerGMTTime;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetShortTermTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNotifySyncMemberInfo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetServerGMTTime;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetShortTermTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNotifySyncMemberInfo;
import com.ixrorio.hsp.xdr.hsp13.response.LoginProfile;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Final, with a package-private constructor, so instances come only from createInstance and
 * callers reach the result through getInstance.
 */
public final class HSPCore {
    private static final String TAG = "HSPCore";
    /**
     * Monitor that guards sInstance. The empty array serves only as a lock object, and it is also
     * handed to MutexLock for the creation handshake.
     */
    static final Object sInstanceLock = new Object[0];
    final HSPConfiguration mConfiguration;
    final Context mAppContext;
    /**
     * The after-listener sets are package-visible, unlike the before-listener sets. LinkedHashSet
     * keeps registration order for dispatch and ignores a listener that is added twice.
     */
    final Set mAfterLoginListenerSet = new LinkedHashSet();
    final Set mAfterLogoutListenerSet = new LinkedHashSet();
    final Set mAfterResetAccountListenerSet = new LinkedHashSet();
    final Set mAfterWithdrawAccountListenerSet = new LinkedHashSet();
    final Set mAfterMappingToAccountListenerSet = new LinkedHashSet();
    /**
     * Before-listener sets are fired synchronously on the thread that starts the matching
     * operation, before its request is sent.
     */
    private final Set mBeforeLoginListenerSet = new LinkedHashSet();
    private final Set mBeforeLogoutListenerSet = new LinkedHashSet();
    private final Set mBeforeResetAccountListenerSet = new LinkedHashSet();
    private final Set mBeforeWithdrawAccountListenerSet = new LinkedHashSet();
    private final Set mBeforeMappingToAccountListenerSet = new LinkedHashSet();
    /**
     * Game identity passed to createInstance and fixed for the instance's life. gameNo goes into
     * the short-term ticket request, and all three values are printed by toString.
     */
    private final int mGameNo;
    private final String mGameID;
    private final String mGameVersion;
    /**
     * The single instance. The creation task writes it under sInstanceLock and resets it to null
     * if the constructor or initialize throws.
     */
    static HSPCore sInstance;
    /**
     * Created together with the core and returned by getServiceProperties; nothing in this class
     * fills it.
     */
    private final HSPServiceProperties mServiceProperties = new HSPServiceProperties();
    /**
     * Set by setLoginProfileHandler and read each time a LoginProfile response arrives, so
     * replacing it only affects later pushes. While it is null, pushed profiles are parsed and
     * then dropped.
     */
    private HSPSetLoginProfileCB mLoginProfileCB = null;
    /**
     * The same object as the constructor's context, cast to Activity. A context that is not an
     * Activity makes the constructor throw ClassCastException.
     */
    private final Activity mGameActivity;

    /**
     * Takes a Context but requires an Activity. The configuration must already exist for the
     * application context; otherwise construction fails with a RuntimeException, which
     * createInstance catches and turns into a false return.
     */
    HSPCore(Context activity, int gameNo, String gameId, String gameVersion) {
        Log.i(TAG, "HSPCore() : " + gameNo + " : " + gameId + " : " + gameVersion);
        mAppContext = activity.getApplicationContext();
        mGameActivity = (Activity)activity;
        mGameNo = gameNo;
        mGameID = gameId;
        mGameVersion = gameVersion;
        mConfiguration = HSPConfiguration.getInstance(mAppContext);
        if (mConfiguration == null) {
            throw new RuntimeException("Configuration is not initialized");
        }
    }

    /**
     * Shared preamble of the login overloads that go to the service. It cancels any pending
     * suspend, then fires each before-login listener in registration order on the calling thread.
     */
    private void beforeLogin() {
        HSPLoginService.cancelSuspend();
        synchronized (mBeforeLoginListenerSet) {
            // Iterates over a snapshot. A listener may add or remove itself during its callback,
            // which the reentrant monitor allows on this thread, without causing a
            // ConcurrentModificationException. Registrations from other threads wait until
            // dispatch ends.
            Set set = new LinkedHashSet();
            set.addAll(mBeforeLoginListenerSet);
            Iterator iterator = set.iterator();
            for (; iterator.hasNext(); ) {
                HSPBeforeLoginListener listener = (HSPBeforeLoginListener)iterator.next();
                try {
                    listener.onBeforeLogin();
                } catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        }
    }

    /**
     * Returns true only when this call created the instance. A call after a successful creation
     * returns false and leaves the existing instance as it is. A null gameID or gameVersion
     * returns false before any work starts; gameNo is not checked.
     */
    public static boolean createInstance(final Context context, final int gameNo, final String gameID, final String gameVersion) {
        android.util.Log.i(TAG, "createInstance(gameNo=" + gameNo + ",gameID=" + gameID + ",gameVersion=" + gameVersion + ")");
        synchronized (sInstanceLock) {
            boolean rt = false;
            if (sInstance == null) {
                if (gameID == null) {
                    Log.e(TAG, "createInstance() gameID is null");
                    return rt;
                } else if (gameVersion == null) {
                    Log.e(TAG, "createInstance() gameVersion is null");
                    return rt;
                }

                // Created before the task is queued. The worker releases it in finally, so the
                // wait below ends whether construction succeeds or throws.
                final MutexLock lock = MutexLock.createLock(sInstanceLock);

                HSPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (sInstanceLock) {
                            try {
                                // If the constructor or initialize throws, sInstance is set back
                                // to null, and createInstance reports that as false.
                                sInstance = new HSPCore(context, gameNo, gameID, gameVersion);
                                sInstance.initialize();
                                Log.d(TAG, sInstance.mConfiguration.toString());
                            } catch (Exception e) {
                                sInstance = null;
                                Log.e(TAG, "exception occurred in createInstance()", e);
                            } finally {
                                Log.d(TAG, "wait for notifying init lock");
                                lock.unlock();
                                Log.d(TAG, "notify Init Lock");
                            }
                        }
                    }
                });

                // Block until the worker thread has finished initializing
                lock.lock();
                Log.d(TAG, "finish Initializing: " + sInstance);
                // Success is judged only by whether the worker left sInstance non-null.
                rt = (sInstance != null);
            }
            return rt;
        }
    }

    /**
     * Returns null until createInstance succeeds. It reads under sInstanceLock, so it blocks while
     * another thread holds that monitor during creation.
     */
    public static HSPCore getInstance() {
        synchronized (sInstanceLock) {
            return sInstance;
        }
    }

    /**
     * Builds the reply handler used by every login overload that reaches the service. manualLogin
     * only affects the last success step, closing auth views; the provider overloads pass false.
     * cb may be null.
     */
    private HSPResHandler getLoginResHandler(final boolean manualLogin, final HSPLoginCB cb) {
        final HSPUiResHandler loginHandler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object target, HSPResult result, byte[] data) {
                // On success the steps run in this order: member-number cache check, push
                // subscription, the caller's callback, after-login listeners, address-book follow,
                // resend of cached failed data, and view closing. So the caller's callback always
                // runs before any after-login listener.
                if (result.isSuccess()) {
                    Log.d(TAG,"login: isUsePush="+mConfiguration.isUsePush());
                    HSPCacheManager.checkMemberNoCanged();
                    if (mConfiguration.isUsePush()) {
                        // A push subscription failure is only logged and does not change the login
                        // result already in hand.
                        try{
                            HSPPushManager.getInstance().requestSubscription(mAppContext, mAppContext.getApplicationInfo().name);
                        }catch (Exception e){
                            Log.e(TAG,e.toString(),e);
                        }
                    }
                    if (cb != null) {
                        cb.onLogin(result, LncInfoManager.isPlayable());
                    }

                    synchronized (mAfterLoginListenerSet) {
                        Set set = new LinkedHashSet();
                        set.addAll(mAfterLoginListenerSet);
                        Iterator iterator = set.iterator();
                        for (; iterator.hasNext(); ) {
                            HSPAfterLoginListener listener = (HSPAfterLoginListener)iterator.next();
                            try {
                                listener.onAfterLogin();
                            } catch (Exception e) {
                                Log.e(TAG, e.toString(), e);
                            }
                        }
                    }

                    // The address-book follow runs only when the domain permits contact reading
                    // and the loaded profile enables the address book. Its result is only logged
                    // and never reaches the caller.
                    if (HSPServiceDomainPermission.readContacts()) {
                        HSPMyProfile.loadMyProfile(new HSPMyProfile.HSPLoadMyProfileCB() {
                            @Override
                            public void onMyProfileLoad(HSPMyProfile myProfile, HSPResult result) {
                                if (result.isSuccess() && myProfile.useAddressBook()) {
                                    HSPSocial.followMembersInAddressBook(new HSPSocial.HSPFollowMembersInAddressBookCB() {
                                        @Override
                                        public void onMembersFollow(HSPResult result) {
                                            Log.i(TAG, "login: followMembersInAddressBook:" + result);
                                        }
                                    });
                                }
                            }
                        });
                    }
                    // Replays achievements and ranking scores cached from earlier failed reports,
                    // once for each successful login, when the configuration enables resending.
                    if(mConfiguration.isResendFailedData()){
                        FailedDataCacheManager.reportCachedAchievementIDs();
                        FailedDataCacheManager.reportCachedRankingScores();
                    }

                    // Views are closed only on a manual login and only when the current view is an
                    // auth view. A non-manual login leaves the UI as it is.
                    if (manualLogin && InternalHSPUiUri.isAuthView(HSPUiLauncher.getInstance().getCurrentView())) {
                        HSPUiLauncher.getInstance().closeAllView();
                    }
                } else {
                    // On failure the caller hears first. The stability report then sends the
                    // result code as a decimal string together with its detail, if the domain
                    // permits reporting.
                    if (cb != null) {
                        cb.onLogin(result, LncInfoManager.isPlayable());
                    }
                    if (HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_LOGIN_FAILED", Integer.toString(result.getCode()), result.getDetail());
                    }
                }
                // Cleared on both outcomes, so a later login call takes the full path unless
                // something sets the flag again.
                HSPLoginService.setWelcomeLogin(false);
            }
        };
        return loginHandler;
    }

    /**
     * Runs once on the creation worker, right after construction and while sInstanceLock is held.
     * It initializes shared services and registers the message, game-mate and login-profile
     * handlers.
     */
    final void initialize() {
        HSPInitializer.initialize(mAppContext);
        HSPMessage.registerMessageHandlers();
        HSPGameMate.registerGameMateHandlers();
        // A login profile the server pushes reaches the handler set through setLoginProfileHandler.
        HSPMashupService.putResponseHooker(LoginProfile.nMsgID, new HSPMashupService.ResponseHooker() {
            @Override
            public void onReceiveResponse(int command, byte[] data) {
                // The profile is parsed first. A payload that fails to load is logged and dropped
                // without calling the handler.
                final LoginProfile profile = new LoginProfile();
                try {
                    profile.Load(data, 0);
                } catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                    return;
                }
                // The handler is looked up for each message, and the callback is posted through
                // UiThreadUtil.runOnUiThread instead of running on the thread that delivered the
                // response.
                final HSPSetLoginProfileCB cb = getLoginProfileHandler();
                if (cb != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            cb.onChange(new HSPLoginProfile(profile));
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike getInstance, this reads sInstance without taking sInstanceLock.
     */
    static boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * Asks the server to sync member info for the current member number. The handler is called
     * only when the transport result code is 0, and it receives a MASHUP result built from the
     * answer's header status with no target. Any other transport code is dropped, and the handler
     * is never called.
     */
    final void sendNotifySyncMemberInfo(final HSPResHandler handler) {
        Log.d(TAG, "sendNotifySyncMemberInfo()");
        HSPResHandler resHandler = new HSPResHandler() {
            @Override
            public void onReceive(Object target, HSPResult result, byte[] data) {
                if (result.getCode() == 0) {
                    AnsNotifySyncMemberInfo answer = new AnsNotifySyncMemberInfo();
                    MashupMessageUtil.load(answer, data);
                    result = HSPResult.getResult("MASHUP", answer.header.status);
                    HandlerDelegator.delegateEventHolder(handler, null, result);
                }
            }
        };
        ReqNotifySyncMemberInfo request = new ReqNotifySyncMemberInfo();
        MashupMessageUtil.makeHeader(request.header);
        // The member number is read from the login service when the request is built.
        request.memberNo = this.getMemberNo();
        MashupMessageUtil.request(request, resHandler);
    }
    /**
     * Every add and remove method below follows one rule: a null listener is logged and ignored,
     * and the change is made under that set's own monitor. The change therefore waits for any
     * dispatch of the same set in progress on another thread.
     */
    public void addAfterLoginListener(HSPAfterLoginListener afterListener) {
        Log.i(TAG, "addAfterLoginListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterLoginListenerSet) {
            mAfterLoginListenerSet.add(afterListener);
        }
    }

    public void addAfterLogoutListener(HSPAfterLogoutListener afterListener) {
        Log.i(TAG, "addAfterLogoutListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterLogoutListenerSet) {
            mAfterLogoutListenerSet.add(afterListener);
        }
    }

    public void addAfterMappingToAccountListener(HSPAfterMappingToAccountListener afterListener) {
        Log.i(TAG, "addAfterMappingToAccountListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterMappingToAccountListenerSet) {
            mAfterMappingToAccountListenerSet.add(afterListener);
        }
    }

    public void addAfterResetAccountListener(HSPAfterResetAccountListener afterListener) {
        Log.i(TAG, "addAfterResetAccountListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterResetAccountListenerSet) {
            mAfterResetAccountListenerSet.add(afterListener);
        }
    }

    public void addAfterWithdrawAccountListener(HSPAfterWithdrawAccountListener afterListener) {
        Log.i(TAG, "addAfterWithdrawAccountListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterWithdrawAccountListenerSet) {
            mAfterWithdrawAccountListenerSet.add(afterListener);
        }
    }

    public void addBeforeLoginListener(HSPBeforeLoginListener beforeListener) {
        Log.i(TAG, "addBeforeLoginListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeLoginListenerSet) {
            mBeforeLoginListenerSet.add(beforeListener);
        }
    }

    public void addBeforeLogoutListener(HSPBeforeLogoutListener beforeListener) {
        Log.i(TAG, "addBeforeLogoutListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeLogoutListenerSet) {
            mBeforeLogoutListenerSet.add(beforeListener);
        }
    }

    public void addBeforeMappingToAccountListener(HSPBeforeMappingToAccountListener beforeListener) {
        Log.i(TAG, "addBeforeMappingToAccountListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeMappingToAccountListenerSet) {
            mBeforeMappingToAccountListenerSet.add(beforeListener);
        }
    }

    public void addBeforeResetAccountListener(HSPBeforeResetAccountListener beforeListener) {
        Log.i(TAG, "addBeforeResetAccountListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeResetAccountListenerSet) {
            mBeforeResetAccountListenerSet.add(beforeListener);
        }
    }

    public void addBeforeWithdrawAccountListener(HSPBeforeWithdrawAccountListener beforeListener) {
        Log.i(TAG, "addBeforeWithdrawAccountListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeWithdrawAccountListenerSet) {
            mBeforeWithdrawAccountListenerSet.add(beforeListener);
        }
    }

    Context getAppContext() {
        return mAppContext;
    }

    public HSPConfiguration getConfiguration() {
        return mConfiguration;
    }

    public Activity getGameActivity() {
        return mGameActivity;
    }

    public String getGameID() {
        return mGameID;
    }

    public int getGameNo() {
        return mGameNo;
    }

    public String getGameVersion() {
        return mGameVersion;
    }

    public HSPSetLoginProfileCB getLoginProfileHandler() {
        return mLoginProfileCB;
    }

    /**
     * Deprecated passthrough to the member age stored by the login service.
     */
    @Deprecated
    public int getMemberAge() {
        return HSPLoginService.getMemberAge();
    }

    /**
     * Reads the provider name stored by the provider-based login overload, so the result depends
     * on which provider that overload last saved.
     */
    public String getMemberID() {
        String idProvider = PreferenceUtil.getPreferences().getString("login.oauthprovider", null);
        if (HSPServiceDomain.isIxrorio() && HSPOAuthProvider.NAVER.getName().equals(idProvider)) {
            // A Naver login on Ixrorio returns the stored virtual id only while online. Offline,
            // it falls back to the IDP user id like every other case.
            if (HSPInternalState.isOnline()) {
                return PreferenceUtil.getPreferences().getString("ixrorio.naver.virtualid", null);
            } else {
                return HSPLoginService.getMemberIDPUserID();
            }
        } else {
            return HSPLoginService.getMemberIDPUserID();
        }
    }

    public long getMemberNo() {
        return HSPLoginService.getMemberNo();
    }

    public String getOAuthAccessToken() {
        return HSPSilosService.getOAuthAccessToken();
    }

    public HSPServiceProperties getServiceProperties() {
        return mServiceProperties;
    }

    /**
     * Requests a short-term ticket for this game and member. On transport success the callback
     * gets a LOGINSERVICE result from the answer's header status, plus the ticket and reserved
     * fields. On transport failure it gets a fixed MASHUP result with code 1 and null strings, so
     * the original failure detail is not passed on.
     */
    public void getShortTermTicket(final HSPShortTermTicketCB cb) {
        Log.d(TAG, "getShortTermTicket");

        HSPUiResHandler responseHandler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object target, HSPResult result, byte[] data) {
                if (result.isSuccess()) {
                    AnsGetShortTermTicket answer = new AnsGetShortTermTicket();
                    MashupMessageUtil.load(answer, data);
                    if (cb != null) {
                        cb.onReturnResult(HSPResult.getResult("LOGINSERVICE", answer.header.status), answer.ticket, answer.reserved);
                    }
                } else {
                    if (cb != null) {
                        cb.onReturnResult(HSPResult.getResult("MASHUP", 1), null, null);
                    }
                }
            }
        };

        ReqGetShortTermTicket request = new ReqGetShortTermTicket();
        MashupMessageUtil.makeHeader(request.header);
        // gameNo and memberNo are read through getInstance rather than this, so they come from the
        // published singleton.
        request.gameNo = HSPCore.getInstance().getGameNo();
        request.memberNo = HSPCore.getInstance().getMemberNo();

        MashupMessageUtil.request(request, responseHandler);
    }

    /**
     * getState returns the public HSPState mapping, while getCurrentState below exposes the
     * internal state object itself.
     */
    public HSPState getState() {
        return HSPInternalState.getHSPState();
    }

    public HSPInternalState getCurrentState() {
        return HSPInternalState.getCurrentState();
    }

    /**
     * Returns the login service's session auth data; toString prints this value too.
     */
    public String getTicket() {
        return HSPLoginService.getSessionAuthData();
    }

    /**
     * Transfer keys are supported only in the ObdaNo domain. Elsewhere, a non-null callback is
     * posted with an HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN result and an empty key, and the
     * method returns without contacting the service.
     */
    public synchronized void getTransferkey(final HSPTransferkeyCB transferkeyCB) {
        if (!HSPServiceDomain.isObdaNo()) {
            if (transferkeyCB != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        String transferKey = "";
                        String errorMessage = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
                        transferkeyCB.onTransferkeyResult(HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMessage), transferKey);
                    }
                });
            }
            return;
        }
        // loginType is computed here only for the log line.
        Log.d(TAG, "getTransferkey loginType()-[" + loginType() + "]");
        HSPSilosService.getTransferkey(transferkeyCB);
    }

    /**
     * Login through a chosen provider. hspOAuthProvider must be non-null, because its name is read
     * and stored as the current provider before anything else, even when the welcome shortcut
     * skips the login.
     */
    public void login(Activity activity, HSPOAuthProvider hspOAuthProvider, HSPLoginCB cb) {
        Log.i(TAG, "login(activity=" + activity + ", hspOAuthProvider=" + hspOAuthProvider + ")");
        if (activity == null)
            throw new IllegalArgumentException("activity is null");
        PreferenceUtil.savePreference("login.oauthprovider", hspOAuthProvider.getName());
        // Welcome shortcut: if a welcome login has already completed, the flag is cleared and
        // success is reported at once, with no listeners and no request. cb is called without a
        // null check on this path, so it must be non-null here.
        if (HSPLoginService.isWelcomeLogin()) {
            Log.i(TAG, "Already Welcome Login... " + HSPInternalState.getCurrentState());
            HSPLoginService.setWelcomeLogin(false);
            cb.onLogin(HSPResult.getSuccessResult("LOGINSERVICE"), LncInfoManager.isPlayable());
        } else {
            // The Complete timer starts before beforeLogin, so the time spent in listeners falls
            // inside the measurement.
            ProfilingManager.clearProfileData();
            ProfilingManager.startTimeMeasure("Complete");
            beforeLogin();
            HSPResHandler loginHandler = getLoginResHandler(false, cb);
            HSPLoginService.login(activity, hspOAuthProvider.getName(), loginHandler);
        }
    }

    /**
     * Login with caller-supplied OAuth data, converted to the internal OAuthData form. Unlike the
     * other overloads, it has no welcome shortcut, keeps earlier profiling data and does not store
     * the provider name.
     */
    public void login(Activity activity, HSPOAuthProvider hspOAuthProvider, HSPOAuthData hspOAuthData, HSPLoginCB cb) {
        Log.i(TAG, "login(oAuthProvider=" + hspOAuthProvider + ", oAuthData=" + hspOAuthData);
        if (activity == null)
            throw new IllegalArgumentException("activity is null");

        ProfilingManager.startTimeMeasure("Complete");
        beforeLogin();
        OAuthData oauthData = OAuthData.convertOAuthData(hspOAuthData);
        HSPResHandler loginHandler = getLoginResHandler(false, cb);
        HSPLoginService.login(activity, hspOAuthProvider.getName(), oauthData, loginHandler);
    }

    /**
     * Login without a provider, leaving the choice to the login service. manualLogin goes both to
     * the service and to the reply handler, where true allows an open auth view to be closed on
     * success.
     */
    public void login(Activity activity, boolean manualLogin, HSPLoginCB cb) {
        Log.i(TAG, "login(activity=" + activity + ", manualLogin=" + manualLogin + ")");
        if (activity == null)
            throw new IllegalArgumentException("activity is null");
        if (HSPLoginService.isWelcomeLogin()) {
            Log.i(TAG, "Already Welcome Login... " + HSPInternalState.getCurrentState());
            HSPLoginService.setWelcomeLogin(false);
            cb.onLogin(HSPResult.getSuccessResult("LOGINSERVICE"), LncInfoManager.isPlayable());
        } else {
            ProfilingManager.clearProfileData();
            ProfilingManager.startTimeMeasure("Complete");
            beforeLogin();
            HSPLoginService.login(activity, manualLogin, getLoginResHandler(manualLogin, cb));
        }
    }

    /**
     * Maps the member's id type to an HSPLoginType according to the service domain. The domain
     * checks run in order and the first match wins; an unrecognized string in any branch leaves
     * UNKNOWN. Example: in the ObdaNo branch "linegame" yields LINE (value 9) and "" yields GUEST,
     * while null stays UNKNOWN because "".equalsIgnoreCase(null) is false.
     */
    public HSPLoginType loginType() {
        String authType = null;
        HSPLoginType hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_UNKNOWN;

        // In this branch StringUtil.isEmpty decides GUEST, whereas the later branches use an exact
        // "" comparison.
        if (HSPServiceDomain.isGlobalGameSG()) {
            authType = HSPSilosService.getMemberIDType();
            if ("own".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_GSQAURE;
            else if ("facebook".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_FACEBOOK;
            else if (StringUtil.isEmpty(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_GUEST;
        } else if (HSPServiceDomain.isGlobalGameCN() && HSPServiceDomain.isIdpLogin("facebook")) {
            // Takes the type the silos service has already computed instead of mapping a string.
            // It applies only when the isIdpLogin check also passes; otherwise this domain falls
            // through to the later checks.
            hspLoginType = HSPSilosService.getLoginType();
        } else if (HSPServiceDomain.isObdaNo()) {
            authType = HSPSilosService.getMemberIDType();
            if ("facebook".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_FACEBOOK;
            else if ("neid".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_PAYCO;
            else if ("google".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_GOOGLE;
            else if ("naver".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_NAVER;
            else if ("linegame".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_LINE;
            else if ("ixrorio".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_IXRORIO;
            else if ("360".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_360;
            else if ("baidu".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_BAIDU;
            else if ("xiaomi".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_XIAOMI;
            else if ("uc".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_UC;
            else if ("wan37".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_37;
            else if ("bilibili".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_BILIBILI;
            else if ("flyme".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_FLYME;
            else if ("huawei".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_HUAWEI;
            else if ("oppo".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_OPPO;
            else if ("lenovo".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_LENOVO;
            else if ("anzhi".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_ANZHI;
            else if ("wandou".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_WANDOUJIA;
            else if ("dangle".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_DANGLE;
            else if ("vivo".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_VIVO;

            else if ("".equalsIgnoreCase(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_GUEST;
        } else if (HSPServiceDomain.isKakaoGame()) {
            // This branch reads the member's OAuth provider rather than the member id type.
            authType = HSPSilosService.getMemberOAuthProvider();
            if ("kakao".equals(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_KAKAO;

            else if ("".equalsIgnoreCase(authType))
                hspLoginType = HSPLoginType.HSP_LOGIN_TYPE_GUEST;
        } else {
            // No domain matched: the domain is logged and UNKNOWN is returned.
            Log.e(TAG, "Unsupported service domain : " + HSPServiceDomain.getServiceDomain());
        }
        return hspLoginType;
    }

    /**
     * Logout cancels any pending suspend, fires the before-logout listeners on the calling thread,
     * then asks the login service to log out. The callback receives the result whether or not the
     * logout succeeded.
     */
    public void logout(final HSPLogoutCB cb) {
        Log.i(TAG, "logout()");
        HSPUiResHandler logoutHandler = new HSPUiResHandler() {

            @Override
            public void onReceive(Object targe, HSPResult result, byte[] data) {
                if (result.isSuccess()) {
                    // On success, the cache tables and preferences are wiped before the
                    // after-logout listeners run, so those listeners see the cleared state. Push
                    // unsubscription comes last, and a failure there is only logged.
                    HSPCacheManager.truncateAllTables();
                    PreferenceUtil.clearPrefereces();
                    synchronized (mAfterLogoutListenerSet) {
                        Set set = new LinkedHashSet();
                        set.addAll(mAfterLogoutListenerSet);
                        Iterator iterator = set.iterator();
                        for (; iterator.hasNext(); ) {
                            HSPAfterLogoutListener listener = (HSPAfterLogoutListener)iterator.next();
                            try {
                                listener.onAfterLogout();
                            } catch (Exception e) {
                                Log.e(TAG, e.toString(), e);
                            }
                        }
                    }
                    if (mConfiguration.isUsePush()) {
                        try {
                            HSPPushManager.getInstance().requestUnsubscription(mAppContext);
                        } catch (Exception e) {
                            Log.e(TAG,e.toString(),e);
                        }
                    }
                }
                if (cb != null) {
                    cb.onLogout(result);
                }
            }
        };
        HSPLoginService.cancelSuspend();
        synchronized (mBeforeLogoutListenerSet) {
            Set set = new LinkedHashSet();
            set.addAll(mBeforeLogoutListenerSet);
            Iterator iterator = set.iterator();
            for (; iterator.hasNext(); ) {
                HSPBeforeLogoutListener listener = (HSPBeforeLogoutListener)iterator.next();
                try {
                    listener.onBeforeLogout();
                } catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        }

        // The request goes out only after every before-logout listener has returned.
        HSPLoginService.logout(logoutHandler);
    }

    /**
     * Removing a listener that is not registered does nothing. A removal made during a dispatch on
     * the same thread takes effect from the next event, because dispatch walks a snapshot.
     */
    public void removeAfterLoginListener(HSPAfterLoginListener afterListener) {
        Log.i(TAG, "removeAfterLoginListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterLoginListenerSet) {
            mAfterLoginListenerSet.remove(afterListener);
        }
    }

    public void removeAfterLogoutListener(HSPAfterLogoutListener afterListener) {
        Log.i(TAG, "removeAfterLogoutListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterLogoutListenerSet) {
            mAfterLogoutListenerSet.remove(afterListener);
        }
    }

    public void removeAfterMappingToAccountListener(HSPAfterMappingToAccountListener afterListener) {
        Log.i(TAG, "removeAfterMappingToAccountListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterMappingToAccountListenerSet) {
            mAfterMappingToAccountListenerSet.remove(afterListener);
        }
    }

    public void removeAfterResetAccountListener(HSPAfterResetAccountListener afterListener) {
        Log.i(TAG, "removeAfterResetAccountListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterResetAccountListenerSet) {
            mAfterResetAccountListenerSet.remove(afterListener);
        }
    }

    public void removeAfterWithdrawAccountListener(HSPAfterWithdrawAccountListener afterListener) {
        Log.i(TAG, "removeAfterWithdrawAccountListener()");
        if (afterListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mAfterWithdrawAccountListenerSet) {
            mAfterWithdrawAccountListenerSet.remove(afterListener);
        }
    }

    public void removeBeforeLoginListener(HSPBeforeLoginListener beforeListener) {
        Log.i(TAG, "removeBeforeLoginListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeLoginListenerSet) {
            mBeforeLoginListenerSet.remove(beforeListener);
        }
    }

    public void removeBeforeLogoutListener(HSPBeforeLogoutListener beforeListener) {
        Log.i(TAG, "removeBeforeLogoutListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeLogoutListenerSet) {
            mBeforeLogoutListenerSet.remove(beforeListener);
        }
    }

    public void removeBeforeMappingToAccountListener(HSPBeforeMappingToAccountListener beforeListener) {
        Log.i(TAG, "removeBeforeMappingToAccountListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeMappingToAccountListenerSet) {
            mBeforeMappingToAccountListenerSet.remove(beforeListener);
        }
    }

    public void removeBeforeResetAccountListener(HSPBeforeResetAccountListener beforeListener) {
        Log.i(TAG, "removeBeforeResetAccountListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeResetAccountListenerSet) {
            mBeforeResetAccountListenerSet.remove(beforeListener);
        }
    }

    public void removeBeforeWithdrawAccountListener(HSPBeforeWithdrawAccountListener beforeListener) {
        Log.i(TAG, "removeBeforeWithdrawAccountListener()");
        if (beforeListener == null) {
            Log.w(TAG, "listener is null");
            return;
        }
        synchronized (mBeforeWithdrawAccountListenerSet) {
            mBeforeWithdrawAccountListenerSet.remove(beforeListener);
        }
    }

    /**
     * Asks the login service for a new guest member number when the domain permits, and passes the
     * reply's result to the callback unchanged. When the domain does not permit it, a non-null
     * callback is posted with an unsupported-domain result.
     */
    public synchronized void requestChangeGuestMemberNo(final HSPRequestChangeGuestMemberNoCB cb) {
        Log.i(TAG, "requestChangeGuestMemberNo()");
        if (!HSPServiceDomainPermission.supportChangeGuestMemberNo()) {
            if (cb != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        String errorMessage = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
                        cb.onChangeGuestMemberNo(HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMessage));
                    }
                });
            }
            return;
        }
        HSPLoginService.changeGuestMemberNo(new HSPUiResHandler() {
            @Override
            public void onReceive(Object target, HSPResult result, byte[] data) {
                Log.d(TAG, "requestChangeGuestMemberNo HSPResHandler.onReceive() called");
                if (cb != null) {
                    cb.onChangeGuestMemberNo(result);
                }
            }
        });
    }

    /**
     * Uses HSPMappingType.ID as the default mapping type.
     */
    public synchronized void requestMappingToAccount(HSPRequestMappingToAccountCB cb) {
        Log.i(TAG, "requestMappingToAccount()");
        requestMappingToAccount(HSPMappingType.ID, cb);
    }

    /**
     * Links the current member to an account of the given mapping type. When mapping is supported,
     * all cache tables are truncated before the request is sent, so the cache is emptied even if
     * the mapping later fails. On success, the after-mapping listeners run, member info is synced
     * and all profile properties are flagged as changed; the callback gets the result either way.
     */
    public synchronized void requestMappingToAccount(HSPMappingType mappingType, final HSPRequestMappingToAccountCB cb) {
        Log.i(TAG, "requestMappingToAccount() => " + mappingType);
        if (!HSPServiceDomainPermission.supportMapping()) {
            if (cb != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
                        cb.onIdpIDMap(HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMessage));
                    }
                });
            }
        } else {
            HSPCacheManager.truncateAllTables();
            HSPUiResHandler mapHandler = new HSPUiResHandler() {
                @Override
                public void onReceive(Object target, HSPResult result, byte[] data) {
                    if (result.isSuccess()) {
                        synchronized (mAfterMappingToAccountListenerSet) {
                            Set set = new LinkedHashSet();
                            set.addAll(mAfterMappingToAccountListenerSet);
                            Iterator iterator = set.iterator();
                            for (; iterator.hasNext(); ) {
                                HSPAfterMappingToAccountListener listener = (HSPAfterMappingToAccountListener)iterator.next();
                                try {
                                    listener.onAfterMappingToAccount();
                                } catch (Exception e) {
                                    Log.e(TAG, e.toString(), e);
                                }
                            }
                        }

                        // Sent with a null handler, so nothing here waits for or reports the sync
                        // outcome.
                        sendNotifySyncMemberInfo(null);

                        Log.i(TAG, "requestMappingToAccount HSPMyProfile.notifyMyProfileAllPropertiesChange() called");
                        HSPMyProfile.notifyMyProfileAllPropertiesChange();
                    }
                    if (cb != null) {
                        cb.onIdpIDMap(result);
                    }
                }
            };
            // The before-mapping listeners run after the cache truncation and before the request.
            synchronized (mBeforeMappingToAccountListenerSet) {
                Set set = new LinkedHashSet();
                set.addAll(mBeforeMappingToAccountListenerSet);
                Iterator iterator = set.iterator();
                for (; iterator.hasNext(); ) {
                    HSPBeforeMappingToAccountListener listener = (HSPBeforeMappingToAccountListener)iterator.next();
                    try {
                        listener.onBeforeMappingToAccount();
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
            HSPLoginService.mappingToAccount(mappingType, mapHandler);
        }
    }

    /**
     * Remapping variant, gated by supportRemapping instead of supportMapping. The callback's
     * memberNo is 0 except for the two result codes tested below, and it is also 0 on the
     * unsupported-domain path.
     */
    public synchronized void requestMappingToAccount(HSPMappingType mappingType, boolean useYn, final HSPReMappingAndMemberNoCB cb) {
        Log.i(TAG, "requestMappingToAccount() => " + mappingType);
        if (!HSPServiceDomainPermission.supportRemapping()) {
            if (cb != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String errorMessage = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
                        cb.onIdpIDMap(HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMessage), 0);
                    }
                });
            }
        } else {
            HSPCacheManager.truncateAllTables();
            HSPUiResHandler mapHandler = new HSPUiResHandler() {
                @Override
                public void onReceive(Object target, HSPResult result, byte[] data) {
                    if (result.isSuccess()) {
                        synchronized (mAfterMappingToAccountListenerSet) {
                            Set set = new LinkedHashSet();
                            set.addAll(mAfterMappingToAccountListenerSet);
                            Iterator iterator = set.iterator();
                            for (; iterator.hasNext(); ) {
                                HSPAfterMappingToAccountListener listener = (HSPAfterMappingToAccountListener)iterator.next();
                                try {
                                    listener.onAfterMappingToAccount();
                                } catch (Exception e) {
                                    Log.e(TAG, e.toString(), e);
                                }
                            }
                        }

                        sendNotifySyncMemberInfo(null);

                        Log.i(TAG, "requestMappingToAccount HSPMyProfile.notifyMyProfileAllPropertiesChange() called");
                        HSPMyProfile.notifyMyProfileAllPropertiesChange();
                    }
                    if (cb != null) {
                        // For these two codes, the member number is read from the AppBundle entry
                        // ALREADY_MEMBERNO, and the entry is removed after the callback. Example:
                        // a stored 12345 becomes "12345" and parses to 12345L. A missing or
                        // non-numeric value makes parseLong throw; the exception is swallowed, so
                        // memberNo stays 0.
                        if (result.getCode() == 1310829 || result.getCode() == 1310828) {
                            String sMemberNo = String.valueOf(AppBundle.getBundle("ALREADY_MEMBERNO"));
                            long memberNo = 0;
                            try {
                                memberNo = Long.parseLong(sMemberNo);
                            } catch (Exception e) {
                            }
                            cb.onIdpIDMap(result, memberNo);
                            AppBundle.removeBundle("ALREADY_MEMBERNO");
                        } else {
                            cb.onIdpIDMap(result, 0);
                        }
                    }
                }
            };
            synchronized (mBeforeMappingToAccountListenerSet) {
                Set set = new LinkedHashSet();
                set.addAll(mBeforeMappingToAccountListenerSet);
                Iterator iterator = set.iterator();
                for (; iterator.hasNext(); ) {
                    HSPBeforeMappingToAccountListener listener = (HSPBeforeMappingToAccountListener)iterator.next();
                    try {
                        listener.onBeforeMappingToAccount();
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
            // The flag goes to the service as text: true sends "Y" and false sends "N".
            String useYnStr = useYn ? "Y" : "N";
            HSPLoginService.mappingToAccount(mappingType, useYnStr, mapHandler);
        }
    }

    /**
     * Fetches the server time. The callback gets a Date and the transport result only when both
     * the transport and the answer status are 0. A nonzero answer status yields null with a MASHUP
     * result built from that status, and a transport failure yields null with the transport
     * result. With a null callback the reply is ignored and not parsed.
     */
    public void requestServerUTC(final HSPRequestServerUTCCB utccb) {
        Log.i(TAG, "requestServerUTC");
        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object target, HSPResult result, byte[] data) {
                if (utccb != null) {
                    if (result.isSuccess()) {
                        AnsGetServerGMTTime answer = new AnsGetServerGMTTime();
                        MashupMessageUtil.load(answer, data);

                        if (answer.header.status == 0) {
                            Date date = CalendarUtil.convertString14ToDate(answer.serverGMTTime);
                            utccb.onServerUTCReceive(date, result);
                        } else {
                            utccb.onServerUTCReceive(null, HSPResult.getResult("MASHUP", answer.header.status));
                        }
                    } else {
                        utccb.onServerUTCReceive(null, result);
                    }
                }
            }
        };
        ReqGetServerGMTTime request = new ReqGetServerGMTTime();
        MashupMessageUtil.makeHeader(request.header);
        MashupMessageUtil.request(request, handler);
    }

    /**
     * Resets the account when the domain supports it. It has the same shape as logout:
     * before-listeners, request, then on success a cache and preference wipe, after-listeners and
     * push unsubscription, with the callback told the result in every case. Unlike logout, it does
     * not cancel a pending suspend first.
     */
    public synchronized void resetAccount(final HSPResetAccountCB cb) {
        Log.i(TAG, "resetAccount()");
        if (!HSPServiceDomainPermission.supportResetAccount()) {
            if (cb != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        String errorMessage = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
                        cb.onAccountReset(HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMessage));
                    }
                });
            }
            return;
        }
        HSPUiResHandler resetHandler = new HSPUiResHandler() {

            @Override
            public void onReceive(Object targe, HSPResult result, byte[] data) {
                if (result.isSuccess()) {
                    HSPCacheManager.truncateAllTables();
                    PreferenceUtil.clearPrefereces();
                    synchronized (mAfterResetAccountListenerSet) {
                        Set set = new LinkedHashSet();
                        set.addAll(mAfterResetAccountListenerSet);
                        Iterator iterator = set.iterator();
                        for (; iterator.hasNext(); ) {
                            HSPAfterResetAccountListener listener = (HSPAfterResetAccountListener)iterator.next();
                            try {
                                listener.onAfterResetAccount();
                            } catch (Exception e) {
                                Log.e(TAG, e.toString(), e);
                            }
                        }
                    }
                    if (mConfiguration.isUsePush()) {
                        try {
                            HSPPushManager.getInstance().requestUnsubscription(mAppContext);
                        } catch (Exception e) {
                            Log.e(TAG,e.toString(),e);
                        }
                    }
                }
                if (cb != null) {
                    cb.onAccountReset(result);
                }
            }
        };
        synchronized (mBeforeResetAccountListenerSet) {
            Set set = new LinkedHashSet();
            set.addAll(mBeforeResetAccountListenerSet);
            Iterator iterator = set.iterator();
            for (; iterator.hasNext(); ) {
                HSPBeforeResetAccountListener listener = (HSPBeforeResetAccountListener)iterator.next();
                try {
                    listener.onBeforeResetAccount();
                } catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        }
        HSPLoginService.resetAccount(resetHandler);
    }

    /**
     * Stored with no lock or thread hop. Passing null stops later pushed profiles from being
     * delivered.
     */
    public void setLoginProfileHandler(HSPSetLoginProfileCB cb) {
        mLoginProfileCB = cb;
    }

    /**
     * Asks the login service to suspend and relays its result as it is. beforeLogin and logout
     * both call cancelSuspend before anything else.
     */
    public void suspend(final HSPSuspendCB cb) {
        Log.i(TAG, "suspend()");
        HSPResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object target, HSPResult result, byte[] data) {
                if (cb != null) {
                    cb.onSuspend(result);
                }
            }
        };
        HSPLoginService.requestSuspend(handler);
    }

    /**
     * Except for the game identifiers, every field is fetched live from other services when this
     * is called, including the session ticket.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HSPCore [");
        builder.append("HSPVersion=").append(HSPUtil.getHSPVersion());
        builder.append(", State=").append(getState());
        builder.append(", Ticket=").append(getTicket());
        builder.append(", MemberNo=").append(getMemberNo());
        builder.append(", GameNo=").append(mGameNo);
        builder.append(", GameID=").append(mGameID);
        builder.append(", GameVersion=").append(mGameVersion);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Moves the account with a transfer key. It has the same ObdaNo-only gate and empty-key
     * refusal as getTransferkey; otherwise it hands the callback and key to the silos service.
     */
    public synchronized void transferAccount(final HSPTransferkeyCB transferkeyCB, final String transferKey) {
        if (!HSPServiceDomain.isObdaNo()) {
            if (transferkeyCB != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        String errorMessage = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
                        transferkeyCB.onTransferkeyResult(HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, errorMessage), "");
                    }
                });
            }
            return;
        }
        Log.d(TAG, "transferAccount loginType()-[" + loginType() + "]");
        HSPSilosService.transferAccount(transferkeyCB, transferKey);
    }

    /**
     * Withdraws the account. With ObdaNo and a LINE-type login it refuses at once, calling the
     * callback on the current thread rather than posting it like the other unsupported-domain
     * paths. Otherwise it follows the reset pattern with the withdraw listener sets.
     */
    public synchronized void withdrawAccount(final HSPWithdrawAccountCB cb) {
        Log.i(TAG, "WithdrawAccount()");
        // Compares byte codes. Example: a "linegame" id type maps to LINE, whose value 9 equals
        // HSP_LOGIN_TYPE_LINE's 9, which triggers the refusal.
        if(HSPServiceDomain.isObdaNo() && loginType().getValue() == HSPLoginType.HSP_LOGIN_TYPE_LINE.getValue()){
            Log.i(TAG, "you can't use this api in line login of obdano");
            if (cb != null) {
                cb.onAccountWithdraw(HSPResult.getResult("LINE", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, "you can't use this api"));
            }
            return;
        }
        HSPUiResHandler withdrawHandler = new HSPUiResHandler() {

            @Override
            public void onReceive(Object targe, HSPResult result, byte[] data) {
                if (result.isSuccess()) {
                    HSPCacheManager.truncateAllTables();
                    PreferenceUtil.clearPrefereces();
                    synchronized (mAfterWithdrawAccountListenerSet) {
                        Set set = new LinkedHashSet();
                        set.addAll(mAfterWithdrawAccountListenerSet);
                        Iterator iterator = set.iterator();
                        for (; iterator.hasNext(); ) {
                            HSPAfterWithdrawAccountListener listener = (HSPAfterWithdrawAccountListener)iterator.next();
                            try {
                                listener.onAfterWithdrawAccount();
                            } catch (Exception e) {
                                Log.e(TAG, e.toString(), e);
                            }
                        }
                    }
                    if (mConfiguration.isUsePush()) {
                        try {
                            HSPPushManager.getInstance().requestUnsubscription(mAppContext);
                        } catch (Exception e) {
                            Log.e(TAG,e.toString(),e);
                        }
                    }
                }
                if (cb != null) {
                    cb.onAccountWithdraw(result);
                }
            }
        };
        synchronized (mBeforeWithdrawAccountListenerSet) {
            Set set = new LinkedHashSet();
            set.addAll(mBeforeWithdrawAccountListenerSet);
            Iterator iterator = set.iterator();
            for (; iterator.hasNext(); ) {
                HSPBeforeWithdrawAccountListener listener = (HSPBeforeWithdrawAccountListener)iterator.next();
                try {
                    listener.onBeforeWithdrawAccount();
                } catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        }
        HSPLoginService.withdrawAccount(withdrawHandler);
    }

    /**
     * After-listeners are called only from successful reply handlers, while the before-listener
     * interfaces further down are called before the request is sent.
     */
    public interface HSPAfterLoginListener {
        void onAfterLogin();
    }

    public interface HSPAfterLogoutListener {
        void onAfterLogout();
    }

    public interface HSPAfterMappingToAccountListener {
        void onAfterMappingToAccount();
    }

    public interface HSPAfterResetAccountListener {
        void onAfterResetAccount();
    }

    public interface HSPAfterWithdrawAccountListener {
        void onAfterWithdrawAccount();
    }

    public interface HSPBeforeLoginListener {
        void onBeforeLogin();
    }

    public interface HSPBeforeLogoutListener {
        void onBeforeLogout();
    }

    public interface HSPBeforeMappingToAccountListener {
        void onBeforeMappingToAccount();
    }

    public interface HSPBeforeResetAccountListener {
        void onBeforeResetAccount();
    }

    public interface HSPBeforeWithdrawAccountListener {
        void onBeforeWithdrawAccount();
    }

    /**
     * isLncActivated receives LncInfoManager.isPlayable() at the moment the result is delivered.
     */
    public static interface HSPLoginCB {
        public void onLogin(HSPResult result, boolean isLncActivated);
    }

    /**
     * Login kinds carrying byte codes 1 through 26 in declaration order. No string comparison in
     * loginType yields TOAST or TENCENT, though the branch that returns the silos service's own
     * type may return any constant.
     */
    public static enum HSPLoginType {
        HSP_LOGIN_TYPE_UNKNOWN((byte)1),
        HSP_LOGIN_TYPE_GUEST((byte)2),
        HSP_LOGIN_TYPE_GSQAURE((byte)3),
        HSP_LOGIN_TYPE_FACEBOOK((byte)4),
        HSP_LOGIN_TYPE_KAKAO((byte)5),
        HSP_LOGIN_TYPE_TOAST((byte)6),
        HSP_LOGIN_TYPE_GOOGLE((byte)7),
        HSP_LOGIN_TYPE_NAVER((byte)8),
        HSP_LOGIN_TYPE_LINE((byte)9),
        HSP_LOGIN_TYPE_IXRORIO((byte)10),
        HSP_LOGIN_TYPE_PAYCO((byte)11),
        HSP_LOGIN_TYPE_UC((byte)12),
        HSP_LOGIN_TYPE_BAIDU((byte)13),
        HSP_LOGIN_TYPE_360((byte)14),
        HSP_LOGIN_TYPE_XIAOMI((byte)15),
        HSP_LOGIN_TYPE_TENCENT((byte)16),
        HSP_LOGIN_TYPE_37((byte)17),
        HSP_LOGIN_TYPE_BILIBILI((byte)18),
        HSP_LOGIN_TYPE_FLYME((byte)19),
        HSP_LOGIN_TYPE_HUAWEI((byte)20),
        HSP_LOGIN_TYPE_OPPO((byte)21),
        HSP_LOGIN_TYPE_LENOVO((byte)22),
        HSP_LOGIN_TYPE_ANZHI((byte)23),
        HSP_LOGIN_TYPE_WANDOUJIA((byte)24),
        HSP_LOGIN_TYPE_DANGLE((byte)25),
        HSP_LOGIN_TYPE_VIVO((byte)26),
        ;

        private byte value;

        HSPLoginType(byte b) {
            value = b;
        }

        /**
         * Package-private; withdrawAccount compares these codes rather than the constants.
         */
        byte getValue() {
            return value;
        }
    }

    public static interface HSPLogoutCB {
        void onLogout(HSPResult result);
    }

    /**
     * memberNo is nonzero only when a remapping reply carries one of the two codes checked in
     * requestMappingToAccount and the stored number parses.
     */
    public static interface HSPReMappingAndMemberNoCB {
        void onIdpIDMap(HSPResult result, long memberNo);
    }

    public static interface HSPRequestChangeGuestMemberNoCB {
        void onChangeGuestMemberNo(HSPResult result);
    }

    public static interface HSPRequestMappingToAccountCB {
        void onIdpIDMap(HSPResult result);
    }

    /**
     * data is null whenever the result is not a full success of both transport and answer status.
     */
    public static interface HSPRequestServerUTCCB {
        public void onServerUTCReceive(Date data, HSPResult result);
    }

    public static interface HSPResetAccountCB {
        void onAccountReset(HSPResult result);
    }

    public static interface HSPSetLoginProfileCB {
        public void onChange(HSPLoginProfile profile);
    }

    /**
     * ticket and reserved are null after a transport failure.
     */
    public static interface HSPShortTermTicketCB {
        void onReturnResult(HSPResult result, String ticket, String reserved);
    }

    public static interface HSPSuspendCB {
        void onSuspend(HSPResult result);
    }

    /**
     * transferkey is empty on the unsupported-domain paths; otherwise the silos service supplies
     * it.
     */
    public static interface HSPTransferkeyCB {
        void onTransferkeyResult(HSPResult result, String transferkey);
    }

    public static interface HSPWithdrawAccountCB {
        void onAccountWithdraw(HSPResult result);
    }
}
