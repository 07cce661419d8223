/*
 * Converts the server's suggested white-list reply into member numbers for the recommended-members
 * callback, in reply order, with no caching. A transport failure passes on the original result,
 * and a nonzero header status passes a "MASHUP" result with that status, both with a null list. A
 * successful reply with no suggestions gives an empty list.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPQueryMembersRecommendedCB;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetSuggestedWhiteList;
import com.ixrorio.hsp.xdr.hsp13.response.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class QueryRecommendedMembersReceiver implements HSPUiResHandler {
	final HSPQueryMembersRecommendedCB callback;
	QueryRecommendedMembersReceiver(HSPQueryMembersRecommendedCB callback){
		this.callback = callback;
	}
	public void onReceive(Object requestId, HSPResult result, byte[] response) {
		if(result.isSuccess() == true) {
			AnsGetSuggestedWhiteList ansGetSuggestedWhiteList = new AnsGetSuggestedWhiteList();
            MashupMessageUtil.load(ansGetSuggestedWhiteList, response);
            if( ansGetSuggestedWhiteList.header.status == 0 ){
            	List<Long> insertList = new ArrayList<Long>();
            	// The profile list is looped over without a cast, so its declared type must
            	// already yield Profile elements.
            	for(Profile profile: ansGetSuggestedWhiteList.profileList){
            		insertList.add(profile.memberNo);
            	}
            	
            	if( callback != null ){
            		callback.onMembersReceive(insertList, result);
            	}
            } else {
            	if( callback != null ){
            		callback.onMembersReceive(null, HSPResult.getResult("MASHUP", ansGetSuggestedWhiteList.header.status));
            	}
            }
		} else {
			if( callback != null ){
				callback.onMembersReceive(null, result);
        	}
		}
	}
}
