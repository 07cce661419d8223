package com.example.util;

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
    this.task.view.setLVisibility(0);
    // Cancelling the timer drops any tasks still scheduled on it.
    this.task.timer.cancel();
  }
}
