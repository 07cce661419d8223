/*
 * Receives the A2DP profile proxy and stores it on the monitor. It sets the shared playing flag
 * from whether any device is already connected, then asks the monitor to reapply its volume mode.
 */
package com.example.util;

import java.util.List;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

/**
 * @brief 블루투스AD2P서비스에 련결되다.
 */
class A2dpServiceListener implements BluetoothProfile.ServiceListener
{
	final BluetoothA2dpMonitor monitor;
	A2dpServiceListener(BluetoothA2dpMonitor monitor) 
	{
		this.monitor = monitor;
	}
	@Override
	public void onServiceConnected(int profile, BluetoothProfile prox) 
	{
		if(profile != BluetoothA2dp.A2DP) return;
		
		// Reset first, so a proxy with no connected devices leaves the flag false.
		BluetoothA2dpMonitor.a2dpPlaying = false;
		monitor.a2dp = (BluetoothA2dp)prox;
		
		List<BluetoothDevice> devs = monitor.a2dp.getConnectedDevices();
		if(devs.size() > 0)
			BluetoothA2dpMonitor.a2dpPlaying = true;
		
		monitor.applyVolumeMode();
	}

	@Override
	public void onServiceDisconnected(int profile) 
	{
		if(profile == BluetoothA2dp.A2DP)
			monitor.a2dp = null;
	}
}
