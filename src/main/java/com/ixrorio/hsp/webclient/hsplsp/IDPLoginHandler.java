/*
 * Logs in through the ixrorioEx OAuth provider using the url's NID and IDPAuthData query values.
 * The values are wrapped in OAuthData and sent with HSPSilosService.loginByOAuth. That call
 * returns its HSPResult directly, so process waits on it while the progress dialog is up. The
 * result is then posted to the callback on the UI thread, and views are closed according to the
 * result code.
 */
package com.ixrorio.hsp.webclient.hsplsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * <code>IDPLoginHandler</code>는 IDP 인증 핸들러 입니다.
 * 
 *
 */
public final class IDPLoginHandler implements HSPWebClientHandler {
    private static final String TAG = "IDPLoginHandler";

    public IDPLoginHandler() {
    }

    @Override
    public void process(String url, final HSPWebClientCB callback) {
        final Uri uri = Uri.parse(url);
        Log.w(TAG, "uri: " + uri);

        //IDP/Device 인증 - 한게임EX
        String token = uri.getQueryParameter("NID");
        // Both query values are passed as read. A missing NID or IDPAuthData reaches
        // createIxrorioExOAuthData as null.
        OAuthData oauthData = OAuthData.createIxrorioExOAuthData(uri.getQueryParameter("IDPAuthData"), token);

        //show progress dialog
        DialogManager.showProgressDialog(false);

        //IDP OAuth API 호출 (Silos)
        final HSPResult result = HSPSilosService.loginByOAuth("ixrorioEx", oauthData);

        DialogManager.closeProgressDialog();
        
        Log.d(TAG, "loginByOAuth() " + result.getCode());
        
        // The callback is posted before any view is closed below.
        UiThreadUtil.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                callback.onResult(null, result);
            }
        });
        // Each of these four codes closes every open view. This check is separate from the success
        // check that follows, so a code that met both would take both paths.
        if(result.getCode() ==  -2130706321
                || result.getCode() == 1310831
                || result.getCode() ==  -2130706320
                || result.getCode() == 1310832)
        {
            HSPUiLauncher.getInstance().closeAllView();    
        }

        // On success only the current view closes, and the welcome-login flag is set through
        // HSPLoginService.
        if (result.isSuccess()) {
            HSPUiLauncher.getInstance().closeCurrentView();
            HSPLoginService.setWelcomeLogin(true);
        }
    }
}
