package com.ixrorio.hsp.serverpush;

import XDR.XDRException;

import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.mashup.HSPMashupService.ResponseHooker;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushMsg;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushPacket;

import java.io.IOException;

/**
 * Registers parsers for server push responses. The class keeps no state of its own; each call only
 * installs a hooker keyed by a response type id.
 */
public class ServerPushService {
    private static final String TAG = "ServerPushService";

    /**
     * Only static methods, so it is never instantiated.
     */
    private ServerPushService() {
    }

	// Hooks responses of type id 225332890, loaded as AnsServerPushMsg
	public static void registerServerPushResponseHandler(final ServerPushMsgHSP13ResponseHandler handler) {
        HSPMashupService.putResponseHooker(225332890, new ResponseHooker() {

            public void onReceiveResponse(int seq, byte[] data) {
                AnsServerPushMsg ansServerPushMsg = new AnsServerPushMsg();

                // Load errors are only logged, never rethrown. The handler below is not called
                // after a failed load.
                try {
                    ansServerPushMsg.Load(data, 0);
                } catch (IOException e) {
                    Log.e(TAG, e.toString(), e);
                    return;
                } catch (XDRException e) {
                    Log.e(TAG, e.toString(), e);
                    return;
                }

                // A null handler still installs the hooker, so matching responses are parsed and
                // then dropped.
                if (handler != null) {
                    handler.receivePacket(ansServerPushMsg);
                }
            }
        });
    }

	// Hooks responses of type id 235854330, loaded as AnsServerPushPacket
	public static void registerServerPushResponseHandler(final ServerPushPacketHSP13ResponseHandler handler) {
		HSPMashupService.putResponseHooker(235854330, new ResponseHooker() {

			public void onReceiveResponse(int seq, byte[] data) {
				AnsServerPushPacket packet = new AnsServerPushPacket();

				// Same rule as the message hooker: a failed load is logged and the packet is not
				// passed on.
				try {
					packet.Load(data, 0);
				} catch (IOException e) {
					Log.e(TAG, e.toString(), e);
					return;
				} catch (XDRException e) {
					Log.e(TAG, e.toString(), e);
					return;
				}

				if (handler != null) {
					handler.receivePacket(packet);
				}
			}
		});
	}
}
