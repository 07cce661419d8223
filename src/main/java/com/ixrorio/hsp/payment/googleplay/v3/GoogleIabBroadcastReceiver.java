package com.ixrorio.hsp.payment.googleplay.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Play Store's PURCHASES_UPDATED broadcast (registered at run time by
 * GooglePlayPurchase) and tells its listener.
 */
public class GoogleIabBroadcastReceiver extends BroadcastReceiver {

	public interface GoogleIabBroadcastListener {
		void receivedBroadcast();
	}

	private final GoogleIabBroadcastListener mListener;

	public GoogleIabBroadcastReceiver(GoogleIabBroadcastListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mListener != null) {
			mListener.receivedBroadcast();
		}
	}
}
