/*
 * Handles the server's answer to an unblock request for a list of members. On transport success
 * with answer status 0, the callback is told first. Then, if HSPCacheManager allows cache use at
 * the current time, the members' block rows are dropped from HSPSocialCache and their relation in
 * HSPDetailedProfileCache is reset to none. Last, every registered remove-blocking listener is
 * told. A failed transport result is passed on unchanged, and a nonzero status becomes a MASHUP
 * result; neither path touches the caches or listeners.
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

final class HSPUnblockMembersHandler implements HSPUiResHandler {
	
	final HSPSocial.HSPUnblockMembersCB callback;
	/**
	 * Holds Long member numbers; the cache loop unboxes each one and passes the whole list to
	 * listeners.
	 */
	final List memberNos;
	
	HSPUnblockMembersHandler(final HSPSocial.HSPUnblockMembersCB callback, final List memberNos) {
		this.callback = callback;
		this.memberNos = memberNos;
	}

	public void onReceive(Object uiReq, HSPResult result, byte[] ansData) {
		if (result.isSuccess()) {
			final AnsDeleteInRelationList ansUnfollowMembers = new AnsDeleteInRelationList();
			MashupMessageUtil.load(ansUnfollowMembers, ansData);
			if (ansUnfollowMembers.header.status == 0) {
				if (callback != null) {
					callback.onMembersUnblock(result);
				}

				// 캐시관리에 따른 상대정보 유무 확인하여 relation 변경
				if(HSPCacheManager.useCacheData(System.currentTimeMillis())) {
					final HSPSocialCache socialCache = HSPSocialCache.getInstance(ResourceUtil.getContext());
					// Removes only the BLOCK rows for these members.
					socialCache.delete(memberNos, HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_BLOCK);

					Iterator iters = memberNos.iterator();
					while( iters.hasNext() ) {
						final long memberNo = (Long)iters.next();
						HSPDetailedProfileCache detailedProfileCache = HSPDetailedProfileCache.getInstance(ResourceUtil.getContext());
						// A failed profile update is only logged; the remaining members are still
						// processed.
						boolean isUpdate = detailedProfileCache.update(memberNo, HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_NONE);
						if( !isUpdate ) {
							Log.i("HSPSocial", "HSPDetailedProfileCache RelationType Update Fail !!" + memberNo + ":" + HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_NONE);
						}

					}

				}

				synchronized(HSPSocial.sRemoveBlockingListenerSet) {
					// Listeners are copied before iterating because the lock is reentrant: a
					// listener that changes the set on this thread would otherwise break the
					// iteration. Each listener's exception is caught and logged, so the rest still
					// run.
					final Set listeners = new LinkedHashSet();
					listeners.addAll(HSPSocial.sRemoveBlockingListenerSet);
					for (Iterator itr = listeners.iterator(); itr.hasNext();) {
						final HSPSocial.HSPRemoveBlockingListener listener = (HSPSocial.HSPRemoveBlockingListener)itr.next();
						try {
							listener.onBlockingRemove(memberNos);
						} catch (Exception e) {
							Log.e("HSPSocial", e.toString(), e);
						}
					}
				}

			} else {
				if (callback != null) {
					callback.onMembersUnblock(HSPResult.getResult("MASHUP", ansUnfollowMembers.header.status));
				}
			}
		} else {
			if (callback != null) {
				callback.onMembersUnblock(result);
			}
		}
	}

}
