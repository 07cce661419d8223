/*
 * Runs an OAuth login page inside an HSPWebView and returns the result through parameters on the
 * view's UI URI. The constructor reads idpCode and redirectUrl, clears all cookies and registers a
 * JavaScript bridge named sns. For the HSP_IDP_FACEBOOK code, onPageStarted takes an access token
 * from the redirect URL. For HSP_IDP_TWITTER, either onPageStarted takes an oauth_verifier from
 * the redirect URL, or onPageFinished runs script that hands the page's PIN to
 * GetPincodeJavaScriptInterface.getPinCode. Each of these paths marks the previous view with
 * _history=true and closes this view.
 */
package com.ixrorio.hsp.sns.view;

import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPDetailedProfile.HSPIDPCode;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.view.HSPWebView;
import com.ixrorio.hsp.util.Log;

public class HSPSnsOAuthWebview extends HSPWebView {
    private static final String JS_INTERFACE_NAME_SNS = "sns";
    private static final String TAG = "HSPSnsOAuthWebview";
    private String mIdpCode = null;
    private String mRedirectUrl = null;

    public HSPSnsOAuthWebview(HSPUiUri a_hspUiUri) {
        super(a_hspUiUri);
        Log.v(TAG, "WebPageView: title=" + this.mWebView.getTitle());
        this.mIdpCode = a_hspUiUri.getParameter("idpCode");
        this.mRedirectUrl = a_hspUiUri.getParameter("redirectUrl");
        // A missing redirectUrl becomes the empty string, and since every string starts with "",
        // the redirect checks in onPageStarted then match any page URI.
        if (this.mRedirectUrl == null) {
            this.mRedirectUrl = "";
        }
        CookieSyncManager.createInstance(ResourceUtil.getContext());
        // Removing every cookie means the provider's page sees no session left by an earlier
        // login.
        CookieManager.getInstance().removeAllCookie();
        this.mWebView.addJavascriptInterface(new GetPincodeJavaScriptInterface(this), JS_INTERFACE_NAME_SNS);
    }

    /**
     * Shared by all result paths, including the JavaScript bridge, so the previous view gets
     * _history=true before this one closes; with no previous view it does nothing.
     */
    final void setPreviousViewShow() {
        if (getPreviousView() != null) {
            getPreviousView().setParameter("_history", "true");
        }
    }

    @Override
    protected void onBackButtonPressed() {
        super.onBackButtonPressed();
        closeView();
    }

    @Override
    protected void onPageFinished(WebView a_view, String a_pageUri) {
        super.onPageFinished(a_view, a_pageUri);
        Log.d(TAG, "onPageFinished : " + a_pageUri);
        // mIdpCode must be non-null here; the script passes the innerHTML of the first code
        // element on the page to getPinCode through the bridge registered as sns.
        if (this.mIdpCode.equals(HSPIDPCode.HSP_IDP_TWITTER.getName())) {
            a_view.loadUrl("javascript:window.sns.getPinCode(document.getElementsByTagName('code')[0].innerHTML);");
        }
    }

    @Override
    public void onPageStarted(WebView a_view, String a_pageUri, Bitmap a_favicon) {
        super.onPageStarted(a_view, a_pageUri, a_favicon);
        Log.d(TAG, "onPageStarted : " + a_pageUri);
        int index;
        String access_token;
        if (this.mIdpCode.equals(HSPIDPCode.HSP_IDP_FACEBOOK.getName()) && a_pageUri.startsWith(this.mRedirectUrl)) {
            setPreviousViewShow();
            index = a_pageUri.indexOf("access_token=");
            if (index >= 0) {
                // Example: for a URI ending "#access_token=ABC&expires_in=3600", the first
                // substring gives "ABC&expires_in=3600"; lastIndexOf("expires_in=") is 4, minus 1
                // is 3, so the token is "ABC" without the separator.
                access_token = a_pageUri.substring("access_token=".length() + index);
                access_token = access_token.substring(0, access_token.lastIndexOf("expires_in=") - 1);
                getUiUri().setParameter("accessToken", access_token);
                closeView();
            } else {
                // A redirect with no access_token still closes the view, leaving accessToken unset
                // on the UI URI.
                closeView();
            }
        } else if (this.mIdpCode.equals(HSPIDPCode.HSP_IDP_TWITTER.getName()) && a_pageUri.startsWith(this.mRedirectUrl) && a_pageUri.indexOf("oauth_verifier=") >= 0) {
            index = a_pageUri.indexOf("oauth_verifier=");
            // Everything after oauth_verifier= is kept, including any query parameters that follow
            // it.
            String str = a_pageUri.substring("oauth_verifier=".length() + index);
            getUiUri().setParameter("accessVerifier", str);
            setPreviousViewShow();
            closeView();
        }
    }

    public static class GetPincodeJavaScriptInterface {
        final HSPSnsOAuthWebview oAuthWebview;

        public GetPincodeJavaScriptInterface(HSPSnsOAuthWebview hspSnsOAuthWebview) {
            this.oAuthWebview = hspSnsOAuthWebview;
        }

        @JavascriptInterface
        public void getPinCode(String a_pinCode) {
            this.oAuthWebview.setPreviousViewShow();
            // An empty PIN leaves the view open, although setPreviousViewShow has already run.
            if (a_pinCode.length() > 0) {
                Log.i("HSPSnsOAuthWebview", "PIN :: " + a_pinCode);
                this.oAuthWebview.getUiUri().setParameter("pinCode", a_pinCode);
                this.oAuthWebview.closeView();
                return;
            }
            Log.i("HSPSnsOAuthWebview", "AccessToken :: get Pin Failed....");
        }
    }
}
