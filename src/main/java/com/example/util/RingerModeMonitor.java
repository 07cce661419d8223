/*
 * While started, listens for ringer mode change broadcasts and reapplies the volume mode of the
 * activity it was built with. start registers the receiver on that activity and stop unregisters
 * it, so each stop must follow a start.
 */
package com.example.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.example.sgf.MainActivity;

public class RingerModeMonitor
{
  static final String TAG = RingerModeMonitor.class.getSimpleName();
  static boolean enabled = false;
  private Activity activity = null;
  private BroadcastReceiver ringerReceiver = new RingerModeReceiver(this);

  public RingerModeMonitor(Activity activity)
  {
    this.activity = activity;
  }

  public static boolean isEnabled()
  {
    return enabled;
  }

  final void applyVolumeMode()
  {
    // MainActivity applies the hardware volume mode through YWPSoundHelper, and YWPMoviePlayer
    // updates its own volume; any other activity is left as it is.
    if ((this.activity instanceof MainActivity))
      YWPSoundHelper._setHWVolumeMode();
    else if ((this.activity instanceof YWPMoviePlayer))
      ((YWPMoviePlayer)this.activity).updateVolume();
  }

  public void stop()
  {
    this.activity.unregisterReceiver(this.ringerReceiver);
  }

  public void start()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.media.RINGER_MODE_CHANGED");
    this.activity.registerReceiver(this.ringerReceiver, filter);
  }
}
