package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPServiceDomain;

final class HSPSocial$31
  implements Runnable
{
  final HSPSocial.HSPQueryHSPMemeberNosCB callback;

  HSPSocial$31(HSPSocial.HSPQueryHSPMemeberNosCB callback)
  {
    this.callback = callback;
  }

  /**
   * Reports error 4109 for the current service domain. The callback is not null-checked here.
   */
  public void run()
  {
    String message = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
    this.callback.onHSPMemberNosReceive(null, HSPResult.getResult("SERVICEDOMAIN", 4109, message));
  }
}
