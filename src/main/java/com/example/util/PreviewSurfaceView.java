/*
 * Leaves measuring to SurfaceView. setSize rejects a negative width or height with
 * IllegalArgumentException, accepts zero, stores both and requests a new layout pass.
 */
package com.example.util;

import android.content.Context;
import android.view.SurfaceView;

class PreviewSurfaceView extends SurfaceView
{
  private int height;
  private int width;

  public PreviewSurfaceView(Context context)
  {
    super(context);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setSize(int width, int height)
  {
    if ((width < 0) || (height < 0))
      throw new IllegalArgumentException("Size cannot be negative.");
    this.width = width;
    this.height = height;
    requestLayout();
  }
}
