/*
 * Turns the server's answer to a following-member count request into a call to the optional
 * callback. Only a successful transport result whose decoded answer status is 0 passes on the
 * decoded count with the original result. Every other case reports a count of 0.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRelationCount;

final class HSPQueryFollowingMemberCountHandler implements HSPUiResHandler {
	
	final HSPSocial.HSPQueryFollowingMemberCountCB callback;
	
	HSPQueryFollowingMemberCountHandler(final HSPSocial.HSPQueryFollowingMemberCountCB callback) {
		this.callback = callback;
	}

	public void onReceive(Object uiReq, HSPResult result, byte[] ansData) {
		if (result.isSuccess()) {
			final AnsGetRelationCount ansGetFollowingMemberCountRequest = new AnsGetRelationCount();
			MashupMessageUtil.load(ansGetFollowingMemberCountRequest, ansData);
			if (ansGetFollowingMemberCountRequest.header.status == 0) {
				if (callback != null) {
					callback.onMemberCountReceive(ansGetFollowingMemberCountRequest.count, result);
				}
			} else {
				if (callback != null) {
					// A nonzero status becomes a MASHUP result built from the server's status
					// code, even though the transport itself succeeded.
					callback.onMemberCountReceive(0, HSPResult.getResult("MASHUP", ansGetFollowingMemberCountRequest.header.status));
				}
			}
		} else {
			if (callback != null) {
				callback.onMemberCountReceive(0, result);
			}
		}
	}

}
