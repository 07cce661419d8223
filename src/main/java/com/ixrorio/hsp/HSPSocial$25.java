/*
 * Handles the server answer to a recommendation SMS request and reports the outcome to the
 * optional callback. The transport result is passed when the call fails, and also when the
 * answer's header status is 0. Any nonzero header status is instead turned into a MASHUP result
 * carrying that status.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendRecommendSms;

final class HSPSocial$25
  implements HSPUiResHandler
{
  final HSPSocial.HSPSendRecommendingSMSCB callback;

  HSPSocial$25(HSPSocial.HSPSendRecommendingSMSCB callback)
  {
    this.callback = callback;
  }

  public void onReceive(Object userData, HSPResult result, byte[] data)
  {
    if (result.isSuccess())
    {
      AnsSendRecommendSms response = new AnsSendRecommendSms();
      MashupMessageUtil.load(response, data);
      if (response.header.status == 0)
      {
        if (this.callback != null)
          this.callback.onSMSSend(result);
      }
      else if (this.callback != null)
        this.callback.onSMSSend(HSPResult.getResult("MASHUP", response.header.status));
    }
    else if (this.callback != null)
    {
      this.callback.onSMSSend(result);
    }
  }
}
