/*
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil (the Play
 * services library is not available here). No token can be had without Play services.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws UserRecoverableAuthException, IOException {
        throw new IOException("Google Play services are not available");
    }

    public static void clearToken(Context context, String token) throws IOException {
    }
}
