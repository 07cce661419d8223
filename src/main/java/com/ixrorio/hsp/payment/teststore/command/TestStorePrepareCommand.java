/*
 * Runs the test store's prepare step: it sends a prepare request with an empty JSON body for the
 * current header and takes exactly one branch by result code. Success stores the txId, records
 * SUCCESS and calls TestStore.purchase. Every other outcome, and any exception, ends in a purchase
 * callback with a status code, an error number and alert text.
 */
package com.ixrorio.hsp.payment.teststore.command;

import android.app.Activity;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.teststore.TestStore;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

/**
 * Prepare flow of the test store: the payment server opens the transaction, then the test
 * store's confirm dialog is shown.
 */
public class TestStorePrepareCommand implements Runnable {
	private final String TAG = "TestStorePrepareCommand";

	private final Activity mActivity;

	public TestStorePrepareCommand(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData statusData = new ClientStatusData(header);
		try {
			HSPPaymentResult result = ServerRequestManager.requestPrepare(header, "");
			int code = result.getCode();
			Log.d(TAG, "prepare result : " + result);

			// 528389 is the code left when no answer came. It is checked first and reported as
			// NO_RESPONSE with error 528384 and the timeout text.
			if (code == 528389) {
				statusData.setDetailMessage("Server has responded incorrectly");
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.NO_RESPONSE, 528384, statusData.getDetailMessage(),
						ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
			} else if (code == 0 && result.getTxId() == 0) {
				// This is checked before the plain code 0 branch: without a transaction id, code 0
				// fails with 524289.
				statusData.setDetailMessage("prepareResponse txId is zero.");
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.RESPONSE_FAIL, 524289, statusData.getDetailMessage(),
						ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
			} else if (code == 0) {
				// The txId goes into the current header first, so the SUCCESS record below
				// includes it.
				header.setTxId(result.getTxId());
				statusData.setDetailMessage("Prepare success");
				PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), statusData,
						ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);
				// This runs only after SUCCESS is stored, so an exception from it reaches the
				// catch with the step already recorded as successful.
				TestStore.purchase(mActivity);
			} else if (code == 655618 || code == 655619) {
				// Both agreement codes pass through with no alert text, followed by the server's
				// return URL in a web view.
				statusData.setDetailMessage("Needs Payment Agreement");
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.DISAGREEMENT, code, statusData.getDetailMessage(), null, null);
				PaymentUtil.showWebView(result.getReturnUrl());
			} else {
				// Any other code uses the server message as both detail and alert text.
				statusData.setDetailMessage(result.getMessage());
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.RESPONSE_FAIL, code, statusData.getDetailMessage(),
						statusData.getDetailMessage(), null);
			}
		} catch (Exception e) {
			// Reports any exception from the try as LIBRARY_EXCEPTION with error 528387 and passes
			// the exception along.
			statusData.setDetailMessage("TestStorePrepareCommand exception");
			PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION, 528387, statusData.getDetailMessage(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}
	}
}
