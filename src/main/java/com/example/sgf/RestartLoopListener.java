/*
 * Completion listener that rewinds the finished player to 0 and sets both channels to the music's
 * current volume. For non-looping music it also reports the current path to SoundManager.onBGMEnd.
 */
package com.example.sgf;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.example.sgf.SoundManager.BackGroundMusic;

/**
 * 最後までいったら、最初に戻し一度とまる。
 * startはもう一度呼ばれる必要がある。
 */
class RestartLoopListener implements OnCompletionListener {

	@Override
	final public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
		if (mediaPlayer != null)
			mediaPlayer.setVolume(this.music.volume, this.music.volume);

		if (this.music.looping == false) {
			SoundManager.onBGMEnd(this.music.currentPath);
		}
	}

	RestartLoopListener(final BackGroundMusic music) {
		this.music = music;
	}

	final BackGroundMusic music;
}
