/*
 * Static facade over one SoundPoolManager: load, play, pause, resume, stop, unload and volume
 * calls forward to the engine field. The constructor creates the engine, so an instance must be
 * constructed before any static call, and each later construction replaces the engine for all
 * callers.
 */
package com.example.util;

public class YWPSoundHelper
{
	static final String TAG = YWPSoundHelper.class.getSimpleName();
	static boolean loaded = false;
	private static SoundPoolManager engine;

	/**
	 * Sends mode 1 to native code when A2DP is playing, a headset is connected, RingerModeMonitor
	 * reports enabled, or the engine volume is above 0. It sends 0 only when all of these are
	 * false, and the initial value of 1 is overwritten on both paths.
	 */
	public static void _setHWVolumeMode()
	{
		int volume = 1;
		if (BluetoothA2dpMonitor.isA2dpPlaying() || HeadsetMonitor.isHeadsetConnected()
				|| RingerModeMonitor.isEnabled() || getVolume() > 0.0f)
			volume = 1;
		else
			volume = 0;

		setHWVolumeMode(volume);
	}

	/**
	 * Precondition: an instance must already have been constructed, because engine is dereferenced
	 * directly.
	 */
	public static float getVolume()
	{
		return engine.getVolume();
	}

	public static int load(String filePath)
	{
		return YWPSoundHelper.engine.loadSound(filePath);
	}

	public static int play(String filePath, float volume, boolean loop)
	{
		return YWPSoundHelper.engine.play(filePath, volume, loop);
	}

	public static void resume()
	{
		YWPSoundHelper.engine.resumeAll();
	}

	public static void resume(int streamId)
	{
		YWPSoundHelper.engine.resumeStream(streamId);
	}

	public static void setVolume(float volume)
	{
		YWPSoundHelper.engine.setVolume(volume);
	}

	public static void stop(int streamId)
	{
		YWPSoundHelper.engine.stopStream(streamId);
	}

	public static void stopAll()
	{
		YWPSoundHelper.engine.stopAll();
	}

	public static void suspend()
	{
		YWPSoundHelper.engine.pauseAll();
	}

	public static void suspend(int streamId)
	{
		YWPSoundHelper.engine.pauseStream(streamId);
	}

	public static void unload(String filePath)
	{
		YWPSoundHelper.engine.unloadSound(filePath);
	}

	// C++のインタフェース
	public static native void setHWVolumeMode(int soundMode);

	public static void setLocalVolume(float localVolume, int streamId)
	{
		engine.setStreamVolume(localVolume, streamId);
	}

	// コンストラクタ
	public YWPSoundHelper()
	{
		YWPSoundHelper.engine = new SoundPoolManager(this);
	}
}
