/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (the Play
 * services library is not available here). It never connects: connect() reports
 * ConnectionResult.SERVICE_MISSING to the failure listeners on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        /**
         * The callbacks are kept but never handed to the client, so onConnected and
         * onConnectionSuspended never fire, unlike in Play services. addApi and addScope ignore
         * their arguments.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mFailedListeners);
        }
    }

    private final List<OnConnectionFailedListener> mFailedListeners;

    GoogleApiClient(List<OnConnectionFailedListener> failedListeners) {
        mFailedListeners = failedListeners;
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Each call to connect() posts another SERVICE_MISSING report to every failure listener.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (OnConnectionFailedListener listener : mFailedListeners) {
                    listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                }
            }
        });
    }

    public void disconnect() {
    }
}
