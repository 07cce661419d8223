/*
 * Turns each server-pushed message packet into an HSPMessage on the calling thread, then on the UI
 * thread hands it to every receive-message listener. The listener set is shared with HSPMessage,
 * so it is read under its lock. Listeners are called after the lock is released.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.serverpush.ServerPushMsgHSP13ResponseHandler;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushMsg;
import com.ixrorio.hsp.xdr.serverpush.MsgInfo;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 서버 푸시로 받은 메시지를 HSPMessage로 만들어 UI 스레드에서 메시지 수신 리스너들에게 알린다.
 */
final class HSPMessage$12 implements ServerPushMsgHSP13ResponseHandler {

	@Override
	public void receivePacket(AnsServerPushMsg ansServerPushMsg) {
		MsgInfo info = ansServerPushMsg.info;
		// Built before the hand-off and captured as final, so the UI-thread runnable sees the
		// finished object.
		final HSPMessage msg = new HSPMessage();
		msg.mMessageNo = info.messageNo;
		msg.mSenderMemberNo = info.senderMemberNo;
		msg.mReceiverMemberNo = info.receiverMemberNo;
		// Only the TEXT code maps to TEXT; any other value, including an unknown one, is treated
		// as IMAGE.
		msg.mContentType = (info.messageContentType == HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_TEXT.getValue()) ? HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_TEXT : HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_IMAGE;
		msg.mContent = info.messageContent;
		// The timestamp arrives as a 14-character string and is converted to a Date here.
		msg.mSendedDate = CalendarUtil.convertString14ToDate(info.timestamp);
		Log.d(HSPMessage.TAG, "receive message: " + msg);

		UiThreadUtil.runOnUiThread(new Runnable() {
			public void run() {
				// Copies the set under the lock, then calls listeners outside it, so a listener
				// can add or remove listeners during its callback without disturbing this loop or
				// blocking other threads.
				Set listeners = new LinkedHashSet();
				synchronized (HSPMessage.sReceiveMessageListenerSet) {
					listeners.addAll(HSPMessage.sReceiveMessageListenerSet);
				}
				for (Object listener : listeners) {
					((HSPMessage.HSPReceiveMessageListener) listener).onMessageReceive(msg);
				}
			}
		});
	}
}
