/*
 * Tracks whether a wired headset is plugged in and reacts when audio output changes. register()
 * attaches one HeadsetReceiver for two broadcasts; the receiver writes the static headsetConnected
 * flag and calls onHeadsetChanged, which refreshes volume according to the kind of activity that
 * owns the monitor.
 */
package com.example.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.sgf.MainActivity;

public class HeadsetMonitor {
	static final String logTag = HeadsetMonitor.class.getSimpleName();

	private Activity activity = null;
	private BroadcastReceiver receiver = null;
	static boolean headsetConnected = false;

	public HeadsetMonitor(Activity activity) {
		this.activity = activity;
		this.receiver = new HeadsetReceiver(this);
	}

	public static boolean isHeadsetConnected() {
		return headsetConnected;
	}

	final void onHeadsetChanged() {
		if ( activity instanceof MainActivity ) {
			YWPSoundHelper._setHWVolumeMode();
		}
		else if ( activity instanceof YWPMoviePlayer ) {
			((YWPMoviePlayer)activity).updateVolume();
		}
	}

	public void unregister() {
		activity.unregisterReceiver(this.receiver);
	}

	/**
	 * The same receiver is registered under two filters; a single unregisterReceiver call removes
	 * both, and calling unregister() without register() first throws.
	 */
	public void register() {
		IntentFilter filter;

		filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);	// ヘッドホン接続Intent
		activity.registerReceiver(receiver, filter);

		filter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");	// Bluetooth切断(切断Intent)
		activity.registerReceiver(receiver, filter);
	}
}
