/*
 * Starts a Google Play promotion redemption off the UI thread. run registers the callback and
 * stops if another purchase is in progress. Otherwise it marks the payment state busy with this
 * activity, builds a REDEEM payment header, and checks initialisation and login. Only then does it
 * call the store action's redeem with the promotion product IDs. An exception from that call is
 * reported through the purchase callback as a library exception at step CL100.
 */
package com.ixrorio.hsp.payment.core.command;

import android.app.Activity;

import com.ixrorio.hsp.payment.HSPPayment.HSPRedeemCB;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.CallbackManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.List;

/**
 * Runs on the HSP thread pool, like PurchaseCommand: registers the callback, passes the same
 * gates, then hands the promotion product IDs to the Google Play store action.
 */
public class RedeemCommand implements Runnable {

	private final String TAG = "RedeemCommand";
	private final Activity mActivity;
	private final List mPromoProductIds;
	private final HSPRedeemCB mCallback;

	public RedeemCommand(Activity activity, List promoProductIds, HSPRedeemCB callback) {
		mActivity = activity;
		mPromoProductIds = promoProductIds;
		mCallback = callback;
	}

	@Override
	public void run() {
		// The callback is registered before any check, so it is registered even when the run stops
		// at the in-progress check; its ID is passed into the payment header below.
		long callbackId = CallbackManager.addCallback(mActivity, ClientApiType.REDEEM, mCallback);

		// While another purchase is processing, this run only logs and returns, and nothing is
		// passed to mCallback here.
		if (PaymentStateManager.isProcessingPurchase()) {
			Log.i(TAG, "IN_PROCESS_PURCHASE");
			return;
		}

		PaymentStateManager.resetState();
		PaymentStateManager.setProcessingPurchase(true);
		PaymentStateManager.setPaymentActivity(mActivity);

		PaymentHeader paymentHeader = PaymentStateManager.makeAndInsertPaymentHeader(mActivity.getApplicationContext(),
				ClientApiType.REDEEM, callbackId, "", 0, "");

		// Both checks are given mCallback and the header; when either fails, this command only
		// logs a warning and returns.
		if (!PaymentUtil.checkStatusAvailable(paymentHeader, mCallback, false)) {
			Log.w(TAG, "Fail to set initialization.");
			return;
		} else if (!PaymentUtil.checkLoginSession(paymentHeader, mCallback, false)) {
			Log.w(TAG, "Wrong login state");
			return;
		}

		try {
			((GooglePlayPurchase) PaymentService.getInstance().getStoreAction()).redeem(mActivity, mPromoProductIds);
		} catch (Exception e) {
			ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
			clientStatusData.setDetailMessage("Fail to start redeem.");
			// The error callback carries step CL100, LIBRARY_EXCEPTION, the detail message, the
			// localized exception message and the caught exception.
			PaymentUtil.runPurchaseCallback(clientStatusData, mCallback, ClientStatus.CL100_START_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientStatusData.getDetailMessage(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}
	}
}
