/*
 * Handles the server answer to a phone-number lookup. On success it maps each phone number the
 * caller passed in to the member number the server returned for it. It then reports that map, or a
 * null map with a failure result, to the optional callback.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetMemberPhoneNoList;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

final class HSPSocial$23
  implements HSPUiResHandler
{
  final List phoneNos;
  final HSPSocial.HSPQueryMembersWithPhoneNoCB callback;

  HSPSocial$23(List phoneNos, HSPSocial.HSPQueryMembersWithPhoneNoCB callback)
  {
    this.phoneNos = phoneNos;
    this.callback = callback;
  }

  public void onReceive(Object userData, HSPResult result, byte[] data)
  {
    if (result.isSuccess())
    {
      AnsGetMemberPhoneNoList response = new AnsGetMemberPhoneNoList();
      MashupMessageUtil.load(response, data);
      if (response.header.status == 0)
      {
        // normalized phone number -> phone number as passed in
        HashMap requestedPhoneNos = new HashMap();
        // Keys are normalized by masking and then unmasking, so they match the unmasked numbers
        // decoded from the response. If two inputs normalize to the same key, the later input
        // wins.
        for (String phoneNo : (List<String>) this.phoneNos)
          requestedPhoneNos.put(EncryptUtil.unmaskPhoneNumber(EncryptUtil.maskPhoneNumber(phoneNo)), phoneNo);
        HashMap memberNosByPhoneNo = new HashMap();
        for (Long memberNo : (Vector<Long>) response.memberNoList)
        {
          String maskedPhoneNo = (String)response.phoneNoMap.get(memberNo);
          String unmaskedPhoneNo;
          // An empty or "0" masked value counts as no phone number, and that member is skipped.
          if ((!StringUtil.isEmpty(maskedPhoneNo)) && (maskedPhoneNo.compareTo("0") != 0))
            unmaskedPhoneNo = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(maskedPhoneNo));
          else
            unmaskedPhoneNo = null;
          if (unmaskedPhoneNo != null)
          {
            String requestedPhoneNo = (String)requestedPhoneNos.get(unmaskedPhoneNo);
            // Members whose number was not requested are dropped. If several members share one
            // requested number, the last one listed keeps the entry.
            if (requestedPhoneNo != null)
              memberNosByPhoneNo.put(requestedPhoneNo, memberNo);
          }
        }
        if (this.callback != null)
          this.callback.onMembersReceive(memberNosByPhoneNo, result);
      }
      else if (this.callback != null)
      {
        // A nonzero status in the answer header becomes a MASHUP result carrying that status, and
        // no map is passed.
        this.callback.onMembersReceive(null, HSPResult.getResult("MASHUP", response.header.status));
      }
    }
    else if (this.callback != null)
    {
      this.callback.onMembersReceive(null, result);
    }
  }
}
