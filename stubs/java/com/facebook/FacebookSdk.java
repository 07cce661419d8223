/*
 * Stand-in for the Facebook Android SDK 4.x com.facebook.FacebookSdk (the SDK is not available
 * here), which FacebookConnector reaches by reflection. Initializing only logs.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    static final String TAG = "FacebookSdk";

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.d(TAG, "sdkInitialize(" + context.getPackageName() + ")");
    }
}
