/*
 * Turns the server's relation-list reply into followed member numbers for the callback. With
 * caching on, it stores them as follow relations and answers from a cache page instead. A
 * transport failure or a nonzero header status reaches the callback with a null list.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPDetailedProfile.HSPRelationType;
import com.ixrorio.hsp.HSPSocial.HSPQueryFollowingMembersCB;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRelationList;
import com.ixrorio.hsp.xdr.hsp13.response.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class QueryFollowingMembersReceiver implements HSPUiResHandler {
	final boolean useCache;
	final HSPSocialCache cacheDb;
	/**
	 * Page start and size for the cache read after a successful insert; they are not used on any
	 * other path.
	 */
	final int index;
	final int count;
	final HSPQueryFollowingMembersCB callback;
	QueryFollowingMembersReceiver(boolean useCache,
			HSPSocialCache cacheDb, int index, int count, HSPQueryFollowingMembersCB callback){
		this.useCache = useCache;
		this.cacheDb = cacheDb;
		this.index = index;
		this.count = count;
		this.callback = callback;
	}
	public void onReceive(Object requestId, HSPResult result, byte[] response) {
		if(result.isSuccess() == true) {
			AnsGetRelationList ansGetRelationList = new AnsGetRelationList();
            MashupMessageUtil.load(ansGetRelationList, response);
            if( ansGetRelationList.header.status == 0 ){
            	List<Long> insertList = new ArrayList<Long>();
            	for(Profile profile: (Vector<Profile>) ansGetRelationList.profileList){
            		insertList.add(profile.memberNo);
            	}

            	// An empty reply skips the cache. After a successful insert, the server's list is
            	// replaced by the cache page at index and count; after a failed insert, the
            	// server's list is sent as is. Example: the server returns 4 numbers, index is 10
            	// and count is 20, so the callback gets the cache's list for index 10 and count 20
            	// rather than those 4.
            	if( useCache && ansGetRelationList.profileList.size() > 0 ) {
            		boolean bInsertResult = cacheDb.insert(insertList, HSPRelationType.HSP_RELATIONTYPE_FOLLOW);
                	if( bInsertResult ){
                		insertList.clear();
                		List<Long> resultList = cacheDb.selectList(index, count, HSPRelationType.HSP_RELATIONTYPE_FOLLOW);
                		insertList.addAll(resultList);
                	}
            	}

            	if( callback != null ){
            		callback.onMembersReceive(insertList, result);
            	}
            } else {
            	if( callback != null ){
            		callback.onMembersReceive(null, HSPResult.getResult("MASHUP", ansGetRelationList.header.status));
				}
            }
		} else {
			if( callback != null ){
				callback.onMembersReceive(null, result);
        	}
		}
	}
}
