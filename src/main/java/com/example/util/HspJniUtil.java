/*
 * Static entry points the engine calls into the HSP SDK: logins, logout, transfer-key request and
 * use, and product lookup. Each login passes the engine's callback id to a callback object, and
 * the outcome is reported back to the engine under that id. Every SDK call uses
 * MainActivity.getInstance() or HSPCore.getInstance(), so both must be ready before the engine
 * calls in.
 */
package com.example.util;

import android.util.Log;

import com.example.sgf.MainActivity;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.payment.HSPPayment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The engine's entry to the HSP SDK. Login results go back through HspCallback under the engine's
 * callback id; the last transfer key is kept for getTransferKey.
 */
public class HspJniUtil {
    static final String TAG = HspJniUtil.class.getSimpleName();
    /**
     * Null until a transfer key has been stored, so getTransferKey returns null before any request
     * completes.
     */
    static String transferKey = null;

    public static String getTransferKey() {
        return transferKey;
    }

    public static void loginGuest(long callbackId) {
        Log.i(TAG, "loginGuest");
        HSPCore.getInstance().login(MainActivity.getInstance(), HSPOAuthProvider.GUEST, new GuestLoginCallback(callbackId));
    }

    /**
     * provider is the SDK's name of the identity provider, e.g. "google" (HSPOAuthProvider.getName).
     */
    public static void loginGameIDP(long callbackId, String provider) {
        Log.i(TAG, "loginGameIDP:" + provider);
        // Linear search over every provider, comparing names exactly and case-sensitively; the
        // first match starts the login and returns.
        for (HSPOAuthProvider p : HSPOAuthProvider.values()) {
            if (p.getName().equals(provider)) {
                HSPCore.getInstance().login(MainActivity.getInstance(), p, new GameIdpLoginCallback(callbackId));
                return;
            }
        }
        // An unknown name, e.g. "Google" when the SDK names it "google", never reaches the SDK:
        // the engine gets an immediate failure with the flag false.
        new HspCallback(callbackId).notifyResult(false, false);
    }

    public static void loginByLastSno(long callbackId) {
        Log.i(TAG, "loginByLastSno");
        HSPCore.getInstance().login(MainActivity.getInstance(), false, new LoginByLastSnoCallback(callbackId));
    }

    public static void logout() {
        Log.i(TAG, "logout");
        HSPCore.getInstance().logout(new LogoutCallback());
    }

    public static void requestTransferKey() {
        Log.i(TAG, "requestTransferKey");
        HSPCore.getInstance().getTransferkey(new TransferKeyCallback());
    }

    public static void transferAccount(String key) {
        Log.i(TAG, "transferAccount");
        HSPCore.getInstance().transferAccount(new TransferKeyLogCallback(), key);
    }

    public static void requestGoogleIabProductInfos(String[] productIds) {
        Log.i(TAG, "requestGoogleIabProductInfos");
        // The id array is copied into a new ArrayList for the SDK; productIds must not be null, or
        // Arrays.asList throws.
        HSPPayment.requestGoogleIabProductInfos(new ArrayList<String>(Arrays.asList(productIds)), new ProductInfoCallback());
    }
}
