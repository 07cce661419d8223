package com.example.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Ringer mode changes (the broadcast is sticky, so the current mode arrives on register): the
 * ringer counts as enabled only in normal mode.
 */
class RingerModeReceiver extends BroadcastReceiver {
	final RingerModeMonitor monitor;

	RingerModeReceiver(RingerModeMonitor monitor) {
		super();
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
			int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
			RingerModeMonitor.enabled = (mode == AudioManager.RINGER_MODE_NORMAL);
			monitor.applyVolumeMode();
		}
	}
}
