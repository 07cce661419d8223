/*
 * Shows a popup web page and closes it once a loaded URL contains the urlmatchConditionClose
 * parameter, reporting the outcome through AppBundle keys. onPageFinished inspects that URL to set
 * feedSuccess, userCancel, or error_code and error_msg with feedSuccess false; pressing back sets
 * userCancel and closes.
 */
package com.ixrorio.hsp.sns.view;

import android.webkit.WebView;

import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.view.HSPWebView;
import com.ixrorio.hsp.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HSPSnsPopupWebView extends HSPWebView {
    private static final String TAG = "HSP SnsPopupWebView";
    private String mCloseConditionVal = null;
    private String mIdpCode = null;

    public HSPSnsPopupWebView(HSPUiUri a_hspUiUri) {
        super(a_hspUiUri);
        this.mIdpCode = a_hspUiUri.getParameter("idpCode");
        this.mCloseConditionVal = a_hspUiUri.getParameter("urlmatchConditionClose");
        this.mWebView.setScrollBarStyle(0);
        Log.d(TAG, "HSPSnsPopupWebView 생성자 호출!!!");
    }

    private boolean checkCloseView(WebView a_view, String a_pageUri) {
        Log.d(TAG, "checkCloseView : " + this.mCloseConditionVal);
        // With no urlmatchConditionClose parameter this is false for every page, so no page load
        // closes the view.
        return (this.mCloseConditionVal != null && a_pageUri.contains(this.mCloseConditionVal)) ? true : false;
    }

    @Override
    protected void onBackButtonPressed() {
        super.onBackButtonPressed();
        AppBundle.setBundle("userCancel", new Boolean(true));
        closeView();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onPageFinished(WebView a_view, String a_pageUri) {
        Log.d(TAG, "onPageFinished : " + a_pageUri);
        super.onPageFinished(a_view, a_pageUri);
        if (checkCloseView(a_view, a_pageUri)) {
            Matcher matcher;
            // The checks run in this order, so a URL containing both success?request= and
            // error_code counts only as a success.
            if (a_pageUri.contains("success?request=")) {
                AppBundle.setBundle("feedSuccess", true);
            } else if (a_pageUri.contains("fbconnect://success")) {
                AppBundle.setBundle("userCancel", new Boolean(true));
            } else if (a_pageUri.contains("error_code")) {
                String errorCode = null;
                String errorMsg = null;
                // Example: "...error_code=190&error_msg=Invalid%20token" gives groups 190 and
                // Invalid, since \w+ stops at the first non-word character; a URL without
                // error_msg right after error_code stores nothing.
                Pattern pattern = Pattern.compile("error_code=(\\w+)&error_msg=(\\w+)");
                matcher = pattern.matcher(a_pageUri);
                if (pattern.matcher(a_pageUri).find()) {
                    // This matcher has not been used yet, because the check above built its own;
                    // the loop keeps the last pair when several appear.
                    while (matcher.find()) {
                        errorCode = matcher.group(1);
                        errorMsg = matcher.group(2);
                    }
                    AppBundle.setBundle("error_code", errorCode);
                    AppBundle.setBundle("error_msg", errorMsg);
                    AppBundle.setBundle("feedSuccess", false);
                }
            }
            // Any URL meeting the close condition closes the view, even when none of the branches
            // above stored a result.
            closeView();
        }
    }
}
