/*
 * Reports to a follow-address-book callback that the current service domain is unsupported, as a
 * "SERVICEDOMAIN" result whose description names the domain.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPSocial.HSPFollowMembersInAddressBookCB;
import com.ixrorio.hsp.core.HSPServiceDomain;

final class FollowAddressBookUnsupportedDomainTask implements Runnable {
	final HSPFollowMembersInAddressBookCB callback;
	FollowAddressBookUnsupportedDomainTask(HSPFollowMembersInAddressBookCB callback){
		this.callback = callback;
	}
	public void run() {
		String desc = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
		// The callback is not null-checked here, unlike in the receivers, so it must be non-null
		// when the task runs.
		callback.onMembersFollow(HSPResult.getResult("SERVICEDOMAIN", 
				HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, desc));
	}
	
}
