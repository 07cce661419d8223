package com.ixrorio.hsp;

import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

final class HSPSocial$35
  implements HSPSocial.HSPLoadPartFriendsCB
{
  final int index;
  final int count;
  final HSPSocial.HSPLoadFriendsCB callback;

  HSPSocial$35(int index, int count, HSPSocial.HSPLoadFriendsCB callback)
  {
    this.index = index;
    this.count = count;
    this.callback = callback;
  }

  /**
   * Every page is appended to the shared static list. Until the last page has arrived or a page
   * has failed, the callback is not called.
   */
  public void onCompletion(List friends, String nextPageToken, HSPResult result)
  {
    if (friends != null)
      HSPSocial.socialFriendProfileList.addAll(friends);
    ArrayList page = new ArrayList();
    // answer once every page of friends has been loaded, or when a page failed (no further page
    // is then requested)
    if (HSPSocial.isLastFriendData || !result.isSuccess())
      try
      {
        int start = this.index;
        int end = this.index + this.count;
        int size = HSPSocial.socialFriendProfileList.size();
        // The end is clamped to the list size. For example, index 10, count 20 and 25 friends give
        // subList(10, 25).
        if (size < this.index + this.count)
          end = size;
        Log.d("HSPSocial", "@@@@@@@@ socialFriendProfileList.subList(" + start + "," + end + ")");
        // A start past the end yields an empty page rather than an exception.
        if (size < start)
        {
          this.callback.onCompletion(page, result);
          return;
        }
        page.addAll(HSPSocial.socialFriendProfileList.subList(start, end));
        this.callback.onCompletion(page, result);
      }
      catch (Exception e)
      {
        this.callback.onCompletion(page, result);
      }
  }
}
