/*
 * Stand-in for Google's push service (GCM) and its client com.google.android.gms.gcm.GoogleCloudMessaging
 * (the Play services library and Google's servers are not available here). register hands out the
 * app's token for a sender; deliver is the service's sending side, which a push server (the server
 * stand-in) calls: a message sent to a registered token reaches the app as GCM hands it on, a
 * com.google.android.c2dm.intent.RECEIVE broadcast to the app's package with the data as extras.
 * Tokens are kept in memory only.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleCloudMessaging {

    /** token -> the app it was handed to */
    private static final Map<String, Context> APPS = new ConcurrentHashMap<String, Context>();
    /** package and sender -> token: the same app and sender get the same token again */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The app's token for the first sender; IOException("INVALID_SENDER") without one. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = context.getPackageName() + ":" + senderIds[0];
        String token = TOKENS.get(key);
        if (token == null) {
            token = senderIds[0] + ":" + UUID.randomUUID();
            TOKENS.put(key, token);
        }
        APPS.put(token, context);
        return token;
    }

    /** Sends data to the app that holds the token; false when no app holds it (GCM's NotRegistered). */
    public static boolean deliver(String token, Map<String, String> data) {
        final Context app = token == null ? null : APPS.get(token);
        if (app == null) {
            return false;
        }
        final Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setPackage(app.getPackageName());
        intent.addCategory(app.getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
        return true;
    }
}
