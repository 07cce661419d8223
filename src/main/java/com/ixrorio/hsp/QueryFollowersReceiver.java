/*
 * Converts the server's follower-list reply into member numbers for a followers callback, in reply
 * order, without touching any cache. A transport failure passes on the original result, and a
 * nonzero header status passes a "MASHUP" result with that status, both with a null list. A
 * successful reply with no profiles gives an empty list, not null.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPQueryFollowersCB;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetFollowerList;
import com.ixrorio.hsp.xdr.hsp13.response.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class QueryFollowersReceiver implements HSPUiResHandler {
	final HSPQueryFollowersCB callback;
	QueryFollowersReceiver(HSPQueryFollowersCB callback){
		this.callback = callback;
	}
	public void onReceive(Object requestId, HSPResult result, byte[] response) {
		if(result.isSuccess() == true) {
			AnsGetFollowerList ansGetFollowerList = new AnsGetFollowerList();
            MashupMessageUtil.load(ansGetFollowerList, response);
            // Status 0 is the only value treated as success, and the decoded profiles are read
            // only then.
            if( ansGetFollowerList.header.status == 0 ){
            	List<Long> insertList = new ArrayList<Long>();
            	for(Profile profile: (Vector<Profile>) ansGetFollowerList.profileList){
            		insertList.add(profile.memberNo);
            	}
            	
            	if( callback != null ){
            		callback.onMembersReceive(insertList, result);
            	}
            } else {
            	if( callback != null ){
            		callback.onMembersReceive(null, HSPResult.getResult("MASHUP", ansGetFollowerList.header.status));
            	}
            }
		} else {
			if( callback != null ){
				callback.onMembersReceive(null, result);
        	}
		}
	}
}
