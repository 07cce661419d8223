/*
 * Fails a friend load before any request is sent. The callback, which must be non-null, gets a
 * null list and a not-logged-in result.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;

final class HSPSocial$33
  implements Runnable
{
  final HSPSocial.HSPLoadFriendsCB callback;

  HSPSocial$33(HSPSocial.HSPLoadFriendsCB callback)
  {
    this.callback = callback;
  }

  public void run()
  {
    this.callback.onCompletion(null, HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN, "OAuthProvider is null."));
  }
}
