/*
 * Parses one page of a paged friend list whose "items" array holds objects with id, displayName
 * and image.url. It requests the following page when the body names a nextPageToken, and passes
 * each page to the part callback. HSPSocial.isLastFriendData is set true whenever no further page
 * will be requested.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.social.SocialFriendProfile;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HSPSocial$36
  implements HSPUiHttpResHandler
{
  final HSPSocial.HSPLoadPartFriendsCB callback;

  HSPSocial$36(HSPSocial.HSPLoadPartFriendsCB callback)
  {
    this.callback = callback;
  }

  public void onReceive(Object userData, HSPResult result, int statusCode, Object response)
  {
    Log.d("HSPSocial", "param : " + response);
    try
    {
      JSONObject responseObject = new JSONObject(response.toString());
      JSONArray friendArray = responseObject.getJSONArray("items");
      ArrayList friends = new ArrayList();
      if (friendArray.length() > 0)
      {
        String nextPageToken;
        try
        {
          nextPageToken = responseObject.getString("nextPageToken");
        }
        catch (JSONException e)
        {
          // no further page
          HSPSocial.isLastFriendData = true;
          // A missing token marks this page as the last one.
          nextPageToken = "";
        }
        Log.d("HSPSocial", "friend nextPageToken=" + nextPageToken);
        for (int i = 0; i < friendArray.length(); i++)
        {
          JSONObject friend = friendArray.getJSONObject(i);
          String id = friend.getString("id");
          String displayName = friend.optString("displayName");
          JSONObject image = friend.optJSONObject("image");
          String imageUrl = image == null ? "" : image.optString("url");
          // Entries with an empty id are skipped. A missing id throws instead and ends parsing
          // through the outer catch, which discards this page.
          if (!id.equals(""))
            friends.add(new SocialFriendProfile(id, displayName, imageUrl));
        }
        boolean isLastPage = nextPageToken.isEmpty();
        if (!isLastPage)
          HSPSocial.getGoogleFriendsWithPageToken(nextPageToken, this.callback);
        this.callback.onCompletion(friends, nextPageToken, result);
      }
      else
      {
        // An empty items array ends paging and delivers a null list and a null token.
        HSPSocial.isLastFriendData = true;
        this.callback.onCompletion(null, null, result);
      }
    }
    catch (JSONException e)
    {
        Log.w("HSPSocial", "Exception is occurred from querySocialHttpAPI onReceive.");
        // A parse failure also ends paging, so nothing waits for a page that will never be
        // requested.
        HSPSocial.isLastFriendData = true;
        this.callback.onCompletion(null, null, result);
    }
  }
}
