/*
 * Reports an unsupported service domain to an unblock callback, as a SERVICEDOMAIN result whose
 * message names the current domain.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPServiceDomain;

final class HSPUnblockMembersErrorRunnable implements Runnable {

	final HSPSocial.HSPUnblockMembersCB callback;
	
	HSPUnblockMembersErrorRunnable(final HSPSocial.HSPUnblockMembersCB callback) {
		this.callback = callback;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		final String msg = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
		// The callback is called without a null check, so it must be non-null.
		callback.onMembersUnblock(HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, msg));		
	}
}
