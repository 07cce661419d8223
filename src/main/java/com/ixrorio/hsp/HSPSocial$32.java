/*
 * Handles the server answer to a lookup of OAuth ids by member numbers. It passes the id map to
 * the callback, or null with a failure result. When the callback is null, the answer is not parsed
 * at all. A nonzero header status becomes a MASHUP result.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetOAuthIdListByMemberNoList;

import java.util.LinkedHashMap;

final class HSPSocial$32
  implements HSPUiResHandler
{
  final HSPSocial.HSPQueryIdpIdsCB callback;

  HSPSocial$32(HSPSocial.HSPQueryIdpIdsCB callback)
  {
    this.callback = callback;
  }

  public void onReceive(Object userData, HSPResult result, byte[] data)
  {
    if (this.callback != null)
      if (result.isSuccess())
      {
        AnsGetOAuthIdListByMemberNoList response = new AnsGetOAuthIdListByMemberNoList();
        MashupMessageUtil.load(response, data);
        if (response.header.status == 0)
        {
          // Copying into a LinkedHashMap keeps the response map's iteration order in the map
          // handed to the callback.
          LinkedHashMap oauthIdMap = new LinkedHashMap(response.oauthIdMap);
          this.callback.onOauthIDsReceive(oauthIdMap, result);
        }
        else
        {
          this.callback.onOauthIDsReceive(null, HSPResult.getResult("MASHUP", response.header.status));
        }
      }
      else
      {
        this.callback.onOauthIDsReceive(null, result);
      }
  }
}
