/*
 * Once the media is prepared, hands the MediaPlayer to the movie player activity, applies looping
 * and volume, and only then starts playback.
 */
package com.example.util;

import android.media.MediaPlayer;
import android.util.Log;

///---------------------------------------------------
///
///
///　ビデオの準備完了OnPreparedListen
///
///
///---------------------------------------------------
class MoviePreparedListener implements MediaPlayer.OnPreparedListener {
	final YWPMoviePlayer player;
	MoviePreparedListener(YWPMoviePlayer player) {
		this.player = player;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		if ( YWPMoviePlayer.debug ) {
			Log.d(YWPMoviePlayer.TAG, "videoSize(Height,Width) = (" + mp.getVideoHeight() + "," + mp.getVideoWidth() + ")");
		}

		if ( YWPMoviePlayer.debug ) {
			Log.d(YWPMoviePlayer.TAG, "setVolume(" + player.volume + ")");
		}

		// The player is stored and configured before start() so looping and volume are in place
		// when playback begins.
		player.mediaPlayer = mp;
		mp.setLooping(YWPMoviePlayer.loopPlayback);
		player.updateVolume();

		player.videoView.start();
	}
}
