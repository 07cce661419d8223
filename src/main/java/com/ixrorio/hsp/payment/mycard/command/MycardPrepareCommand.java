/*
 * Sends a prepare request carrying the chosen payment type's JSON, records the outcome as this
 * step's client status and hands the result to the callback, without running a purchase callback.
 * No exception is caught here, so one thrown by the request or the status update reaches the
 * thread running the command and skips the callback.
 */
package com.ixrorio.hsp.payment.mycard.command;

import android.app.Activity;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.util.Log;

/**
 * Prepare flow of MyCard for the payment type the user chose: the payment server opens the
 * transaction and answers the MyCard auth code. The caller decides what follows.
 */
public class MycardPrepareCommand implements Runnable {
	private final String TAG = "MycardPrepareCommand";

	private final Activity mActivity;
	private final String mPrepareJson;
	private final MycardRequestResultCB mCallback;

	public MycardPrepareCommand(Activity activity, String prepareJson, MycardRequestResultCB callback) {
		mActivity = activity;
		mPrepareJson = prepareJson;
		mCallback = callback;
	}

	@Override
	public void run() {
		PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData statusData = new ClientStatusData(header);
		HSPPaymentResult result = ServerRequestManager.requestPrepare(header, mPrepareJson);
		Log.d(TAG, "prepare result : " + result);

		// Success needs a 0 code and a non-zero txId, which is then stored on the current header.
		if (result.getCode() == 0 && result.getTxId() != 0) {
			header.setTxId(result.getTxId());
			statusData.setDetailMessage("Prepare success");
			PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), statusData,
					ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);
		} else {
			statusData.setDetailMessage("Prepare fail : " + result.getCode() + ", " + result.getMessage());
			// 528389 is recorded as NO_RESPONSE and any other failure as RESPONSE_FAIL. For
			// example, code 0 with txId 0 is recorded as RESPONSE_FAIL and reaches the callback as
			// 524289.
			PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), statusData, ClientStatus.CL200_PREPARE_PURCHASE,
					result.getCode() == 528389 ? ClientStatusCode.NO_RESPONSE : ClientStatusCode.RESPONSE_FAIL);
			// A code 0 without a transaction is no prepared payment.
			if (result.getCode() == 0) {
				result.setCode(524289);
			}
		}
		// Reached on both paths, so the caller sees a 0 code only for a prepared transaction.
		mCallback.onResult(result);
	}
}
