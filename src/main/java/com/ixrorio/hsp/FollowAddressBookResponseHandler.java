/*
 * Turns the server's reply to the phone-number white-list request into exactly one callback on the
 * owning loader's follow-address-book callback. A transport failure is passed on unchanged. A
 * decoded reply with a nonzero header status becomes a "MASHUP" result carrying that status.
 * Status zero forwards the original success result.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetWhiteListWithPhoneNo;

class FollowAddressBookResponseHandler implements HSPUiResHandler {
	/**
	 * The loader that sent the request; only its callback field is read, and a null callback turns
	 * every branch into a no-op.
	 */
	final FollowAddressBookContactsLoader owner;
	FollowAddressBookResponseHandler( FollowAddressBookContactsLoader owner ){
		this.owner = owner;
	}
	public void onReceive(Object requestId, HSPResult notUsedResult,
			byte[] response) {
		HSPResult result = notUsedResult;
		if (result.isSuccess() == true) {
			AnsSetWhiteListWithPhoneNo ansSetWhiteListWithPhoneNo = new AnsSetWhiteListWithPhoneNo();
			MashupMessageUtil.load(ansSetWhiteListWithPhoneNo, response);
			if (ansSetWhiteListWithPhoneNo.header.status == 0) {
				if( owner.callback != null ){
					owner.callback.onMembersFollow(result);
				}
			} else {
				if( owner.callback != null ){
					owner.callback.onMembersFollow(HSPResult.getResult("MASHUP",
						ansSetWhiteListWithPhoneNo.header.status));
				}
			}	
		} else {
			if( owner.callback != null ){
				owner.callback.onMembersFollow(result);
			}
		}
	}
}
