/*
 * Plays short sounds through one SoundPool, caching each sample's sound id by path. It records
 * every started stream id under its path, so a path's streams can later be stopped, re-volumed or
 * unloaded together. A path not yet loaded makes play() load it, then block up to one second on
 * loadSemaphore until SoundLoadListener plays it from the matching PendingPlay and stores the
 * stream id in loadedStreamId. Load failures and load timeouts make play() return -1.
 */
package com.example.util;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.util.Log;

import com.example.sgf.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SoundPoolManager
{
  private float volume;
  private final HashMap streamIdsByPath;
  private final HashMap soundIdsByPath;
  private SoundPool soundPool;
  final YWPSoundHelper helper;
  /**
   * Counts play() calls waiting for a load; SoundLoadListener releases a permit only while this is
   * positive.
   */
  int pendingLoadCount;
  Semaphore loadSemaphore;
  final ArrayList pendingPlays = new ArrayList();
  /**
   * Stream id handed from SoundLoadListener to the waiting play(), or -1 when the load reported
   * failure.
   */
  int loadedStreamId;

  public SoundPoolManager(YWPSoundHelper helper)
  {
    this.helper = helper;
    this.streamIdsByPath = new HashMap();
    this.soundIdsByPath = new HashMap();
    this.loadSemaphore = null;
    this.volume = 0.5F;
    this.pendingLoadCount = 0;
    // Allows at most five streams at once.
    this.soundPool = new SoundPool(5, 3, 5);
    this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    this.volume = 0.5F;
    // Fair semaphore with no permits, so tryAcquire in play() waits until the listener releases
    // one.
    this.loadSemaphore = new Semaphore(0, true);
    this.pendingLoadCount = 0;
  }

  final int playLoaded(String path, int soundId, float volume, boolean loop)
  {
    // loop -1 repeats forever and 0 plays once; each new id is added to the path's list, so one
    // path can own several streams.
    int streamId = this.soundPool.play(soundId, volume, volume, 1, loop ? -1 : 0, 1.0F);
    ArrayList streamIds = (ArrayList)this.streamIdsByPath.get(path);
    if (streamIds == null)
    {
      streamIds = new ArrayList();
      this.streamIdsByPath.put(path, streamIds);
    }
    streamIds.add(Integer.valueOf(streamId));
    return streamId;
  }

  private int loadSoundFile(String path)
  {
    int soundId = -1;
    try
    {
      // Paths starting with "/" are device files; any other path is opened from the app's assets,
      // and its descriptor is closed once load has been called.
      if (path.startsWith("/"))
        soundId = this.soundPool.load(path, 0);
      else
      {
        AssetFileDescriptor afd = MainActivity.getInstance().getAssets().openFd(path);
        try
        {
          soundId = this.soundPool.load(afd, 0);
        }
        finally
        {
          afd.close();
        }
      }
    }
    catch (Exception e)
    {
      // a failed load is reported as -1
    }
    // Turns a 0 from load into -1, so callers test a single failure value.
    if (soundId == 0)
      soundId = -1;
    return soundId;
  }

  public int loadSound(String path)
  {
    Integer soundId = (Integer)this.soundIdsByPath.get(path);
    // Only successful ids are cached, so a failing path is loaded again on each call.
    if (soundId == null)
    {
      soundId = Integer.valueOf(loadSoundFile(path));
      if (soundId.intValue() != -1)
      {
        this.soundIdsByPath.put(path, soundId);
        if (YWPSoundHelper.loaded)
          Log.d(YWPSoundHelper.TAG, "load soundID=" + soundId + " path=" + path);
      }
    }
    return soundId.intValue();
  }

  public int play(String path, float volume, boolean loop)
  {
    int streamId;
    Integer soundId = (Integer)this.soundIdsByPath.get(path);
    if (soundId != null)
    {
      streamId = playLoaded(path, soundId.intValue(), volume, loop);
    }
    else
    {
      if (YWPSoundHelper.loaded)
        Log.d(YWPSoundHelper.TAG, "play:load=" + path);
      // Locking on the pool lets one uncached play() at a time own loadedStreamId and the
      // semaphore.
      synchronized (this.soundPool)
      {
        this.pendingLoadCount = (1 + this.pendingLoadCount);
        Integer newSoundId = Integer.valueOf(loadSound(path));
        if (newSoundId.intValue() == -1)
        {
          this.pendingLoadCount -= 1;
          return -1;
        }
        PendingPlay pendingPlay = new PendingPlay(this, path, newSoundId.intValue(), volume, loop);
        this.pendingPlays.add(pendingPlay);
        // the load listener plays the sound and releases the semaphore; wait up to one second
        try
        {
          // A timeout is turned into an exception so it takes the same cleanup path as an
          // interrupt.
          boolean acquired = this.loadSemaphore.tryAcquire(1L, TimeUnit.SECONDS);
          if (!acquired)
            throw new InterruptedException();
          streamId = this.loadedStreamId;
        }
        catch (Exception e)
        {
          if (this.pendingLoadCount > 0)
            this.pendingLoadCount -= 1;
          // a late load of this sample then plays nothing and wakes no later caller
          this.pendingPlays.remove(pendingPlay);
          return -1;
        }
      }
    }
    if (YWPSoundHelper.loaded)
      Log.d(YWPSoundHelper.TAG, "StreamID:" + streamId + " path=" + path);
    return streamId;
  }

  public void stopAll()
  {
    // Sound ids stay cached, so later play() calls start at once without reloading.
    if (!this.streamIdsByPath.isEmpty())
    {
      Iterator entries = this.streamIdsByPath.entrySet().iterator();
      while (entries.hasNext())
      {
        Iterator streamIds = ((ArrayList)((Map.Entry)entries.next()).getValue()).iterator();
        while (streamIds.hasNext())
        {
          int streamId = ((Integer)streamIds.next()).intValue();
          this.soundPool.stop(streamId);
        }
      }
    }
    this.streamIdsByPath.clear();
  }

  public void setVolume(float volume)
  {
    // Clamps to [0, 1], e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0. It stores the result for
    // getVolume and applies it to every recorded stream.
    float nonNegative = volume;
    if (volume < 0.0F)
      nonNegative = 0.0F;
    float clamped = nonNegative;
    if (nonNegative > 1.0F)
      clamped = 1.0F;
    this.volume = clamped;
    if (!this.streamIdsByPath.isEmpty())
    {
      Iterator entries = this.streamIdsByPath.entrySet().iterator();
      while (entries.hasNext())
      {
        Iterator streamIds = ((ArrayList)((Map.Entry)entries.next()).getValue()).iterator();
        while (streamIds.hasNext())
        {
          int streamId = ((Integer)streamIds.next()).intValue();
          this.soundPool.setVolume(streamId, this.volume, this.volume);
        }
      }
    }
  }

  /**
   * Same clamping as setVolume, but for one stream, leaving the stored volume unchanged.
   */
  public void setStreamVolume(float volume, int streamId)
  {
    float nonNegative = volume;
    if (volume < 0.0F)
      nonNegative = 0.0F;
    float clamped = nonNegative;
    if (nonNegative > 1.0F)
      clamped = 1.0F;
    this.soundPool.setVolume(streamId, clamped, clamped);
  }

  public void stopStream(int streamId)
  {
    this.soundPool.stop(streamId);
    Iterator paths = this.streamIdsByPath.keySet().iterator();
    while (true)
    {
      if (!paths.hasNext())
        return;
      String path = (String)paths.next();
      // Only the first path list holding the id loses it. remove is given the position from
      // indexOf, because remove(int) on this list takes an index, not a value.
      if (((ArrayList)this.streamIdsByPath.get(path)).contains(streamId))
      {
        ((ArrayList)this.streamIdsByPath.get(path)).remove(((ArrayList)this.streamIdsByPath.get(path)).indexOf(Integer.valueOf(streamId)));
        return;
      }
    }
  }

  public float getVolume()
  {
    return this.volume;
  }

  /**
   * Pausing and resuming leave the recorded stream ids in place.
   */
  public void pauseStream(int streamId)
  {
    this.soundPool.pause(streamId);
  }

  /**
   * Stops and forgets the path's streams, then unloads its sample and drops the cached id, so the
   * next play() loads the path again.
   */
  public void unloadSound(String path)
  {
    ArrayList streamIds = (ArrayList)this.streamIdsByPath.get(path);
    if (streamIds != null)
    {
      Iterator iterator = streamIds.iterator();
      while (iterator.hasNext())
      {
        int streamId = ((Integer)iterator.next()).intValue();
        this.soundPool.stop(streamId);
      }
    }
    this.streamIdsByPath.remove(path);
    Integer soundId = (Integer)this.soundIdsByPath.get(path);
    if (soundId != null)
    {
      this.soundPool.unload(soundId.intValue());
      this.soundIdsByPath.remove(path);
      if (YWPSoundHelper.loaded)
        Log.d(YWPSoundHelper.TAG, "unload soundID=" + soundId + " path=" + path);
    }
  }

  /**
   * autoPause pauses every active stream, and autoResume resumes only those it paused.
   */
  public void pauseAll()
  {
    this.soundPool.autoPause();
  }

  public void resumeStream(int streamId)
  {
    this.soundPool.resume(streamId);
  }

  public void resumeAll()
  {
    this.soundPool.autoResume();
  }
}
