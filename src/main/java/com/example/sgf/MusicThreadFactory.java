/*
 * ThreadFactory that wraps each submitted Runnable in a MusicThread built with this factory, and
 * holds the BackGroundMusic it was created for.
 */
package com.example.sgf;

import java.util.concurrent.ThreadFactory;

import com.example.sgf.SoundManager.BackGroundMusic;

class MusicThreadFactory implements ThreadFactory {
	
		@Override
		final public Thread newThread(final Runnable runnable) {
			return new MusicThread(this, runnable);
		}
		
		MusicThreadFactory(final BackGroundMusic music) {
			this.music = music;
		}
		
		final BackGroundMusic music;
		
}
