/*
 * Proxy handler that maps login callback methods, chosen by name, to FacebookConnector.onLogin for
 * the pending callback id.
 */
package com.example.util;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class FacebookLoginInvocationHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Log.d(FacebookConnector.class.getSimpleName(), "invoke:" + name);
        if (name.equals("onSuccess")) {
            Log.d(FacebookConnector.class.getSimpleName(), "onSuccess");
            // -1 means no login is pending; success is reported with the arguments true, false.
            if (FacebookConnector.pendingLoginCallback != -1) {
                FacebookConnector.onLogin(FacebookConnector.pendingLoginCallback, true, false);
            }
            // The id is reset after each outcome, so a repeated or late event does not fire the
            // same callback twice.
            FacebookConnector.pendingLoginCallback = -1;
        } else if (name.equals("onCancel")) {
            Log.d(FacebookConnector.class.getSimpleName(), "onCancel");
            if (FacebookConnector.pendingLoginCallback != -1) {
                // Cancel reports false, true and error below reports false, false, so the two
                // flags tell the three outcomes apart.
                FacebookConnector.onLogin(FacebookConnector.pendingLoginCallback, false, true);
            }
            FacebookConnector.pendingLoginCallback = -1;
        } else if (name.equals("onError")) {
            Log.d(FacebookConnector.class.getSimpleName(), "onError");
            if (FacebookConnector.pendingLoginCallback != -1) {
                FacebookConnector.onLogin(FacebookConnector.pendingLoginCallback, false, false);
            }
            FacebookConnector.pendingLoginCallback = -1;
        }
        // Any other method name is only logged, and every call returns null.
        return null;
    }
}
