/*
 * Decodes the server's white-list reply into two lists for the callback, both in reply order:
 * member numbers taken from the profiles, and IdP IDs taken from a separate ID list. A transport
 * failure gives null lists with the original result. A nonzero header status gives null lists with
 * a "MASHUP" result carrying that status.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPQueryFollowingMemberIDsCB;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.hsp13.response.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

final class QueryFollowingMemberIdsReceiver implements	HSPUiResHandler {
	final HSPQueryFollowingMemberIDsCB callback;
	QueryFollowingMemberIdsReceiver(HSPQueryFollowingMemberIDsCB callback){
		this.callback = callback;
	}
	public void onReceive(Object requestId, HSPResult result, byte[] response) {
		if(result.isSuccess() == true) {
			AnsGetIdpIdOnWhiteList ansGetIdpIdOnWhiteList = new AnsGetIdpIdOnWhiteList();
            MashupMessageUtil.load(ansGetIdpIdOnWhiteList, response);
            if( ansGetIdpIdOnWhiteList.header.status == 0 ){
            	List<Long> memberNoList = new ArrayList<Long>();
            	List<String> IdList = new ArrayList<String>();
            	
            	for(Profile profile: (Vector<Profile>) ansGetIdpIdOnWhiteList.profileList){
            		memberNoList.add(profile.memberNo);
            	}
            	
            	// Empty IDs are stored as null instead of being dropped, so each server ID keeps
            	// its position; for example, IDs "a", "" and "b" become a, null, b.
            	for(String idpId: (Vector<String>) ansGetIdpIdOnWhiteList.idpIdList){
            		if( StringUtil.isEmpty(idpId) ) {
            			IdList.add(null);
            		} else {
            			IdList.add(idpId);
            		}
            	}
            	
            	if( callback != null ){
            		callback.onMemberIDsReceive(memberNoList, IdList, result);
            	}
            } else {
            	if( callback != null ){
            		callback.onMemberIDsReceive(null, null, HSPResult.getResult("MASHUP", ansGetIdpIdOnWhiteList.header.status));
            	}
            }
		} else {
			if( callback != null ){
				callback.onMemberIDsReceive(null, null, result);
        	}
		}
	}
}
