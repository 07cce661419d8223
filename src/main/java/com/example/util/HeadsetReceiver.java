/*
 * Receives headset-plug and audio-becoming-noisy broadcasts, updates HeadsetMonitor's static
 * connection flag and notifies the owning monitor.
 */
package com.example.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetReceiver extends BroadcastReceiver {
	final HeadsetMonitor owner;

	HeadsetReceiver(HeadsetMonitor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) {
            // A missing state extra defaults to 0 and, like any value other than 1, counts as
            // unplugged.
            int state = intent.getIntExtra("state", 0);
            if (state == 1) {	//ヘッドホン接続
            	HeadsetMonitor.headsetConnected = true;
            } else {	// ヘッドホン未接続
            	HeadsetMonitor.headsetConnected = false;
            }
            owner.onHeadsetChanged();
		} else if (intent.getAction().equalsIgnoreCase("android.media.AUDIO_BECOMING_NOISY")) {	// Bluetooth切断
			// Output becoming noisy always clears the flag, whatever device was in use.
			HeadsetMonitor.headsetConnected = false;
            owner.onHeadsetChanged();
		}
	}
}
