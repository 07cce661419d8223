package com.ixrorio.hsp.webclient.hsplsp;

import android.content.DialogInterface;
import android.net.Uri;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient.HSPWebClientCB;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandler;

/**
 * <code>MappingDeviceToIDPIDHandler</code> 는 idp mapping 핸들러 입니다.
 * 
 *
 */
public final class MappingDeviceToIDPIDHandler implements HSPWebClientHandler {
    
    private static final String TAG = "MappingDeviceToIDPIDHandler";

    public MappingDeviceToIDPIDHandler() {
    }

    @Override
    public void process(String url, final HSPWebClientCB callback) {

        final Uri uri = Uri.parse(url);
        Log.w(TAG, "uri: " + uri);
        
        //IDP/Device 매핑 - 한게임EX
        String token = uri.getQueryParameter("NID");
        // Both query values are passed as read. A missing NID or IDPAuthData reaches
        // createIxrorioExOAuthData as null.
        OAuthData oauthData = OAuthData.createIxrorioExOAuthData(uri.getQueryParameter("IDPAuthData"), token);
        
        //show progress dialog
        DialogManager.showProgressDialog(false);

        //IDP에 Device UID 매핑 API 호출(Silos)
        final HSPResult result = HSPSilosService.mapByOAuth("ixrorioEx", oauthData);
        
        //close progress dialog
        DialogManager.closeProgressDialog();
        // mapByOAuth returns its result directly, so the dialog is already closed before any error
        // alert appears.
        Log.d(TAG, "mapByOAuth() = " + result);
        
        if (result.isSuccess()) {
            //IDP Mapping 성공
            HSPUiLauncher.getInstance().closeCurrentView();
        } else {
            // For Ixrorio toast games, the current view closes once the failure alert is
            // dismissed. Otherwise, the view stays open under the alert.
            if(HSPServiceDomain.isIxrorio() && LncInfoManager.isObdaNo()){
                HSPResultUtil.showErrorAlertDialog(result, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //IDP Mapping 실패시 현재 뷰를 닫는다
                        HSPUiLauncher.getInstance().closeCurrentView();
                    }
                });
            }else{
                HSPResultUtil.showErrorAlertDialog(result);
            }
        }
        
        // The callback receives the result on both success and failure. It is posted without
        // waiting for the alert to be dismissed.
        UiThreadUtil.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                callback.onResult(null, result);
            }
        });
    }

}
