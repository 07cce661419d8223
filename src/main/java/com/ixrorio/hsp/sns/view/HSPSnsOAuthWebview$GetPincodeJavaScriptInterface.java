package com.ixrorio.hsp.sns.view;

import android.webkit.JavascriptInterface;

import com.ixrorio.hsp.util.Log;

public class HSPSnsOAuthWebview$GetPincodeJavaScriptInterface {
    final HSPSnsOAuthWebview oAuthWebview;

    public HSPSnsOAuthWebview$GetPincodeJavaScriptInterface(HSPSnsOAuthWebview hspSnsOAuthWebview) {
        this.oAuthWebview = hspSnsOAuthWebview;
    }

    @JavascriptInterface
    public void getPinCode(String a_pinCode) {
        this.oAuthWebview.setPreviousViewShow();
        if (a_pinCode.length() > 0) {
            Log.i("HSPSnsOAuthWebview", "PIN :: " + a_pinCode);
            this.oAuthWebview.getUiUri().setParameter("pinCode", a_pinCode);
            this.oAuthWebview.closeView();
            return;
        }
        Log.i("HSPSnsOAuthWebview", "AccessToken :: get Pin Failed....");
    }
}
