/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (the
 * Play services library is not available here). Play services are reported missing.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * @return ConnectionResult.SERVICE_MISSING: there are no Play services on this host
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    /**
     * A dialog telling that Play services are missing; its only button cancels it.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ").")
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .create();
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
