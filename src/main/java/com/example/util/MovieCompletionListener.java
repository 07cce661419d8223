/*
 * When a movie finishes, stops the video view, returns RESULT_OK with extra result=0 on the
 * player's intent, and closes the player activity through its static instance.
 */
package com.example.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

class MovieCompletionListener implements MediaPlayer.OnCompletionListener {
	final YWPMoviePlayer player;
	MovieCompletionListener(YWPMoviePlayer player) {
		this.player = player;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		if ( YWPMoviePlayer.debug ) {
			Log.d(YWPMoviePlayer.TAG, "MediaPlayer onCompletion.");
		}

		player.videoView.stopPlayback();

		Intent intent = player.getIntent();
		intent.putExtra("result", 0);
		player.setResult(Activity.RESULT_OK, intent);

		YWPMoviePlayer.instance.finish();
	}
}
