/*
 * UI-thread step of ShowViewTimerTask: makes the view visible through setLVisibility, then cancels
 * the timer so this happens once.
 */
package com.example.util;

import android.view.View;

class ShowViewTask
  implements Runnable
{
  final ShowViewTimerTask task;

  ShowViewTask(ShowViewTimerTask task)
  {
    this.task = task;
  }

  public void run()
  {
    this.task.view.setLVisibility(View.VISIBLE);
    this.task.timer.cancel();
  }
}
