/*
 * Stand-in for Google Play services' com.google.android.gms.plus.Plus (the Play services library
 * is not available here). The account name needs a connected client, which never exists here.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {

    public interface Account {
        String getAccountName(GoogleApiClient client);
    }

    public static final Account AccountApi = new Account() {
        public String getAccountName(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
            return null;
        }
    };

    private Plus() {
    }
}
