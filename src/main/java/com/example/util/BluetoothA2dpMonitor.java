package com.example.util;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.example.sgf.MainActivity;

public class BluetoothA2dpMonitor 
{
	static final String TAG = BluetoothA2dpMonitor.class.getSimpleName();

	private Activity activity = null;
	/**
	 * Static, so it is shared by every monitor; the listener and receiver write it directly, and
	 * the last callback from any instance wins.
	 */
	static boolean a2dpPlaying = false;
	BluetoothA2dp a2dp = null;
	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	
	/**
	 * Both helpers keep a reference to this monitor and reach its package-private fields.
	 */
	private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);
	private BluetoothProfile.ServiceListener profileListener = new A2dpServiceListener(this);

	public BluetoothA2dpMonitor(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * @brief 현재 Bluetooth로부터 음악소리가 나오고 있는지 여부
	 */
	public static boolean isA2dpPlaying() { return a2dpPlaying; }

	/**
	 * @brief 블루투스 프록시 서비스와 연결한다.
	 */
	final void connectProxy()
	{
		if(adapter == null) 	return;
		// With no adapter or Bluetooth off, no proxy is requested; the receiver calls this again
		// when the adapter reaches STATE_ON.
		if(!adapter.isEnabled()) return;
		
		adapter.getProfileProxy(activity, profileListener, BluetoothA2dp.A2DP);
	}
	
	/**
	 * @brief 블루투스 프록시 서비스와의 연결을 끊는다.
	 */
	final void disconnectProxy()
	{
		if(adapter == null) 	return;
		if(a2dp == null) 	return;
		
		adapter.closeProfileProxy(BluetoothA2dp.A2DP, a2dp);
		// Cleared so a later call from TURNING_OFF or stop() does not close the proxy twice.
		a2dp = null;
	}
	
	/**
	 * @brief 실제 볼륨모드를 적용한다.
	 */
	final void applyVolumeMode()
	{
		if(activity instanceof MainActivity)
		{
			YWPSoundHelper._setHWVolumeMode();
		}
		else if(activity instanceof YWPMoviePlayer)
		{
			((YWPMoviePlayer)activity).updateVolume();
		}
	}

	/**
	 * @brief 블루투스 a2dp 사용을 시작하도록 한다.
	 */
	public void start() 
	{
		// Reset before connecting; the service listener sets it from the connected devices.
		a2dpPlaying = false;
		
		// Establish connection to the proxy.
		connectProxy();

		// register observers
		IntentFilter f = new IntentFilter();
		f.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
		f.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// stop() must follow start(), since unregistering a receiver that is not registered
		// throws.
		activity.registerReceiver(stateReceiver, f);
		
		return;
	}

	/**
	 * @brief 블루투스 a2dp 사용을 끝내도록 한다.
	 */
	public void stop() 
	{
		// unregister observers
		activity.unregisterReceiver(stateReceiver);
		
		disconnectProxy();
		
		return;
		
	}
	
}
