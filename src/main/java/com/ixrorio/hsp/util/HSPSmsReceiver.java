/*
 * For SMS_RECEIVED broadcasts, joins the bodies of all message parts in the intent and passes the
 * text to the handler given at construction. Broadcasts with any other action are ignored.
 */
package com.ixrorio.hsp.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.ixrorio.hsp.webclient.hsp.GetPaycoSmsAuthInfoHandler;

/**
 * Hands the text of each received SMS to the web page that asked for it.
 */
public class HSPSmsReceiver extends BroadcastReceiver {

    private static final String TAG = "HSPSmsReceiver";

    private final Activity mActivity;
    private final GetPaycoSmsAuthInfoHandler mHandler;

    public HSPSmsReceiver(Activity activity, GetPaycoSmsAuthInfoHandler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // A long SMS arrives as several parts, and appending them in order rebuilds one text.
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages != null) {
            for (SmsMessage message : messages) {
                body.append(message.getMessageBody());
            }
        }
        Log.d(TAG, "onReceive from " + mActivity);
        // Runs even when the intent held no messages, and then sends an empty string.
        mHandler.sendResultToWeb(body.toString());
    }
}
