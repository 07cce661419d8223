/*
 * Stores auth.agreement as true in the game activity's package preferences. It then acts on
 * whether the configuration enables Joga. With Joga, it builds the auth.welcome view uri, passes
 * it to HSPSilosService.getIxrorioJapanWelcomeURI, launches the view and reports success to the
 * callback. Without Joga, it closes the current view and never invokes the callback.
 */
package com.ixrorio.hsp.webclient.hsplsp;

import android.content.SharedPreferences;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

public final class LaunchWelcomeViewHandler implements HSPWebClientHandler {

    private static final String TAG = "LaunchWelcomeViewHandler";
    
    public LaunchWelcomeViewHandler() {
    }

    @Override
    public void process(String url, final HSPWebClientCB callback) {
        Log.d(TAG, "process");
        SharedPreferences prefs = PreferenceUtil.getPreferencesWithPackageNm(HSPCore.getInstance().getGameActivity());
        SharedPreferences.Editor edit = prefs.edit();
        // commit writes synchronously, so the getBoolean in the log reads back the value just
        // stored.
        if(edit != null){
            edit.putBoolean("auth.agreement", true);
            edit.commit();
            Log.d(TAG, "agreement accept!!"+ prefs.getBoolean("auth.agreement", false));            
        }
        
        if(HSPCore.getInstance().getConfiguration().isUseJoga()){
            HSPUiUri uiuri = HSPUiFactory.getUiUri("auth.welcome");
            // The uiuri is passed to getIxrorioJapanWelcomeURI before it is launched.
            HSPSilosService.getIxrorioJapanWelcomeURI(uiuri);
            // The launch comes after getIxrorioJapanWelcomeURI, so anything that call sets on
            // uiuri is in place when the view opens.
            HSPUiLauncher.getInstance().launch(uiuri);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(null, HSPResult.getSuccessResult("LOGINSERVICE"));
                }
            });
        }else{
            // This branch returns without calling the callback, so a caller waiting on it gets no
            // result.
            HSPUiLauncher.getInstance().closeCurrentView();
        }
    }
}
