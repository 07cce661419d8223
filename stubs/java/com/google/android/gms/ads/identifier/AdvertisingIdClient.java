/*
 * Stand-in for Google Play services' com.google.android.gms.ads.identifier.AdvertisingIdClient
 * (the Play services library is not available here). There is no advertising ID without Play
 * services: the lookup throws.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public final class AdvertisingIdClient {

    public static final class Info {
        private String mId;
        private boolean mLimitAdTracking;

        private Info() {
        }

        public String getId() {
            return mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTracking;
        }
    }

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services are not available");
    }
}
