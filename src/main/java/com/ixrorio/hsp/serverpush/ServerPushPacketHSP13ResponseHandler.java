package com.ixrorio.hsp.serverpush;

import com.ixrorio.hsp.xdr.serverpush.AnsServerPushPacket;

/**
 * Receives the packet pushes (AnsServerPushPacket) that ServerPushService hooks.
 */
public interface ServerPushPacketHSP13ResponseHandler {
	void receivePacket(AnsServerPushPacket packet);
}
