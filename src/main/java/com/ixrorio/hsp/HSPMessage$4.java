/*
 * Decodes the send-text reply, requests a BIP send on success and reports the final result to the
 * callback, which may be null.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendMsg;

/**
 * 텍스트 메시지 전송 결과를 콜백한다. 성공하면 BIP 전송도 요청한다.
 */
final class HSPMessage$4 implements HSPUiResHandler {
	final HSPMessage.HSPSendTextMessageCB callback;

	HSPMessage$4(HSPMessage.HSPSendTextMessageCB callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, byte[] packet) {
		// Starts as the request's own result and is replaced only when the decoded packet has a
		// nonzero status.
		HSPResult result = hspResult;
		if (hspResult.isSuccess()) {
			AnsSendMsg ansSendMsg = new AnsSendMsg();
			MashupMessageUtil.load(ansSendMsg, packet);
			if (ansSendMsg.header.status == 0) {
				// The BIP send happens even when no callback was given; a request failure skips
				// both decoding and BIP.
				HSPMessage.sendBipForSendingMessage();
			} else {
				result = HSPResult.getResult("MASHUP", ansSendMsg.header.status);
			}
		}
		if (callback != null) {
			callback.onTextMessageSend(result);
		}
	}
}
