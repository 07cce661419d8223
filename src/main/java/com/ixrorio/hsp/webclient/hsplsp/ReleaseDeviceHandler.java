/*
 * Releases the device through the asynchronous HSPLoginService.releaseDevice call, with the url
 * left unread. The response handler closes the progress dialog and shows an error alert when the
 * result is not a success. It then posts the result to the callback on the UI thread. The callback
 * receives the result in both cases, so the caller must check it.
 */
package com.ixrorio.hsp.webclient.hsplsp;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * <code>ReleaseDeviceHandler</code>는 디바이스 해제 핸들러 입니다.
 * 
 *
 */
public final class ReleaseDeviceHandler implements HSPWebClientHandler {

    private static final String TAG = "ReleaseDeviceHandler";

    @Override
    public void process(String url, final HSPWebClientCB callback) {
        //show progress dialog
        DialogManager.showProgressDialog(false);
        HSPLoginService.releaseDevice(new HSPResHandler() {
            
            @Override
            public void onReceive(Object target, final HSPResult result, byte[] response) {
                DialogManager.closeProgressDialog();
                Log.d(TAG, TAG + ": releaseDevice() " + result.getCode());
                
                // The alert is raised before the callback is posted, so on failure the user sees
                // the error whatever the caller then does with the result.
                if (!result.isSuccess()) {
                    HSPResultUtil.showErrorAlertDialog(result);
                }
                //return
                UiThreadUtil.runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        Log.d(TAG, TAG + ": releaseDevice() callback call");
                        // As in the other handlers, the first argument is null and the outcome
                        // travels in result.
                        callback.onResult(null, result);
                    }
                });
            }
            
        });
    }

}
