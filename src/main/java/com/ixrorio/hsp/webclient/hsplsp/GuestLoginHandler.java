/*
 * Runs a guest login for a web client request without reading the url. A progress dialog covers
 * the asynchronous HSPLoginService.guestLogin call. Its handler closes the dialog, logs the code
 * and hands the HSPResult to the callback on the UI thread.
 */
package com.ixrorio.hsp.webclient.hsplsp;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * 
 * <code>GuestLoginHandler</code>는 게스트 로그인 API 핸들러 입니다.
 *
 */
public final class GuestLoginHandler implements HSPWebClientHandler {

    private static final String TAG = "GuestLoginHandler";

    @Override
    public void process(String url, final HSPWebClientCB callback) {
        //show progress dialog
        DialogManager.showProgressDialog(false);
        HSPLoginService.guestLogin(new HSPResHandler() {
            
            @Override
            public void onReceive(Object target, final HSPResult result, byte[] response) {
                // The dialog was shown before guestLogin started, so closing it here ties its
                // lifetime to the pending request.
                DialogManager.closeProgressDialog();
                Log.d(TAG, TAG + ": guestLogin() " + result.getCode());
                //return
                UiThreadUtil.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // The callback gets a null first argument, and success or failure is read
                        // from result alone.
                        callback.onResult(null, result);
                    }
                });
            }
            
        });
    }

}
