/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.Session (the SDK is not available here).
 * No session ever opens: openActiveSession reports a failed login to its callback on the main
 * thread, and there is no active session.
 */
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class NewPermissionsRequest {
        private final List mPermissions;
        private SessionDefaultAudience mDefaultAudience;

        public NewPermissionsRequest(Activity activity, List permissions) {
            mPermissions = permissions;
        }

        public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            mDefaultAudience = defaultAudience;
            return this;
        }
    }

    private static Session sActiveSession;

    private SessionState mState = SessionState.CREATED;

    public static Session getActiveSession() {
        return sActiveSession;
    }

    /**
     * The SDK makes the new session the active one, but this stub never sets sActiveSession, so
     * getActiveSession() stays null. It always returns a session already in CLOSED_LOGIN_FAILED,
     * whatever allowLoginUI is.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List permissions, final StatusCallback callback) {
        final Session session = new Session();
        session.mState = SessionState.CLOSED_LOGIN_FAILED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.call(session, session.mState, new Exception("Facebook login is not available on this device"));
                }
            }
        });
        return session;
    }

    public boolean isOpened() {
        return mState == SessionState.OPENED;
    }

    public String getAccessToken() {
        // This stub always gives null, because no session ever opens.
        return null;
    }

    public List getPermissions() {
        return new ArrayList();
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        throw new UnsupportedOperationException("Session is not open");
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        throw new UnsupportedOperationException("Session is not open");
    }

    public void close() {
        mState = SessionState.CLOSED;
        if (sActiveSession == this) {
            sActiveSession = null;
        }
    }

    public void closeAndClearTokenInformation() {
        close();
    }

    public String toString() {
        return "{Session state:" + mState + "}";
    }
}
