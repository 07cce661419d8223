/*
 * Handles the server answer to a request to block members. On success it builds a profile for each
 * blocked member returned and writes them to the local caches when caching is in use. It then
 * tells the optional callback, each registered blocking listener and sendBipForChangingRelation
 * about the blocked member numbers. Failures go only to the callback, with a null list.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.hsp13.response.Profile;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

final class HSPSocial$4
  implements HSPUiResHandler
{
  final List memberNos;
  final HSPSocial.HSPBlockMembersCB callback;

  HSPSocial$4(List memberNos, HSPSocial.HSPBlockMembersCB callback)
  {
    this.memberNos = memberNos;
    this.callback = callback;
  }

  public void onReceive(Object userData, HSPResult result, byte[] data)
  {
    if (result.isSuccess())
    {
      AnsAddInRelationList response = new AnsAddInRelationList();
      MashupMessageUtil.load(response, data);
      if (response.header.status == 0)
      {
        // Whether the caches are updated is decided once, from the current time, for the whole
        // answer.
        boolean useCacheData = HSPCacheManager.useCacheData(System.currentTimeMillis());
        HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
        HSPProfileCache profileCache = HSPProfileCache.getInstance(ResourceUtil.getContext());
        ArrayList blockedMemberNos = new ArrayList();
        for (Profile profile : (Vector<Profile>) response.profileList)
        {
          HSPProfile hspProfile = new HSPProfile();
          hspProfile.mMemberNo = profile.memberNo;
          // Online state is not taken from the answer, so the profile is stored as offline.
          hspProfile.mIsOnline = false;
          // A validCode of "D" marks the profile invalid; any other value, null included, counts
          // as valid.
          hspProfile.mIsValid = !"D".equals(profile.validCode);
          hspProfile.mNickname = profile.nickname;
          hspProfile.mExposeOnline = profile.exposeOnline;
          hspProfile.mLastLoginDate = CalendarUtil.convertString14ToDate(profile.lastLoginTime);
          hspProfile.mRecentPlayedGameNo = profile.recentlyPlayedGameNo;
          hspProfile.mReserved = profile.reserved;
          if (useCacheData)
          {
            profileCache.insert(hspProfile);
            // A failed relation update is only logged and does not stop the loop.
            if (!HSPDetailedProfileCache.getInstance(ResourceUtil.getContext()).update(profile.memberNo, HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_BLOCK))
              Log.i("HSPSocial", "HSPDetailedProfileCache RelationType Update Fail !!" + profile.memberNo + ":" + HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_BLOCK);
          }
          blockedMemberNos.add(Long.valueOf(hspProfile.mMemberNo));
        }

        // Skipped for an empty answer. Because of the short-circuit, the social cache is written
        // only when caching is in use.
        if ((useCacheData) && (response.profileList.size() > 0) && (socialCache.insert(blockedMemberNos, HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_BLOCK)))
        {
          blockedMemberNos.clear();
          // After a successful insert, the reported list becomes what profileCache.selectMemberNos
          // returns for the requested member numbers. This replaces the numbers read from the
          // answer.
          blockedMemberNos.addAll(profileCache.selectMemberNos(this.memberNos));
        }

        // The callback is told before the listeners, and listeners are notified even when the
        // callback is null.
        if (this.callback != null)
          this.callback.onMembersBlock(blockedMemberNos, result);
        synchronized (HSPSocial.sAddBlockingListenerSet)
        {
          // notify a copy so listeners may change the set
          Set listeners = new LinkedHashSet();
          listeners.addAll(HSPSocial.sAddBlockingListenerSet);
          for (HSPSocial.HSPAddBlockingListener listener : (Set<HSPSocial.HSPAddBlockingListener>) listeners)
          {
            try
            {
              // A listener that throws is logged, and the remaining listeners still run.
              listener.onBlockingAdd(blockedMemberNos);
            }
            catch (Exception e)
            {
              Log.e("HSPSocial", e.toString(), e);
            }
          }
        }
        // Passes the size of the final list, so three blocked members give 3, counted after any
        // cache replacement.
        HSPSocial.sendBipForChangingRelation(blockedMemberNos.size(), HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_BLOCK);
      }
      else if (this.callback != null)
      {
        this.callback.onMembersBlock(null, HSPResult.getResult("MASHUP", response.header.status));
      }
    }
    else if (this.callback != null)
    {
      this.callback.onMembersBlock(null, result);
    }
  }
}
