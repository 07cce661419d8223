/*
 * Plays background music with MediaPlayer, and onBGMEnd passes a string to native soundBGMEnd.
 * BackGroundMusic keeps a main player and, for tracks that loop manually, a second player on the
 * same source; load builds them, play prepares them synchronously, starts the main one and
 * schedules a MusicLoopTask on a single-thread executor 500 ms before the end, and changePlayer
 * swaps the two references. Other tracks use MediaPlayer's own looping. suspend and resume pause
 * and restart playback, and release frees both players and the executor.
 */
package com.example.sgf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SoundManager {
	public static void onBGMEnd(final String iString)
	{
		soundBGMEnd(iString);
	}

	private static native void soundBGMEnd(final String iString);

public static class BackGroundMusic {
	private MediaPlayer player;
	MediaPlayer nextPlayer;
	/**
	 * Stays true until prepare succeeds and is set again by stop, because a stopped MediaPlayer
	 * has to be prepared again before it can start.
	 */
	private boolean needsPrepare;
	private boolean resumePending;
	private MusicLoopTask loopRunnable;
	
	boolean looping;
	ScheduledFuture loopTask;
	float volume;
	/**
	 * Milliseconds, set only for manual loops by setManualDuration: a durationMap entry if one
	 * matches, else the player's reported length.
	 */
	int duration;
	String currentPath;
	boolean suspended;
	
	static final String TAG = BackGroundMusic.class.getSimpleName();
	static boolean debug = false;
	private boolean manualLoop;
	int restartEarlyTime;
	
	/**
	 * A key matches when it appears in the path followed by a dot; its value 210000 is 210
	 * seconds.
	 */
	private static final HashMap durationMap = new HashMap() {{
		put("ywp_bgm_puzzle_eventboss", 210000);
	}};

	private static final HashMap loopPathMap = new HashMap() {{
		put("ywp_se_puzzle_select_mp3", 80);
		put("ywp_se_puzzle_destroy_s22b_a_mp3", 80);
		put("ywp_se_puzzle_charge_s22a_a_mp3", 80);
		put("ywp_se_puzzle_charge_s22b_a_mp3", 80);
		put("ywp_se_puzzle_charge_s22c_a_mp3", 80);
		put("ywp_se_cmn_till1_a_mp3", 80);
		put("ywp_se_cmn_till2_a_mp3", 80);
		put("ywp_se_cmn_till3_a_mp3", 80);
		put("ywp_se_puzzle_websocket_a_mp3", 80);
		put("ywp_se_puzzle_wspower_a_mp3", 80);
		put("ywp_se_puzzle_wstime_a_mp3", 80);
		put("ywp_se_puzzle_gauge_a_mp3", 80);
		put("ywp_se_puzzle_percent_a_mp3", 80);
		put("ywp_se_puzzle_percent_b_mp3", 80);
		put("ywp_se_puzzle_percent_c_mp3", 80);
		put("ywp_se_puzzle_percent_d_mp3", 80);
		put("ywp_se_puzzle_weatherpopup_a_mp3", 80);
		put("ywp_se_puzzle_weatherpopup2_a_mp3", 80);
		put("ywp_se_puzzle_weathersnow_a_mp3", 80);
		put("ywp_se_puzzle_windpopup_a_mp3", 80);
		put("ywp_se_btl_hover_d_mp3", 80);
		put("ywp_se_btl_close_d_mp3", 50);
		put("ywp_se_btl_open_d_mp3", 50);
		put("ywp_se_btl_charge_d_mp3", 20);
		put("ywp_se_btl_dflow_a_wav", 80);
		put("ywp_se_puzzle_suggestion1_c_mp3", 60);
		put("ywp_se_puzzle_suggestion2_c_mp3", 60);
		put("ywp_se_puzzle_suggestion3_c_mp3", 60);
		put("ywp_se_puzzle_book2_a_mp3", 80);
	}};
	/**
	 * When Build.MODEL contains a key, paths containing one of its listed names are also manual
	 * loops on that device.
	 */
	private static final HashMap modelPathMap = new HashMap() {{
		put("SC-03D", Arrays.asList("ywp_bgm_title"));
	}};
    /**
     * isManualLoop looks for each name followed by a dot, so a name matches only a whole file
     * name, e.g. a path with x2.ext matches x2 but not x.
     */
    ArrayList manualLoopNames =
        new ArrayList(Arrays.asList("ywp_bgm_puzzle_normal",
        							"ywp_bgm_puzzle_boss",
        							"ywp_bgm_puzzle_kurooni",
        							"ywp_bgm_map_ep01",
        							"ywp_bgm_map_ep02",
        							"ywp_bgm_map_ep03",
        							"ywp_bgm_map_ep04",
        							"ywp_bgm_map_ep05",
        							"ywp_bgm_puzzle_nurarihyon",
        							"ywp_bgm_puzzle_nuraneira",
        							"ywp_bgm_puzzle_enma",
        							"ywp_bgm_map_012",
        							"ywp_bgm_map_013",
        							"ywp_bgm_puzzle_kurooni2",
        							"ywp_bgm_map_sangoku",
        							"ywp_bgm_puzzle_sangoku_boss",
        							"ywp_bgm_puzzle_sangoku_normal",
        							"ywp_bgm_puzzle_sangoku_noruka",
        							"ywp_bgm_puzzle_sangoku_soruka",
        							"ywp_bgm_map_015",
        							"ywp_bgm_map_016",
        							"ywp_bgm_puzzle_weekly_bigboss",
        							"ywp_bgm_puzzle_ubaune"));

    public BackGroundMusic() {
    	init();
    }

	/**
	 * Paths longer than one character that start with a slash or backslash are opened as files;
	 * others are assets opened with openFd, whose start offset and length locate the data inside
	 * the package. Any exception, including a missing file, gives false.
	 */
	private boolean setDataSource(String path, MediaPlayer mediaPlayer) {
		try {
			if (path.length() > 1
					&& (path.charAt(0) == '\\' || path.startsWith("/"))) {
				FileInputStream fis = new FileInputStream(path);
				try {
					mediaPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}
			} else {
				Context context = MainActivity.getInstance();
				AssetFileDescriptor afd = context.getAssets().openFd(path);
				try {
					mediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
			}
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private ThreadFactory createThreadFactory() {
        return new MusicThreadFactory(this);
    }

    /**
     * Afterwards play, resume, stop and offset act on what was the next player.
     */
    public void changePlayer()
    {
		MediaPlayer work = player;
		player = nextPlayer;
		nextPlayer = work;
    }

    ScheduledExecutorService executor = null;
    /**
     * Does nothing unless the track loops manually. A pending task is cancelled, the executor is
     * made again if release cleared it, loopRunnable.pause() is called, and the task runs after
     * duration - current + interval ms; e.g. play passes 0 and -500, so a 210000 ms track fires at
     * 209500 ms.
     */
    public void createLoopTask(long current, long interval) {
        if (manualLoop && looping)
        {
        	if (loopTask != null) {
        		removeLoopTask(false);
        	}
        	if (executor == null) {
        		executor = Executors.newSingleThreadScheduledExecutor(createThreadFactory());
        	}
	        long t = duration - current + interval;
	        if (debug)
				Log.d(TAG, "Loop t=" + t);
	        loopRunnable.pause();
	        loopTask = executor.schedule(loopRunnable, duration - current + interval, TimeUnit.MILLISECONDS);
        }
    }

    public float getVolume() {
    	return volume;
    }

    /**
     * Resets to an unloaded state; volume starts at 0 here but reaches the players only through
     * setVolume, and looping starts true.
     */
    public void init() {
		player = null;
		nextPlayer = null;
		volume = 0.0f;
		needsPrepare = true;
		resumePending = false;
		looping = true;
		currentPath = "";
		suspended = false;
		duration = 0;
		loopRunnable = null;
		loopRunnable = new MusicLoopTask(this);
		manualLoop = false;
		loopTask = null;
		executor = null;
		setManualRestartEarlyTime();
    }

    /**
     * Uses the looping flag as it stands, so during load it reflects the previous play call, or
     * true after init; a track loaded after a non-looping play is not a manual loop.
     */
    public boolean isManualLoop(String path)
	{
    	if (!looping) {
    		return false;
    	}
		for (int i=0; i<manualLoopNames.size(); i++) {
			String name = (String)manualLoopNames.get(i) + ".";
			if (path.indexOf(name) != -1) {
				if (debug)
			        	Log.d(TAG, "ManualLoop!! name = " + name);
				return true;
			}
		}
        Iterator itr = modelPathMap.keySet().iterator();
        while (itr.hasNext()) {
        	String modelName = (String)itr.next();
        	if (Build.MODEL.indexOf(modelName) != -1) {
        		Iterator itr2 = ( (List)modelPathMap.get(modelName) ).iterator();
        		while (itr2.hasNext()) {
        			String name = (String)itr2.next();
        			if (path.indexOf(name) != -1) {
        				if (debug) {
        					Log.d(TAG, "Model ManualLoop path=" + path);
        				}
        				return true;
        			}
        		}
        	}
        }
		return false;
	}

    public boolean isTroubleModel()
    {
		return false;
	}

    /**
     * Releases the previous players and executor first, so one track is held at a time. A
     * manual-loop track also needs the second player's source set; either setDataSource failure
     * returns false before anything is prepared.
     */
    public boolean load(String path) {
    		release();
    		currentPath = path;
		manualLoop = isManualLoop(path);
		needsPrepare = true;
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor(createThreadFactory());
		}
    		player = new MediaPlayer();
    		if (setDataSource(path, player)) {
    			player.setOnPreparedListener(null);
			if (!manualLoop) {
				// ループ用コールバック
				player.setOnCompletionListener(new LoopCompletionListener(this));
			} else {
				// ループ用コールバック
				player.setOnCompletionListener(new RestartLoopListener(this));
				nextPlayer = new MediaPlayer();	
		    		if (setDataSource(path, nextPlayer)) {
		    			nextPlayer.setOnPreparedListener(null);
				nextPlayer.setOnCompletionListener(new RestartLoopVolumeListener(this));
				} else {
					return false;
				}
			}
	    	} else {
	    		return false;
	    	}

    	return true;
    }

    /**
     * Seconds in, milliseconds to seekTo, e.g. 1.5 gives 1500.
     */
    public void offset(float to) {
    		if (player != null) {
    			to *= 1000;
    			player.seekTo((int)to);
    		}
    }

    /**
     * Manual loops turn MediaPlayer looping off on both players so only the scheduled task
     * restarts the track; other tracks pass the flag through.
     */
    public void play(boolean looping) {
	if (player == null) {
		return;
	}
	this.looping = looping;
	if (manualLoop)
	{
		player.setLooping(false);
		nextPlayer.setLooping(false);
	}
	else
	{
		player.setLooping(this.looping);
	}
	// Prepares once per load or after stop; setManualDuration comes after prepare because it reads
	// getDuration from the prepared player.
	if (needsPrepare) {
		needsPrepare = false;
		try {
				// prepare is synchronous. Any failure is printed and play returns without
				// starting.
				player.prepare();
				if (nextPlayer != null) {
					nextPlayer.prepare();
				}
				setManualDuration(currentPath);
		} catch (Exception e) {
			e.printStackTrace();
			needsPrepare = true;
			return;
		}
	}
	if (debug) {
		Log.d(TAG, "play seekTo");
	}
	// Every play starts from 0 and resets the loop runnable; the next player is rewound to 0 as
	// well.
	player.seekTo(0);
	player.start();
	loopRunnable.reset();
	createLoopTask(0, -500);
	if (nextPlayer != null) {
		nextPlayer.seekTo(0);
	}
    }

    /**
     * Each step checks for null, so it also works on an unloaded instance; shutdownNow stops the
     * executor, and load or createLoopTask makes a new one.
     */
    public void release() {
		if (player != null) {
			player.release();
		}
		player = null;
		if (nextPlayer != null) {
			nextPlayer.release();
		}
		nextPlayer = null;
		removeLoopTask(false);
		if (executor != null) {
			executor.shutdownNow();
		}
		executor = null;
    }

    /**
     * afteReset true calls loopRunnable.resume() first; cancel(true) also interrupts the task if
     * it is running.
     */
    public void removeLoopTask(boolean afteReset)
    {
        if (afteReset && loopRunnable != null)
        {
            loopRunnable.resume();
        }
        if (loopTask != null)
        {
            loopTask.cancel(true);
        }
        loopTask = null;
    }

    /**
     * Acts only when suspend left a pending resume and the player is idle. A manual loop restarts
     * muted one second before the end, shifts loopRunnable by -1000 and schedules at once; e.g.
     * duration 210000 seeks to 209000 with delay 210000 - 210000 + 0 = 0.
     */
    public void resume() {
    		suspended = false;
		if (player != null && !player.isPlaying()) {
			if (resumePending) {
				if (manualLoop) {
					player.seekTo(duration - 1000);
					if (player!= null) {
						player.setVolume(0, 0);
					}
					player.start();
					loopRunnable.seek(-1000);
					createLoopTask(duration, 0);
				}
				else {
					player.start();
				}
				resumePending = false;
			}
		}
    }

    public void setManualDuration(String path)
    {
        if (looping && manualLoop) {
            if (debug)
            {
            		Log.d(TAG, "Duration=" + player.getDuration() + " path=" + path);
            }
        		Iterator itr = durationMap.keySet().iterator();
        		while (itr.hasNext()) {
        			String name = (String)itr.next();
        			if (path.indexOf(name + ".") != -1) {
        				duration = (Integer)durationMap.get(name);
        				if (debug) Log.d(TAG, "indexOf Find duration=" + duration);
                return;
        		}
        	}
        	if (debug) Log.d(TAG, "SetManualDuration Error");
        		duration = player.getDuration();
        }
    }

    public void setManualRestartEarlyTime()
    {
		restartEarlyTime = 60;
    }

    public void setVolume(float to) {
    		volume = to;
		if (player != null) {
			player.setVolume(to, to);
		}
		if (nextPlayer != null) {
			nextPlayer.setVolume(to, to);
		}
    }

    /**
     * Only a playing player is stopped and marked for re-prepare; a paused one stays prepared. The
     * loop task is cancelled either way.
     */
    public void stop() {
		if (player != null) {
			if(player.isPlaying()) {
				player.stop();
				needsPrepare = true;
			}
			removeLoopTask(true);
		}
    }

    /**
     * resumePending is set when playback was paused here, and also for a prepared looping track
     * that was not playing, so resume restarts both.
     */
    public void suspend() {
		suspended = true;
		if (player != null && player.isPlaying()) {
			player.pause();
			resumePending = true;
		}
		removeLoopTask(true);
		if (player!=null && !needsPrepare && looping) {
			resumePending = true;
		}
    }
}
}
