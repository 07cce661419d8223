/*
 * Second step of sending an image: on a successful upload it takes the image path from the reply
 * and sends an image message to memberNo, with the reply decoded and reported by the HSPMessage$5
 * handler it was given. Any failure before sending goes straight to the callback.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendMsg;

import java.util.Map;

import org.json.simple.JSONValue;

/**
 * 이미지 업로드 결과를 받는다. 성공하면 응답 본문(JSON)의 path(이미지 경로)를 내용으로 하는 이미지
 * 메시지를 전송하고, 그 결과는 HSPMessage$5가 콜백한다.
 */
final class HSPMessage$6 implements HSPUiHttpResHandler {
	final HSPMessage.HSPSendImageMessageCB callback;
	final long memberNo;
	final HSPMessage$5 uiResHandler;

	HSPMessage$6(HSPMessage.HSPSendImageMessageCB callback, long memberNo, HSPMessage$5 uiResHandler) {
		this.callback = callback;
		this.memberNo = memberNo;
		this.uiResHandler = uiResHandler;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, int response, Object body) {
		Object path = null;
		// The body is parsed once to check for a JSON object and again to read it; a failed
		// upload, a non-object reply or a missing path all leave path null.
		if (hspResult.isSuccess() && JSONValue.parse(String.valueOf(body)) instanceof Map) {
			path = ((Map) JSONValue.parse(String.valueOf(body))).get("path");
		}
		if (path == null) {
			if (callback != null) {
				// A failed upload passes its own result on; a successful upload without a path is
				// reported as code 4099 under PHOTOSERVICE.
				callback.onImageMessageSend(hspResult.isSuccess() ? HSPResult.getResult("PHOTOSERVICE", 4099) : hspResult);
			}
			return;
		}
		ReqSendMsg request = new ReqSendMsg();
		MashupMessageUtil.makeHeader(request.header);
		// The sender is the member logged in at the time the upload reply arrives, not when the
		// send began.
		request.senderMemberNo = HSPCore.getInstance().getMemberNo();
		// memberNo was fixed when this handler was built and is the receiver of the image.
		request.receiverMemberNo = memberNo;
		request.messageContentType = HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_IMAGE.value;
		request.messageContent = path.toString();
		// The send reply goes to uiResHandler, which reports to the same callback.
		MashupMessageUtil.request(request, uiResHandler);
	}
}
