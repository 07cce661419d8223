/*
 * Decodes the server's relation-count reply and passes the count to a blocking-member-count
 * callback. A transport failure passes the original result with count 0. A nonzero header status
 * gives a "MASHUP" result with that status, also with count 0. So a count of 0 means "none" only
 * when the result is a success.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPQueryBlockingMemberCountCB;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRelationCount;

final class QueryBlockingMemberCountReceiver implements HSPUiResHandler {
	final HSPQueryBlockingMemberCountCB callback;
	QueryBlockingMemberCountReceiver(
			HSPQueryBlockingMemberCountCB callback){
		this.callback = callback;
	}
	public void onReceive(Object requestId, HSPResult result, byte[] response) {
		if(result.isSuccess() == true) {
			AnsGetRelationCount ansGetRelationCount = new AnsGetRelationCount();
			MashupMessageUtil.load(ansGetRelationCount, response);
			if( ansGetRelationCount.header.status == 0 ) {
				if( callback != null ){
					callback.onMemberCountReceive(ansGetRelationCount.count, result);
				}
			} else {
				if( callback != null ){
					callback.onMemberCountReceive(0, HSPResult.getResult("MASHUP", ansGetRelationCount.header.status));
				}
			}
		} else {
			if( callback != null ){
				callback.onMemberCountReceive(0, result);
			}
		}
	}
}
