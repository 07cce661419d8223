/*
 * Reports the push-send outcome to the callback, turning a nonzero server status in the reply into
 * a MASHUP result.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendPushMsg;

/**
 * 푸시 메시지 전송 결과를 콜백한다.
 */
final class HSPMessage$8 implements HSPUiResHandler {
	final HSPMessage.HSPSendPushNotificationCB callback;

	HSPMessage$8(HSPMessage.HSPSendPushNotificationCB callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, byte[] packet) {
		// Without a callback there is nobody to tell, so the reply is not decoded.
		if (callback == null) {
			return;
		}
		if (hspResult.isSuccess()) {
			AnsSendPushMsg ansSendPushMsg = new AnsSendPushMsg();
			MashupMessageUtil.load(ansSendPushMsg, packet);
			if (ansSendPushMsg.header.status != 0) {
				callback.onPushNotificationSend(HSPResult.getResult("MASHUP", ansSendPushMsg.header.status));
				return;
			}
		}
		// Status 0 and request failures both pass the original result through unchanged.
		callback.onPushNotificationSend(hspResult);
	}
}
