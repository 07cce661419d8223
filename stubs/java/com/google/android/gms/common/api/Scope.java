/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Scope (the Play services
 * library is not available here). An OAuth scope a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Scope {

    private final String mUri;

    public Scope(String uri) {
        mUri = uri;
    }

    public String toString() {
        return mUri;
    }
}
