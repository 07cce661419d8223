/*
 * Receives the answer to a message's BIP request on the UI thread and only logs its result.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.util.Log;

final class HSPMessage$14 implements HSPUiHttpResHandler {
	@Override
	public void onReceive(Object ctx, HSPResult hspResult, int response, Object body) {
		Log.d(HSPMessage.TAG, "sendBipForSendingMessage: " + hspResult);
	}
}
