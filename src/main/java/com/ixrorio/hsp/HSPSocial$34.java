package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.social.SocialFriendProfile;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a friend list from a JSON body whose "data" array holds objects with id, name and nested
 * picture.data.url. It hands the collected profiles, with the request result unchanged, to the
 * callback. A failed or unparseable body yields an empty list.
 */
final class HSPSocial$34
  implements HSPUiHttpResHandler
{
  final HSPSocial.HSPLoadFriendsCB callback;

  HSPSocial$34(HSPSocial.HSPLoadFriendsCB callback)
  {
    this.callback = callback;
  }

  public void onReceive(Object userData, HSPResult result, int statusCode, Object response)
  {
    ArrayList friends = new ArrayList();
    try
    {
      JSONArray friendArray = new JSONObject(response.toString()).getJSONArray("data");
      for (int i = 0; i < friendArray.length(); i++)
      {
        JSONObject friend = friendArray.getJSONObject(i);
        // A missing id throws JSONException, which ends the loop, but friends parsed before it are
        // still delivered.
        String id = friend.getString("id");
        String name = friend.optString("name");
        JSONObject picture = friend.optJSONObject("picture");
        String pictureUrl = (picture == null || picture.optJSONObject("data") == null) ? "" : picture.optJSONObject("data").optString("url");
        // An entry is kept unless its id, name and picture URL are all empty. For example,
        // {"id":"7"} gives a profile with an empty name and URL.
        if ((!id.equals("")) || (!name.equals("")) || (!pictureUrl.equals("")))
          friends.add(new SocialFriendProfile(id, name, pictureUrl));
      }
    }
    catch (JSONException e)
    {
      Log.w("HSPSocial", "Exception is occurred from querySocialHttpAPI onReceive.");
    }
    this.callback.onCompletion(friends, result);
  }
}
