/*
 * Tells the callback whether new messages exist, decoding the reply only when the request itself
 * succeeded.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetNewMsg;

/**
 * 새 메시지 개수 조회 결과를 콜백한다. 개수가 1 이상이면 새 메시지가 있는 것이다.
 */
final class HSPMessage$2 implements HSPUiResHandler {
	final HSPMessage.HSPQueryNewMessageCountCB callback;

	HSPMessage$2(HSPMessage.HSPQueryNewMessageCountCB callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, byte[] packet) {
		// With a null callback the reply is dropped without being decoded.
		if (callback != null) {
			if (hspResult.isSuccess()) {
				AnsGetNewMsg ansGetNewMsg = new AnsGetNewMsg();
				MashupMessageUtil.load(ansGetNewMsg, packet);
				// Status 0 means the server accepted the query; any other status becomes a MASHUP
				// result with that status, and the answer is false.
				if (ansGetNewMsg.header.status == 0) {
					// e.g. msgCount 3 gives true and 0 gives false, with the original success
					// result.
					callback.onHaveNewMessage(ansGetNewMsg.msgCount > 0, hspResult);
				} else {
					callback.onHaveNewMessage(false, HSPResult.getResult("MASHUP", ansGetNewMsg.header.status));
				}
			} else {
				callback.onHaveNewMessage(false, hspResult);
			}
		}
	}
}
