/*
 * Fails a member-number lookup before any request is sent. The callback, which must be non-null,
 * gets a null map and a not-logged-in result.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;

final class HSPSocial$30
  implements Runnable
{
  final HSPSocial.HSPQueryHSPMemeberNosCB callback;

  HSPSocial$30(HSPSocial.HSPQueryHSPMemeberNosCB callback)
  {
    this.callback = callback;
  }

  public void run()
  {
    this.callback.onHSPMemberNosReceive(null, HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_NOT_LOGIN, "OAuthProvider is null."));
  }
}
