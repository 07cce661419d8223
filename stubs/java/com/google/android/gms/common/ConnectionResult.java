/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (the Play
 * services library is not available here). Only the members the project calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Outcome of a connection attempt to Google Play services.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * There is no resolution without Play services: always throws.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution for error " + mErrorCode);
    }

    public String toString() {
        return "ConnectionResult{statusCode=" + mErrorCode + "}";
    }
}
