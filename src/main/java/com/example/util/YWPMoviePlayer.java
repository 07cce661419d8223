/*
 * Plays a video in its own activity, either a file path given by the launching intent or a bundled
 * raw resource, at the intent's volume. Back or a touch ends a non-event playback with result
 * extra 2, while event playback ignores both. Audio-route monitors are started in onResume and
 * stopped in onPause, and updateVolume mutes the player unless a monitor or the sound helper
 * reports audible output. The main activity's render thread is paused and resumed alongside this
 * activity's lifecycle.
 */
package com.example.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.example.sgf.MainActivity;

public class YWPMoviePlayer extends Activity
{

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while a player activity
	 * exists.
	 */
	static YWPMoviePlayer instance = null;
	static final String TAG = YWPMoviePlayer.class.getSimpleName();
	static boolean debug = false;

	/**
	 * Static, so it keeps the mode of the last created player; onCreate sets it from the ISEVENT
	 * extra.
	 */
	public static boolean playingFromEvent = false;
	public static boolean loopPlayback = false;

	VideoView videoView;
	private boolean finishedByUser = false;
	float volume = 1.0f;
	private String fileName = "";
	private boolean isEvent = false;
	MediaPlayer mediaPlayer = null;

	private BluetoothA2dpMonitor firstPauseListener = null;
	private HeadsetMonitor secondPauseListener = null;
	private RingerModeMonitor thirdPauseListener = null;

	/**
	 * Example: with no A2DP playback, no headset, ringer check false and helper volume 0, both
	 * channels go to 0; if any check is true or helper volume is 0.3, both get the intent volume.
	 * Nothing happens while mediaPlayer is null, as it is after onPause.
	 */
	public void updateVolume () {

		boolean enableVolume = false;

		if (BluetoothA2dpMonitor.isA2dpPlaying() || HeadsetMonitor.isHeadsetConnected()
				|| RingerModeMonitor.isEnabled() || YWPSoundHelper.getVolume() > 0.0f) {
			enableVolume = true;
		}

		if (mediaPlayer != null)
		{
			if (!enableVolume) {
				mediaPlayer.setVolume(0.0f, 0.0f);
			} else {
				mediaPlayer.setVolume(volume, volume);
			}
		}

	}


	//Support for Android keyboard/ButtonBack

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// A Back key-down always counts as handled, even during event playback, so Back cannot
		// close an event video; every other event, including Back key-up, goes to super.
		boolean  isWorked = true;

		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			if (!playingFromEvent)
			{
				finishedByUser = true;
				videoView.stopPlayback();
				Intent intent=getIntent();
				intent.putExtra("result",2);
				// -1 is Activity.RESULT_OK; the reason for finishing travels in the result extra.
				setResult(-1,intent);
				finish();
			}
		}
		else
		{
			isWorked = super.dispatchKeyEvent(event);
		}
		return isWorked;
	}


	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		Log.i(TAG, "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if(debug) Log.d(TAG,"MediaPlayer onCreate.");
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		YWPMoviePlayer.instance = this;
		if (firstPauseListener == null) {
			firstPauseListener = new BluetoothA2dpMonitor(this);
		}
		if (secondPauseListener == null) {
			secondPauseListener = new HeadsetMonitor(this);
		}
		if (thirdPauseListener == null) {
			thirdPauseListener = new RingerModeMonitor(this);
		}

		this.videoView = new VideoView(this);
		videoView.setOnPreparedListener(new MoviePreparedListener(this));
		videoView.setOnCompletionListener(new MovieCompletionListener(this));

		Intent intent = this.getIntent();
		// VOLUME is read as a double extra, so a float stored under that key falls back to 1.0.
		volume = (float)intent.getDoubleExtra("VOLUME",1.0);
		fileName = intent.getStringExtra("FILENAME");
		isEvent = intent.getBooleanExtra("ISEVENT",false);

		RelativeLayout relativeLayout = new RelativeLayout( this );
		relativeLayout.setGravity( Gravity.CENTER );
		relativeLayout.addView( videoView );
		relativeLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

		this.setContentView( relativeLayout );

		RelativeLayout.LayoutParams rtParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);


		// Event playback fills the layout and plays the FILENAME path; otherwise the view is
		// pinned to all four parent edges and plays the bundled raw resource by id.
		if(isEvent)
		{
			videoView.setLayoutParams( rtParam );
			videoView.setVideoPath( fileName );
			playingFromEvent = true;
			if(debug) Log.d(TAG,"video full path = " + fileName);
		}
		else
		{
			playingFromEvent = false;

			rtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			rtParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rtParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rtParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


			videoView.setLayoutParams( rtParam );
			// Builds an android.resource URI from the package name and the raw resource id.
			videoView.setVideoPath("android.resource://" + this.getPackageName() + "/" + ResourceIds.ywpOpRawId);
		}

	}

	@Override
	protected void onDestroy ()
	{
		if(debug) Log.d(TAG,"onDestroy.");

		super.onDestroy();

		// Clearing the listeners means they no longer reach this activity once it is destroyed.
		if( null != videoView)
			videoView.setOnCompletionListener(null);

		if( null != videoView)
			videoView.setOnPreparedListener(null);

		mediaPlayer = null;
		videoView = null;
		YWPMoviePlayer.instance = null;
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}


	@Override
	protected void onPause()
	{
		if(debug) Log.d(TAG,"VideoView onPause");
		super.onPause();
		// Pausing the view and stopping the monitors keeps playback and audio callbacks from
		// running while hidden; mediaPlayer is dropped, so updateVolume does nothing until it is
		// set again.
		videoView.pause();
		MainActivity.getInstance().getRenderThread().pauseRendering();

		if (firstPauseListener != null) {
			firstPauseListener.stop();
		}
		if (secondPauseListener != null) {
			secondPauseListener.unregister();
		}
		if (thirdPauseListener != null) {
			thirdPauseListener.stop();
		}

		mediaPlayer = null;
	}

	@Override
	protected void onResume()
	{
		if(debug) Log.d(TAG,"VideoView onResume");
		super.onResume();
		videoView.resume();
		MainActivity.getInstance().getRenderThread().resumeRendering();

		if (firstPauseListener != null) {
			firstPauseListener.start();
		}
		if (secondPauseListener != null) {
			secondPauseListener.register();
		}
		if (thirdPauseListener != null) {
			thirdPauseListener.start();
		}

	}

	@Override
	protected void onStart()
	{
		// Rendering is resumed here before super.onStart and again in onResume.
		MainActivity.getInstance().getRenderThread().resumeRendering();
		super.onStart();
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// finishedByUser turns touches during finishing into no-ops; every touch is reported
		// consumed, including during event playback.
		if( finishedByUser == false && !playingFromEvent)
		{
			finishedByUser = true;
			videoView.stopPlayback();
			Intent intent=getIntent();
			intent.putExtra("result",2);
			setResult(-1,intent);
			finish();
		}
		return true;
	}
}
