/*
 * Completion listener with the same steps as RestartLoopListener: it rewinds the player to 0, sets
 * both channels to the music's volume, and for non-looping music reports the path to
 * SoundManager.onBGMEnd.
 */
package com.example.sgf;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.example.sgf.SoundManager.BackGroundMusic;

/**
 * 最後までいったら、最初に戻し一度とまる。
 * startはもう一度呼ばれる必要がある。
 */
class RestartLoopVolumeListener implements OnCompletionListener {

	@Override
	final public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
		if (mediaPlayer != null)
			mediaPlayer.setVolume(this.music.volume, this.music.volume);

		if (this.music.looping == false) {
			SoundManager.onBGMEnd(this.music.currentPath);
		}
	}

	RestartLoopVolumeListener(final BackGroundMusic music) {
		this.music = music;
	}

	final BackGroundMusic music;

}
