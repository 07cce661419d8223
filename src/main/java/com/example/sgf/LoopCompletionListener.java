/*
 * MediaPlayer completion listener that reports the end of a non-looping background track to
 * SoundManager.onBGMEnd with the music's current path; for looping music it does nothing.
 */
package com.example.sgf;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.example.sgf.SoundManager.BackGroundMusic;

class LoopCompletionListener implements OnCompletionListener {

	@Override
	final public void onCompletion(MediaPlayer mediaPlayer) {
		if (this.music.looping == false) {
			SoundManager.onBGMEnd(this.music.currentPath);
		}
	}

	LoopCompletionListener(final BackGroundMusic music) {
		this.music = music;
	}

	final BackGroundMusic music;

}
