/*
 * Copies a server-pushed packet's sender, type and payload, then on the UI thread calls every
 * packet listener with them, using a copy of the shared listener set taken under its lock.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.serverpush.ServerPushPacketHSP13ResponseHandler;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushPacket;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 서버 푸시로 받은 패킷을 byte[]로 바꾸어 UI 스레드에서 패킷 수신 리스너들에게 알린다.
 */
final class HSPMessage$13 implements ServerPushPacketHSP13ResponseHandler {

	@Override
	public void receivePacket(AnsServerPushPacket ansServerPushPacket) {
		final long senderMemberNo = ansServerPushPacket.sourceMemberNo;
		final int type = ansServerPushPacket.type;
		// Unboxes the payload list element by element into a new array; every element must be a
		// non-null Byte, or the cast or unboxing throws before any listener runs.
		final byte[] packet = new byte[ansServerPushPacket.packet.size()];
		for (int i = 0; i < packet.length; i++) {
			packet[i] = ((Byte) ansServerPushPacket.packet.get(i)).byteValue();
		}

		UiThreadUtil.runOnUiThread(new Runnable() {
			public void run() {
				// The listeners are called from this copy, so changes to the set during the
				// callbacks do not affect this loop.
				Set listeners = new LinkedHashSet();
				synchronized (HSPMessage.sReceivePacketListenerSet) {
					listeners.addAll(HSPMessage.sReceivePacketListenerSet);
				}
				for (Object listener : listeners) {
					((HSPMessage.HSPReceivePacketListener) listener).onPacketReceive(senderMemberNo, type, packet);
				}
			}
		});
	}
}
