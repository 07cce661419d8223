/*
 * Callback that LoginUtil.loginByOAuthWithTokenUrl drives when the token page does not return a
 * usable token. Subclasses override onOAuthLoginListener and onIdpLogout, which do nothing by
 * default. onProcessError with null reports the shared LoginUtil failure result; with JSON it
 * opens the web login view at redirectURL and registers a close listener that reports a user
 * cancel. The static mLoginWeblock is taken after the view is launched and released by that
 * listener or by the error path.
 */
package com.cynebex.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginUtilCB {
    private static final String TAG = "LoginUtilCB";

    /**
     * Static and shared by all instances. Each redirect creates it anew before the web view opens.
     */
    static MutexLock mLoginWeblock;

    protected void onOAuthLoginListener(HSPResult result) {}

    protected void onIdpLogout() {}

    /**
     * A null json means a plain failure; a non-null json is a redirect that must contain
     * redirectURL.
     */
    protected void onProcessError(JSONObject json) {
        Log.d(TAG, "there is error in getOAuthToken");

        if (json == null) {
            onIdpLogout();

            HSPSilosService.setLoginResult(LoginUtil.mResultObj);
            LoginUtil.handleResult(LoginUtil.mResultObj);

        } else {
            try {
                mLoginWeblock = MutexLock.createLock();
                // The listener gets the shared failure result before the web view opens, not the
                // outcome of the web login.
                onOAuthLoginListener(LoginUtil.mResultObj);

                final HSPUiUri uiUri = HSPUiFactory.getUiUri("auth.login.webview");
                uiUri.setParameter("weburl", json.getString("redirectURL"));
                // Asks the launcher to close the current view and show the top bar for the web
                // login page.
                uiUri.setParameter("_closecurrentview", "true");
                uiUri.setParameter("_topbarShow", "true");

                DialogManager.closeAllProgressDialog();
                HSPUiLauncher.getInstance().launch(uiUri);

                ViewEventManager
                        .addCloseViewEventListener(new ViewEventManager.CloseViewEventListener()
                        {
                            public void onCloseView(HSPUiUri requestUri) {
                                // Only react to the web login view or to closing all views
                                if (requestUri != null && requestUri != uiUri) {
                                    return;
                                }

                                // Unlocks the lock, then removes this listener so it reacts to
                                // only one close.
                                mLoginWeblock.unlock();
                                Log.d(TAG, "CloseViewEvent.onCloseView: " + requestUri);
                                ViewEventManager.removeCloseViewEventListener(this);

                                // Closing the web view counts as a user cancel; the views are
                                // closed before handleResult reports the cancel result.
                                HSPResult ret = HSPResult.getResult("LOGINSERVICE",
                                        16389, "cancel by User");
                                HSPSilosService.setLoginResult(ret);

                                onIdpLogout();

                                HSPUiLauncher.getInstance().closeAllView();
                                LoginUtil.handleResult(ret);
                            }
                        });
                // Taken only after the listener is registered, so the close event that unlocks it
                // is already being watched.
                mLoginWeblock.lock();
            } catch (JSONException e0) {
                // A missing redirectURL throws after the lock was created, so it is released and
                // the failure is reported as in the null case, then the views close.
                mLoginWeblock.unlock();
                Log.e(TAG, e0.getMessage());

                HSPSilosService.setLoginResult(LoginUtil.mResultObj);
                LoginUtil.handleResult(LoginUtil.mResultObj);

                onIdpLogout();
                HSPUiLauncher.getInstance().closeAllView();
            }
        }
    }
}
