/*
 * Handles the server answer to a recommendation email request and reports the outcome to the
 * optional callback. The transport result is passed when the call fails, and also when the
 * answer's header status is 0. Any nonzero header status is instead turned into a MASHUP result
 * carrying that status.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendRecommendEmail;

final class HSPSocial$27
  implements HSPUiResHandler
{
  final HSPSocial.HSPSendRecommendingEmailCB callback;

  HSPSocial$27(HSPSocial.HSPSendRecommendingEmailCB callback)
  {
    this.callback = callback;
  }

  public void onReceive(Object userData, HSPResult result, byte[] data)
  {
    if (result.isSuccess())
    {
      AnsSendRecommendEmail response = new AnsSendRecommendEmail();
      MashupMessageUtil.load(response, data);
      if (response.header.status == 0)
      {
        if (this.callback != null)
          this.callback.onEmailSend(result);
      }
      else if (this.callback != null)
        this.callback.onEmailSend(HSPResult.getResult("MASHUP", response.header.status));
    }
    else if (this.callback != null)
    {
      this.callback.onEmailSend(result);
    }
  }
}
