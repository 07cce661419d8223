/*
 * Handles the server answer to a lookup of member numbers by OAuth ids. It passes the
 * member-number map to the callback, or null with a failure result. When the callback is null, the
 * answer is not parsed at all. A nonzero header status becomes a MASHUP result.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetMemberNoListByOauthIdList;

import java.util.LinkedHashMap;

final class HSPSocial$29
  implements HSPUiResHandler
{
  final HSPSocial.HSPQueryHSPMemeberNosCB callback;

  HSPSocial$29(HSPSocial.HSPQueryHSPMemeberNosCB callback)
  {
    this.callback = callback;
  }

  public void onReceive(Object userData, HSPResult result, byte[] data)
  {
    if (this.callback != null)
      if (result.isSuccess())
      {
        AnsGetMemberNoListByOauthIdList response = new AnsGetMemberNoListByOauthIdList();
        MashupMessageUtil.load(response, data);
        if (response.header.status == 0)
        {
          // Copying into a LinkedHashMap keeps the response map's iteration order in the map
          // handed to the callback.
          LinkedHashMap memberNoMap = new LinkedHashMap(response.memberNoMap);
          this.callback.onHSPMemberNosReceive(memberNoMap, result);
        }
        else
        {
          this.callback.onHSPMemberNosReceive(null, HSPResult.getResult("MASHUP", response.header.status));
        }
      }
      else
      {
        this.callback.onHSPMemberNosReceive(null, result);
      }
  }
}
