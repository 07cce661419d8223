package com.ixrorio.hsp.serverpush;

import com.ixrorio.hsp.xdr.serverpush.AnsServerPushMsg;

/**
 * Receives the message pushes (AnsServerPushMsg) that ServerPushService hooks.
 */
public interface ServerPushMsgHSP13ResponseHandler {
	void receivePacket(AnsServerPushMsg msg);
}
