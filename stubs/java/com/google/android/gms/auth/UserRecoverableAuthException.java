/*
 * Stand-in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException
 * (the Play services library is not available here).
 */
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * A token request the user could fix through the intent it carries.
 */
public class UserRecoverableAuthException extends Exception {

    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent == null ? null : new Intent(mIntent);
    }
}
