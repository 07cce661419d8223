/*
 * Handles the server's reply to a follow request. On success it builds a profile for each returned
 * member and, with caching on, writes profiles, follow relations and the follow list into the
 * local caches. It then reports member numbers to the request callback and to every registered
 * add-following listener, and reports a relation-change count. The same list object feeds the
 * callback, the listeners and the count, so its content after the cache step decides all three. A
 * transport failure or a nonzero header status reaches only the callback, with a null list.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPDetailedProfile.HSPRelationType;
import com.ixrorio.hsp.HSPSocial.HSPAddFollowingListener;
import com.ixrorio.hsp.HSPSocial.HSPFollowMembersCB;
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

final class FollowMembersReceiver implements HSPUiResHandler {
	/**
	 * The member numbers the follow request was for; they are read only to re-query the profile
	 * cache after a successful list insert.
	 */
	final List<Long> memberNos; 
	final HSPFollowMembersCB callback;
	FollowMembersReceiver(List<Long> memberNos, 
			HSPFollowMembersCB callback){
		this.memberNos = memberNos;
		this.callback = callback;
	}	
	public void onReceive(Object requestId, HSPResult result, byte[] response) {
		if(result.isSuccess() == true) {
			AnsAddInRelationList ansAddInRelationList = new AnsAddInRelationList();
			MashupMessageUtil.load(ansAddInRelationList, response);
            if( ansAddInRelationList.header.status == 0 ){
            	// Caching is decided once per reply from the current time, so every cache write
            	// below follows the same choice.
            	boolean useCache = HSPCacheManager.useCacheData(System.currentTimeMillis());
            	HSPSocialCache socialCacheDB = HSPSocialCache.getInstance(ResourceUtil.getContext());
            	HSPProfileCache profileCacheDB = HSPProfileCache.getInstance(ResourceUtil.getContext());
            	List<Long> cacheDataList = new ArrayList<Long>();
            	
            	for(Profile profile: (Vector<Profile>) ansAddInRelationList.profileList){
            		HSPProfile hspProfile = new HSPProfile();
            		hspProfile.mMemberNo = profile.memberNo;
            		hspProfile.mIsOnline = false;
            		// A valid code of "D" marks the profile invalid; any other value, including
            		// null, leaves it valid.
            		hspProfile.mIsValid = !("D".equals(profile.validCode));
            		hspProfile.mNickname = profile.nickname;
            		hspProfile.mExposeOnline = profile.exposeOnline;
            		hspProfile.mLastLoginDate = CalendarUtil.convertString14ToDate(profile.lastLoginTime);
            		hspProfile.mRecentPlayedGameNo = profile.recentlyPlayedGameNo;
            		hspProfile.mReserved = profile.reserved;
            		
            		// A failed relation update is only logged, and the loop goes on with the next
            		// profile.
            		if( useCache ) {
            			// insert profile
            			profileCacheDB.insert(hspProfile);
            			
            			// update relation
            			if( !HSPDetailedProfileCache.getInstance(ResourceUtil.getContext()).update(profile.memberNo, HSPRelationType.HSP_RELATIONTYPE_FOLLOW) ){
            				Log.i("HSPSocial", 
            						"HSPDetailedProfileCache RelationType Update Fail !!" + profile.memberNo + ":" + HSPRelationType.HSP_RELATIONTYPE_FOLLOW);
            			}
            		}
            		
            		cacheDataList.add(hspProfile.mMemberNo);
            	}
            	
            	// An empty reply skips the list insert. If the insert succeeds, the reported list
            	// becomes the profile cache's numbers for the requested members instead of the
            	// server's list; if it fails, the server's list is kept. Example: a request for 3
            	// members gets 2 back, and the insert succeeds, so the list becomes what
            	// selectMemberNos returns for those 3.
            	if( useCache && ansAddInRelationList.profileList.size() > 0 ) {
            		boolean bInsertResult = socialCacheDB.insert(cacheDataList, HSPRelationType.HSP_RELATIONTYPE_FOLLOW);
                	if( bInsertResult ){
                		cacheDataList.clear();
                		List<Long> idx = profileCacheDB.selectMemberNos(this.memberNos);
                		cacheDataList.addAll(idx);
                	}
            	}
            	
            	if( callback != null ){
            		callback.onMembersFollow(cacheDataList, result);
            	}
            	
            	// notify
            	synchronized( HSPSocial.sAddFollowingListenerSet ){
                	Set<HSPAddFollowingListener> sAddFollowingListenerSetDump = new LinkedHashSet<HSPAddFollowingListener>();
                	sAddFollowingListenerSetDump.addAll(HSPSocial.sAddFollowingListenerSet);
                	for(HSPAddFollowingListener listener : sAddFollowingListenerSetDump) {
                		try {
                			listener.onFollowingAdd(cacheDataList);
                		} catch(Exception e) {
                			Log.e("HSPSocial", e.toString(), e);
                		}
                	}       		
            	}
            	
            	// The count is the final list's size, which after a successful cache insert can
            	// differ from the number of profiles returned.
            	HSPSocial.sendBipForChangingRelation(cacheDataList.size(), HSPRelationType.HSP_RELATIONTYPE_FOLLOW);
            } else {
            	if( callback != null ){
            		callback.onMembersFollow(null, HSPResult.getResult("MASHUP", ansAddInRelationList.header.status));
            	}
            }
		} else {
			if( callback != null ){
				callback.onMembersFollow(null, result);
        	}
		}
	}
}
