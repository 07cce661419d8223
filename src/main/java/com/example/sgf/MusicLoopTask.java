/*
 * Timer task that loops background music. position holds elapsed milliseconds measured from
 * startTime. run sleeps until restartEarlyTime ms before the track's duration, then starts the
 * prepared next player, swaps the players and schedules a new loop task, unless the music is
 * suspended. pause moves startTime so the clock reads the current position, and resume recomputes
 * position from the clock.
 */
package com.example.sgf;

import android.util.Log;

import com.example.sgf.SoundManager.BackGroundMusic;

class MusicLoopTask implements Runnable {
			
		@Override
		final public void run() {
			resume();
			// Example: with duration 60000, restartEarlyTime 200 and position 10000, the thread
			// sleeps 49800 ms and then re-reads the clock.
			if (position < music.duration - music.restartEarlyTime) {
				try {
					// ここからミリ秒待つ
					Thread.sleep(music.duration - music.restartEarlyTime - position);
				} catch (InterruptedException e) {
					// NOP
				}
				// 待ってきたミリ秒を更新
				resume();
			}
			if (music.suspended) {
				reset();
			} else {
				if (BackGroundMusic.debug) {
					Log.d(BackGroundMusic.TAG, "pos=" + position);
				}
				music.nextPlayer.start();
				music.changePlayer();
				reset();
				music.createLoopTask(0, -500L);
			}
		}
		
		public MusicLoopTask(final BackGroundMusic music) {
			this.music = music;
			this.startTime = 0;
			this.position = 0;
		}
		public void reset() {
			this.startTime = 0;
			this.position = 0;
		}
		/**
		 * Measured from the end: with pos -500 and duration 60000, position becomes 59500.
		 */
		public void seek(long pos) {
			this.position = this.music.duration + pos;
		}
		public void pause() {
			// Back-dates startTime so that a following resume starts counting from the current
			// position.
			this.startTime = System.currentTimeMillis() - this.position;
		}
		public void resume() {
			this.position = System.currentTimeMillis() - this.startTime;
		}
		final BackGroundMusic music;
		long startTime;
		long position;
	}
