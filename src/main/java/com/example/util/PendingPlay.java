/*
 * Holds the arguments of a play() call whose sample is still loading, until SoundLoadListener
 * finds it by soundId and plays it.
 */
package com.example.util;

public class PendingPlay
{
  final SoundPoolManager owner;
  public String path;
  public int soundId;
  public boolean loop;
  public float volume;

  public PendingPlay(SoundPoolManager owner, String path, int soundId, float volume, boolean loop)
  {
    this.owner = owner;
    this.path = path;
    this.soundId = soundId;
    this.loop = loop;
    this.volume = volume;
  }
}
