/*
 * Fails an unfollow request at once with a SERVICEDOMAIN unsupported-service-domain result naming
 * the current domain. The callback must be non-null, as it is called without a check.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPServiceDomain;

final class HSPSocial$5
  implements Runnable
{
  final HSPSocial.HSPUnfollowMembersCB callback;

  HSPSocial$5(HSPSocial.HSPUnfollowMembersCB callback)
  {
    this.callback = callback;
  }

  public void run()
  {
    String message = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
    this.callback.onMembersUnfollow(HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, message));
  }
}
