/*
 * Reacts to the Bluetooth broadcasts the monitor registers. A2DP playing-state changes update the
 * shared playing flag and reapply the volume mode. Adapter state changes open the profile proxy
 * when the adapter turns on and close it when it starts turning off.
 */
package com.example.util;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @brief Bluetooth의 상태가 변하였는가를 통보하다.
 */
class BluetoothStateReceiver extends BroadcastReceiver
{
	final BluetoothA2dpMonitor monitor;
	
	BluetoothStateReceiver(BluetoothA2dpMonitor monitor){this.monitor = monitor;}
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();
		int state = intent.getExtras().getInt(BluetoothProfile.EXTRA_STATE);
		if(action.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) 
		{
			// States other than playing and not-playing leave both the flag and the volume mode
			// unchanged.
			if(state == BluetoothA2dp.STATE_PLAYING) 
			{
				BluetoothA2dpMonitor.a2dpPlaying = true;
				
				// apply HW volume mode
				monitor.applyVolumeMode();
			} 
			else if(state == BluetoothA2dp.STATE_NOT_PLAYING) 
			{
				BluetoothA2dpMonitor.a2dpPlaying = false;
				
				// apply HW volume mode
				monitor.applyVolumeMode();
			}
			
			
		} 
		else if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) 
		{
			// The adapter's current state is queried directly, and any state other than on or
			// turning off is ignored.
			if(monitor.adapter.getState() == BluetoothAdapter.STATE_ON)
				monitor.connectProxy();
			else if(monitor.adapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)
				monitor.disconnectProxy();
		}
	}
}
