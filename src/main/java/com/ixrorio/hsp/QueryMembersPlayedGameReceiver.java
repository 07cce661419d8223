/*
 * Converts the server's game-user-list reply into member numbers for the callback, in reply order,
 * with no caching. A transport failure passes on the original result, and a nonzero header status
 * passes a "MASHUP" result with that status, both with a null list. A successful reply with no
 * profiles gives an empty list.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPQueryMembersPlayedGameCB;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameUserList;
import com.ixrorio.hsp.xdr.hsp13.response.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class QueryMembersPlayedGameReceiver implements HSPUiResHandler {
	final HSPQueryMembersPlayedGameCB callback;
	QueryMembersPlayedGameReceiver(HSPQueryMembersPlayedGameCB callback){
		this.callback = callback;
	}
	public void onReceive(Object requestId, HSPResult result, byte[] response) {
		if(result.isSuccess() == true) {
			AnsGetGameUserList ansGetGameUserList = new AnsGetGameUserList();
            MashupMessageUtil.load(ansGetGameUserList, response);
            // Status 0 is the only success value; only then are the profiles read, each giving
            // just its member number.
            if( ansGetGameUserList.header.status == 0 ){
            	List<Long> insertList = new ArrayList<Long>();
            	for(Profile profile: (Vector<Profile>) ansGetGameUserList.profileList){
            		insertList.add(profile.memberNo);
            	}
            	
            	if( callback != null ){
            		callback.onMembersReceive(insertList, result);
            	}
            } else {
            	if( callback != null ){
            		callback.onMembersReceive(null, HSPResult.getResult("MASHUP", ansGetGameUserList.header.status));
            	}
            }
		} else {
			if( callback != null ){
				callback.onMembersReceive(null, result);
        	}
		}
	}
}
