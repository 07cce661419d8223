package com.example.sgf;

import android.content.Context;

/**
 * Shared slots. eglManager is set by RenderingThread.setSurfaceView and eglHelper by createHelper.
 * Readers must cope with null until then.
 */
public class Platform {
  public EglManager eglManager = null;
  public EglHelper eglHelper = null;
  public Context context = null;
}
