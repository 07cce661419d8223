/*
 * Turns the packet answering a received-messages request into a list of HSPMessage objects and
 * passes it to the load callback given by loadMessagesFromMessageNo, which hands this handler to
 * MashupMessageUtil.request.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetReceivedMsgs;
import com.ixrorio.hsp.xdr.hsp13.response.MsgInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 수신 메시지 목록 조회 결과를 HSPMessage 목록으로 변환하여 콜백한다.
 */
final class HSPMessage$1 implements HSPUiResHandler {
	final HSPMessage.HSPLoadMessagesCB callback;

	HSPMessage$1(HSPMessage.HSPLoadMessagesCB callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Object ctx, HSPResult hspResult, byte[] packet) {
		// With a null callback the response is dropped and nothing is decoded.
		if (callback != null) {
			if (hspResult.isSuccess()) {
				AnsGetReceivedMsgs ansGetReceivedMsgs = new AnsGetReceivedMsgs();
				MashupMessageUtil.load(ansGetReceivedMsgs, packet);
				// Transport success is not enough: a nonzero server status becomes a MASHUP result
				// with that code and a null list.
				if (ansGetReceivedMsgs.header.status == 0) {
					List<HSPMessage> messageList = new ArrayList<HSPMessage>();
					for (MsgInfo info : (Vector<MsgInfo>) ansGetReceivedMsgs.msgList) {
						HSPMessage msg = new HSPMessage();
						msg.mMessageNo = info.messageNo;
						msg.mSenderMemberNo = info.sender.memberNo;
						msg.mReceiverMemberNo = info.receiver.memberNo;
						// Any code other than the text value maps to IMAGE, so 1 and also an
						// unknown 2 both give IMAGE.
						msg.mContentType = (info.messageContentType == HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_TEXT.getValue()) ? HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_TEXT : HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_IMAGE;
						msg.mContent = info.messageContent;
						msg.mSendedDate = CalendarUtil.convertString14ToDate(info.timestamp);
						// A nonzero admin game number marks the side as admin; 0 means an ordinary
						// member.
						msg.mIsSenderAdmin = info.senderAdminGameNo != 0;
						msg.mIsReceiverAdmin = info.receiverAdminGameNo != 0;
						messageList.add(msg);
					}
					// The list keeps the response order, and an empty response yields an empty
					// list, not null.
					callback.onMessagesLoad(messageList, hspResult);
				} else {
					callback.onMessagesLoad(null, HSPResult.getResult("MASHUP", ansGetReceivedMsgs.header.status));
				}
			} else {
				callback.onMessagesLoad(null, hspResult);
			}
		}
	}
}
