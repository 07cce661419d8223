/*
 * Records the outcome of the finish-item-delivery request in the DeliveryLogHeader it was given.
 * Each answer moves the header to step DL200 with the current time, and a code then says whether
 * the request got through. The header is changed in place, so whoever holds it sees the outcome
 * once onReceive returns.
 */
package com.ixrorio.hsp.itemdelivery.command.handler;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.itemdelivery.constant.ClientStatus;
import com.ixrorio.hsp.itemdelivery.constant.ClientStatusCode;
import com.ixrorio.hsp.itemdelivery.model.DeliveryLogHeader;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsFinishItemDelivery;

/**
 * Answer of the finish-item-delivery request. There is no callback: the outcome is kept in the
 * log header and logged.
 */
public class FinishItemDeliveryResponseHandler implements HSPResHandler {

	private static final String TAG = "FinishItemDeliveryResponseHandler";

	private final DeliveryLogHeader mLogHeader;

	public FinishItemDeliveryResponseHandler(DeliveryLogHeader logHeader) {
		mLogHeader = logHeader;
	}

	@Override
	public void onReceive(Object caller, HSPResult result, byte[] data) {
		// Status and time are set before the result is examined, so a failed or throwing answer
		// still leaves the header at DL200.
		mLogHeader.setStatus(ClientStatus.DL200_RESPONDED_REQUEST_ITEM_DELIVERY.getValue());
		mLogHeader.setCurrentTime(System.currentTimeMillis());
		try {
			// When the transport result failed, no answer reached the client, so the code is
			// NO_RESPONSE (3) and not RESPONSE_FAIL.
			if (!result.isSuccess()) {
				mLogHeader.setCode(ClientStatusCode.NO_RESPONSE.getValue());
			} else {
				AnsFinishItemDelivery ans = new AnsFinishItemDelivery();
				MashupMessageUtil.load(ans, data);
				// Server status 0 gives SUCCESS (0); any other status, for example 5, gives
				// RESPONSE_FAIL (1).
				mLogHeader.setCode(ans.header.status == 0 ? ClientStatusCode.SUCCESS.getValue()
						: ClientStatusCode.RESPONSE_FAIL.getValue());
			}
		} catch (Exception e) {
			Log.e(TAG, "FinishItemDeliveryResponseHandler onReceive exception occured.", e);
			mLogHeader.setCode(ClientStatusCode.RESPONSE_FAIL.getValue());
		}
		Log.d(TAG, "finishItemDelivery : " + result + ", " + mLogHeader);
	}
}
