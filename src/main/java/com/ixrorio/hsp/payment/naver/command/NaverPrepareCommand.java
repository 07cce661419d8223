/*
 * Runs the Naver prepare step: it sends a prepare request with an empty JSON body for the current
 * header and takes exactly one branch by result code. Success stores the txId, records SUCCESS and
 * starts NaverIAPActivity with three values from the server JSON. Every other outcome, and any
 * exception, ends in a purchase callback.
 */
package com.ixrorio.hsp.payment.naver.command;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.naver.activity.NaverIAPActivity;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

/**
 * Prepare flow of the Naver store: the payment server opens the transaction and names the app
 * code, IAP key and price that NaverIAPActivity hands to the Naver IAP library.
 */
public class NaverPrepareCommand implements Runnable {
	private final String TAG = "NaverPrepareCommand";

	private final Activity mActivity;

	public NaverPrepareCommand(Activity activity) {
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

			// Tested first: 528389 means no answer arrived, and it is reported as NO_RESPONSE
			// under error 528384 with the timeout text.
			if (code == 528389) {
				statusData.setDetailMessage("Server has responded incorrectly");
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.NO_RESPONSE, 528384, statusData.getDetailMessage(),
						ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
			} else if (code == 0 && result.getTxId() == 0) {
				// This must come before the plain code 0 branch, because a 0 code with txId 0
				// fails with 524289 and does not count as a prepared payment.
				statusData.setDetailMessage("prepareResponse txId is zero.");
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.RESPONSE_FAIL, 524289, statusData.getDetailMessage(),
						ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
			} else if (code == 0) {
				// The txId is stored before the status update, which reads it through the same
				// header object.
				header.setTxId(result.getTxId());
				statusData.setDetailMessage("Prepare success");
				PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), statusData,
						ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);
				Intent intent = new Intent(mActivity, NaverIAPActivity.class);
				// String.valueOf turns a missing key into the text "null", and the activity
				// receives that text.
				intent.putExtra("appCode", String.valueOf(result.getJsonInfos("appCode")));
				intent.putExtra("iapKey", String.valueOf(result.getJsonInfos("iapKey")));
				Object price = result.getJsonInfos("price");
				// A missing price gives 0. A value that is not integer text, such as "1.5", throws
				// NumberFormatException, which the catch below reports after SUCCESS was already
				// recorded.
				intent.putExtra("price", price == null ? 0 : Integer.parseInt(String.valueOf(price)));
				mActivity.startActivity(intent);
			} else if (code == 655618 || code == 655619) {
				// The agreement codes pass through unchanged with no alert text, and then the
				// return URL opens in a web view.
				statusData.setDetailMessage("Needs Payment Agreement");
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.DISAGREEMENT, code, statusData.getDetailMessage(), null, null);
				PaymentUtil.showWebView(result.getReturnUrl());
			} else {
				// The server message serves as both detail and alert text.
				statusData.setDetailMessage(result.getMessage());
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.RESPONSE_FAIL, code, statusData.getDetailMessage(),
						statusData.getDetailMessage(), null);
			}
		} catch (Exception e) {
			// Any exception in the try, including one thrown while starting the activity, is
			// reported as LIBRARY_EXCEPTION with error 528387.
			statusData.setDetailMessage("NaverPrepareCommand exception");
			PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION, 528387, statusData.getDetailMessage(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}
	}
}
