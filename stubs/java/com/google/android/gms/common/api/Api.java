/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (the Play services
 * library is not available here). A named API a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String toString() {
        return mName;
    }
}
