/*
 * Google Play Games login service, registered in ToastLoginService.mIdpLoginMap under the GOOGLE
 * provider name. initialize registers the Google login view, probes for the Play Games classes
 * and, if they are present, has the shared GameHelper built on the main thread. getGameHelper
 * creates that static helper lazily from the game activity, with debug logging when the debug
 * level is "HIGH". logout signs out of Google and drops the helper, so the next getGameHelper call
 * builds a new one. The static result type records the Google sign-in state that other classes set
 * and read.
 */
package com.cynebex.hsp.auth.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.example.games.basegameutils.GameHelper;
import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.util.Log;
import com.cynebex.hsp.auth.login.view.GoogleLoginView;

public final class OneBuildLoginService extends IdpLoginServiceAbstract {
    private static final String TAG = "OneBuildLoginService";

    /**
     * Static and shared; created on first use and reset to null by logout.
     */
    private static GameHelper mHelper = null;
    private static boolean isGoogleSupport = false;
    private static GGLoginResultType ggloginResultType = GGLoginResultType.INIT;

    private String mApp2AppClassNm = null;

    public static GameHelper getGameHelper() {
        // Created lazily from the current game activity; later calls return the same helper until
        // logout drops it.
        if (mHelper == null) {
            Activity activity = HSPCore.getInstance().getGameActivity();

            mHelper = new GameHelper(activity, 3);

            HSPConfiguration config = HSPConfiguration.getInstance(activity);

            if ("HIGH".equals(config.getDebugLevel())) {
                mHelper.enableDebugLog(true);
            }
        }
        return mHelper;
    }

    public static GGLoginResultType getLoginResultType() {
        return ggloginResultType;
    }

    /**
     * Each step has its own try, so a failing signOut does not skip onStop. getGameHelper creates
     * a helper here if none exists.
     */
    public static void googleLogout() {
        Log.d(TAG, "googleLogout");
        try {
            getGameHelper().signOut();
        } catch (Exception e) {
            Log.e(TAG, "logout error", e);
        }

        try {
            getGameHelper().onStop();
        } catch (Exception e0) {
            Log.e(TAG, "logout error", e0);
        }
    }

    public static boolean isGoogleSupport() {
        return isGoogleSupport;
    }

    public static void setGGLoginResultType(GGLoginResultType type) {
        Log.d(TAG, "setLoginResultType : " + type);
        ggloginResultType = type;
    }

    @Override
    public void initialize(Context context) {
        Log.d(TAG, "initialize");

        mApp2AppClassNm = GoogleLoginView.class.getName();
        HSPUiFactory.registerUiUri(
            "auth.login.google",
                mApp2AppClassNm,
            "_gnbShow=false&_history=false&_topbarShow=false");
        // Google support depends on the Play Games classes being present
        try {
            // A missing class throws ClassNotFoundException, which the catch below turns into no
            // Google support.
            Class.forName("com.google.android.gms.games.Games");
            isGoogleSupport = true;
        } catch (Exception ex) {
            isGoogleSupport = false;
        }

        if (isGoogleSupport) {
            Handler handler = new Handler(Looper.getMainLooper());
            // A zero delay still queues the work, so the helper is built on the main thread after
            // initialize returns.
            handler.postDelayed(new Runnable() {
                public void run() {
                    OneBuildLoginService.getGameHelper();
                }
            }, 0L);
        }
        // Registered whether or not Google support was found.
        ToastLoginService.mIdpLoginMap.put(HSPOAuthProvider.GOOGLE.getName(), this);
    }

    @Override
    public HSPResult logout() {
        Log.d(TAG, "logout");
        HSPResult ret = super.logout();

        // mHelper is checked first, so this call to getGameHelper never creates a new helper just
        // to sign out.
        if ((mHelper != null) && (isGoogleSupport)
                && (getGameHelper().isSetupDone())) {
            googleLogout();
            mHelper = null;
        }

        // The welcome flag is cleared even when Google sign-out was skipped.
        HSPLoginService.setWelcomeLogin(false);

        return ret;
    }

    @Override
    public HSPResult withdrawAccount() {
        Log.d(TAG, "withdrawAccount");
        // The flag is set on the helper, creating it if needed, before the base withdrawal runs.
        getGameHelper().mIsHSPWithdrawCall = true;

        return super.withdrawAccount();
    }

    public static enum GGLoginResultType {
        INIT(1), NOT_GOOGLE_SIGN(2), NOT_HSP_LOGIN(3);

        private final int mValue;

        private GGLoginResultType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
