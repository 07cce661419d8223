/*
 * Handles the server's answer to an unfollow request for a list of members. On transport success
 * with answer status 0, the callback is told first. Then, if HSPCacheManager allows cache use at
 * the current time, the members' follow rows are dropped from HSPSocialCache and their relation in
 * HSPDetailedProfileCache is reset to none. Last, every registered remove-following listener
 * receives the member list. A failed transport result is passed on unchanged, and a nonzero status
 * becomes a MASHUP result; neither path touches the caches or listeners.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsDeleteInRelationList;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class HSPUnfollowMembersHandler implements HSPUiResHandler {
	
	final HSPSocial.HSPUnfollowMembersCB callback;
	/**
	 * Holds Long member numbers; the cache loop unboxes each one and passes the whole list to
	 * listeners.
	 */
	final List memberNos;
	
	HSPUnfollowMembersHandler(final HSPSocial.HSPUnfollowMembersCB callback, final List memberNos) {
		this.callback = callback;
		this.memberNos = memberNos;
	}

	public void onReceive(Object uiReq, HSPResult result, byte[] ansData) {
		if (result.isSuccess()) {
			final AnsDeleteInRelationList ansUnfollowMembers = new AnsDeleteInRelationList();
			MashupMessageUtil.load(ansUnfollowMembers, ansData);
			if (ansUnfollowMembers.header.status == 0) {
				// 캐시
				final HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
				
				if (callback != null) {
					callback.onMembersUnfollow(result);
				}
				
				// 캐시관리에 따른 상대정보 유무 확인하여 relation 변경
				if(HSPCacheManager.useCacheData(System.currentTimeMillis())) {
					// Removes only the FOLLOW rows for these members.
					socialCache.delete(memberNos, HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_FOLLOW);
					
					Iterator iters = memberNos.iterator();
					while( iters.hasNext() ) {
						final long memberNo = (Long)iters.next(); 
						HSPDetailedProfileCache detailedProfileCache = HSPDetailedProfileCache.getInstance(ResourceUtil.getContext());
						boolean isUpdate = detailedProfileCache.update(memberNo, HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_NONE);
						// A failed profile update is only logged; the remaining members are still
						// processed.
						if( !isUpdate ) {
							Log.i("HSPSocial", "HSPDetailedProfileCache RelationType Update Fail !!" + memberNo + ":" + HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_NONE);
						}
						
					}
					
				}

				synchronized(HSPSocial.sRemoveFollowingListenerSet) {
					// Listeners are copied before iterating because the lock is reentrant: a
					// listener that changes the set on this thread would otherwise break the
					// iteration. Each listener's exception is caught and logged, so the rest still
					// run.
					final Set listeners = new LinkedHashSet();
					listeners.addAll(HSPSocial.sRemoveFollowingListenerSet);
					for (Iterator itr = listeners.iterator(); itr.hasNext();) {
						final HSPSocial.HSPRemoveFollowingListener listener = (HSPSocial.HSPRemoveFollowingListener)itr.next();
						try {
							listener.onFollowingRemove(memberNos);
						} catch (Exception e) {
							Log.e("HSPSocial", e.toString(), e);
						}
					}
				}
				
			} else {
				if (callback != null) {
					callback.onMembersUnfollow(HSPResult.getResult("MASHUP", ansUnfollowMembers.header.status));
				}
			}
		} else {
			if (callback != null) {
				callback.onMembersUnfollow(result);
			}
		}
	}

}
