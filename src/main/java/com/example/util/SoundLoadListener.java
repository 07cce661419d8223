package com.example.util;

import android.media.SoundPool;

import java.util.Iterator;

public class SoundLoadListener
  implements SoundPool.OnLoadCompleteListener
{
  final SoundPoolManager manager;

  public SoundLoadListener(SoundPoolManager manager)
  {
    this.manager = manager;
  }

  public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
  {
    // Status 0 is success: the first pending play for this sample starts, and its stream id is
    // handed to the waiting play(). A sample that no play() waits for any more wakes no one.
    boolean waited = false;
    Iterator iterator = this.manager.pendingPlays.iterator();
    while (iterator.hasNext())
    {
      PendingPlay pendingPlay = (PendingPlay)iterator.next();
      if (sampleId == pendingPlay.soundId)
      {
        if (status == 0)
          this.manager.loadedStreamId = this.manager.playLoaded(pendingPlay.path, pendingPlay.soundId, pendingPlay.volume, pendingPlay.loop);
        else
          // A failed load makes the waiting play() return -1.
          this.manager.loadedStreamId = -1;
        // The break right after removal keeps the iterator from advancing over a modified list.
        this.manager.pendingPlays.remove(pendingPlay);
        waited = true;
        break;
      }
    }
    // wake the thread waiting in play()
    if (waited && this.manager.pendingLoadCount > 0)
    {
      this.manager.pendingLoadCount = (-1 + this.manager.pendingLoadCount);
      this.manager.loadSemaphore.release();
    }
  }
}
