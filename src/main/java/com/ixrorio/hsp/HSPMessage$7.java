/*
 * Reports the packet-send outcome to the callback, decoding the reply only when the request
 * succeeded.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendPacket;

/**
 * 패킷 전송 결과를 콜백한다.
 */
final class HSPMessage$7 implements HSPUiResHandler {
	final HSPMessage.HSPSendPacketCB callback;

	HSPMessage$7(HSPMessage.HSPSendPacketCB callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, byte[] packet) {
		// A null callback ends here, so the reply is never decoded.
		if (callback == null) {
			return;
		}
		if (hspResult.isSuccess()) {
			AnsSendPacket ansSendPacket = new AnsSendPacket();
			MashupMessageUtil.load(ansSendPacket, packet);
			// A nonzero server status overrides the success result with a MASHUP result carrying
			// that status.
			if (ansSendPacket.header.status != 0) {
				callback.onPacketSend(HSPResult.getResult("MASHUP", ansSendPacket.header.status));
				return;
			}
		}
		// Reached for a request failure and for status 0; either way the original result is passed
		// on.
		callback.onPacketSend(hspResult);
	}
}
