/*
 * Sign-in stand-in for the Facebook Android SDK 4.x com.facebook.login.LoginManager (see
 * com.facebook.FacebookSdk). No one can log in here: a login logs its permissions and reports an
 * error to the callback that was registered.
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d(TAG, "logInWithReadPermissions(" + permissions + ")");
        if (callback != null) {
            callback.onError(new Exception("Facebook login is not available on this device"));
        }
    }
}
