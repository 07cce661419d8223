/*
 * Opens the OAuth login view for the provider named in the url's provider query value and reports
 * success to the callback. If provider is absent, no view is launched, yet the callback still
 * receives a success result. A success here therefore means the request was handled, not that a
 * login took place.
 */
package com.ixrorio.hsp.webclient.hsplsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class LaunchOAuthLoginViewHandler implements HSPWebClientHandler {

    private static final String TAG = "LaunchOAuthLoginViewHandler";

    public LaunchOAuthLoginViewHandler() {
    }

    @Override
    public void process(String url, final HSPWebClientCB callback) {
        Uri uri = Uri.parse(url);

        //OAuth Provider Name
        String providerName = uri.getQueryParameter("provider");
        Log.d(TAG, "OAuth Provider: " + providerName);

        HSPUiUri uiuri = null;
        // A null provider skips building the auth.login.oauth view. When a provider is given, the
        // view receives its name as oAuthProviderName.
        if (providerName != null) {
            //create uiuri
            uiuri = HSPUiFactory.getUiUri("auth.login.oauth");
            //OAuthLoginView parameter
            uiuri.setParameter("oAuthProviderName", providerName);
            HSPUiLauncher.getInstance().launch(uiuri);
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The success result is tagged LOGINSERVICE and is sent on both paths above.
                callback.onResult(null, HSPResult.getSuccessResult("LOGINSERVICE"));
            }
        });
    }
}
