/*
 * Opens the profile.userprofile view for the member number in the url's sno query value and
 * reports success to the callback at once.
 */
package com.ixrorio.hsp.webclient.hsplsp;

import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * Show the game member's base profile.
 * 
 *
 */
public final class ShowUserProfileHandler implements HSPWebClientHandler {
    
    
    private static final String KEY_SNO = "sno";

    @Override
    public void process(String url, final HSPWebClientCB callback) {
        //Get MemberNo from url
        Uri uri = Uri.parse(url);
        HSPUiUri viewUri = HSPUiFactory.getUiUri("profile.userprofile");
        // When sno is missing, getQueryParameter returns null and that null is set as memberNo,
        // and the view still launches.
        viewUri.setParameter("memberNo", uri.getQueryParameter(KEY_SNO));
        HSPUiLauncher.getInstance().launch(viewUri);
        // Success is reported as soon as launch returns, so it does not reflect anything the
        // profile view does later.
        final HSPResult result = HSPResult.getSuccessResult("WEBCLIENTSERVICE");
        UiThreadUtil.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                callback.onResult(null, result);
            }
        });
    }

}
