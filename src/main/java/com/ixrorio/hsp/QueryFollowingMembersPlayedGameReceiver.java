/*
 * Turns the server's in-game white-list reply into member numbers for the callback, in reply
 * order, without caching. A transport failure forwards the original result, and a nonzero header
 * status forwards a "MASHUP" result with that status, each with a null list. A successful reply
 * with no profiles yields an empty list.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPQueryFollowingMembersPlayedGameCB;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetWhiteListInGame;
import com.ixrorio.hsp.xdr.hsp13.response.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class QueryFollowingMembersPlayedGameReceiver implements HSPUiResHandler {
	final HSPQueryFollowingMembersPlayedGameCB callback;
	QueryFollowingMembersPlayedGameReceiver(HSPQueryFollowingMembersPlayedGameCB callback){
		this.callback = callback;
	}
	
	public void onReceive(Object requestId, HSPResult result, byte[] response) {
		if(result.isSuccess() == true) {
			AnsGetWhiteListInGame ansGetWhiteListInGame = new AnsGetWhiteListInGame();
            MashupMessageUtil.load(ansGetWhiteListInGame, response);
            if( ansGetWhiteListInGame.header.status == 0 ){
            	List<Long> insertList = new ArrayList<Long>();
            	// The profile list is looped over without a cast, so its declared type must
            	// already yield Profile elements.
            	for(Profile profile: ansGetWhiteListInGame.profileList){
            		insertList.add(profile.memberNo);
            	}            	
            	if( callback != null ){
            		callback.onMembersReceive(insertList, result);
            	}
            } else {
            	if( callback != null ){
            		callback.onMembersReceive(null, HSPResult.getResult("MASHUP", ansGetWhiteListInGame.header.status));
            	}
            }
		} else {
			if( callback != null ){
				callback.onMembersReceive(null, result);
        	}
		}
	}

}
