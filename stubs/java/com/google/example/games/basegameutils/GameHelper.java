/*
 * Stand-in for GameHelper of Google's BaseGameUtils sample (with the members this project's copy
 * added: mIsHSPWithdrawCall, the connection result, the cancel and connect-on-start flags). It
 * signs in through the GoogleApiClient stand-in, which never connects, so every sign-in ends in
 * GameHelperListener.onSignInFailed().
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    public boolean mIsHSPWithdrawCall = false;

    private final Activity mActivity;
    private GoogleApiClient mGoogleApiClient;
    private GameHelperListener mListener;
    private ConnectionResult mConnectionResult;
    private boolean mSetupDone = false;
    private boolean mConnecting = false;
    private boolean mUserInitiatedSignIn = false;
    private boolean mSignInCancelled = false;
    private boolean mConnectOnStart = true;

    /**
     * clientsToUse is ignored in this stub, unlike BaseGameUtils' GameHelper, which uses it to
     * choose the client's APIs; here setup always asks for Games only.
     */
    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    /**
     * This setter and the next two are empty in this stub, unlike GameHelper, which keeps the
     * value it is given.
     */
    public void enableDebugLog(boolean enabled) {
    }

    public void setMaxAutoSignInAttempts(int max) {
    }

    public void setShowErrorDialogs(boolean show) {
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mSetupDone = true;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public void beginUserInitiatedSignIn() {
        mUserInitiatedSignIn = true;
        mSignInCancelled = false;
        mConnectOnStart = true;
        connect();
    }

    public void onStart(Activity activity) {
        if (mConnectOnStart && mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            connect();
        }
    }

    public void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mConnecting = false;
    }

    public void signOut() {
        mConnectOnStart = false;
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * This stub only clears the connecting flag, unlike GameHelper, which handles a sign-in
     * resolution result and reconnects.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        mConnecting = false;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public boolean isUserInitiatedSignIn() {
        return mUserInitiatedSignIn;
    }

    public ConnectionResult getConnectionResult() {
        return mConnectionResult;
    }

    public void setConnectionResult(ConnectionResult result) {
        mConnectionResult = result;
    }

    public boolean isSignInCancelled() {
        return mSignInCancelled;
    }

    public void setSignInCancelled(boolean cancelled) {
        mSignInCancelled = cancelled;
    }

    public boolean isConnectOnStart() {
        return mConnectOnStart;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    private void connect() {
        if (mGoogleApiClient == null) {
            return;
        }
        mConnecting = true;
        mGoogleApiClient.connect();
    }

    public void onConnected(Bundle connectionHint) {
        mConnecting = false;
        if (mListener != null) {
            mListener.onSignInSucceeded();
        }
    }

    public void onConnectionSuspended(int cause) {
        mConnecting = false;
    }

    /**
     * This stub reports failure at once, while GameHelper first tries to resolve the failed
     * result.
     */
    public void onConnectionFailed(ConnectionResult result) {
        mConnecting = false;
        mConnectionResult = result;
        if (mListener != null) {
            mListener.onSignInFailed();
        }
    }
}
