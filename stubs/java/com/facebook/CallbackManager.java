/*
 * Stand-in for the Facebook Android SDK 4.x com.facebook.CallbackManager (see FacebookSdk): hands
 * the activity results of the SDK's screens on; no screen of it is shown here, so it has none.
 */
package com.facebook;

import android.content.Intent;
import android.util.Log;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.d(FacebookSdk.TAG, "onActivityResult(" + requestCode + ", " + resultCode + "): not a Facebook screen's");
                    return false;
                }
            };
        }
    }
}
