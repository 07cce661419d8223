/*
 * Reports to a follow-members callback, with a null member list, that the current service domain
 * is unsupported, as a "SERVICEDOMAIN" result naming the domain; the callback must be non-null.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPSocial.HSPFollowMembersCB;
import com.ixrorio.hsp.core.HSPServiceDomain;

final class FollowMembersUnsupportedDomainTask implements Runnable {
	final HSPFollowMembersCB callback;
	FollowMembersUnsupportedDomainTask(HSPFollowMembersCB callback){
		this.callback = callback;
	}
	public void run() {
		String desc = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
		callback.onMembersFollow(null, HSPResult.getResult("SERVICEDOMAIN", 
				HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, desc));
	}
	
}
