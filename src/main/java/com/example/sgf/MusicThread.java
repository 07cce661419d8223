package com.example.sgf;

/**
 * A thread of a BackGroundMusic's loop executor; the factory that built it holds the music.
 */
class MusicThread extends Thread {

	MusicThread(final MusicThreadFactory factory, final Runnable runnable) {
		super(runnable, "MusicThread");
		this.factory = factory;
	}

	final MusicThreadFactory factory;
}
