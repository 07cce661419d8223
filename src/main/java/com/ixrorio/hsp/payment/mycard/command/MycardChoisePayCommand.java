/*
 * Fetches the current product's details from the payment server and, when they list payment types,
 * opens MycardPgPaymentActivity with them. No transaction is opened here. Missing types, a failed
 * request or an exception end the purchase through a purchase callback.
 */
package com.ixrorio.hsp.payment.mycard.command;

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
import com.ixrorio.hsp.payment.mycard.activity.MycardPgPaymentActivity;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import org.json.JSONObject;

/**
 * First MyCard step: reads the product's payment types ("pgInfo" in its product information)
 * from the payment server and lets the user choose one in MycardPgPaymentActivity.
 */
public class MycardChoisePayCommand implements Runnable {
	private final String TAG = "MycardChoisePayCommand";

	private final Activity mActivity;

	public MycardChoisePayCommand(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData statusData = new ClientStatusData(header);
		try {
			HSPPaymentResult result = ServerRequestManager.requestProductById(header);
			Object pgInfo = result.getJsonInfos("pgInfo");
			Log.d(TAG, "product result : " + result + ", pgInfo : " + pgInfo);

			// The branch needs both a 0 code and a non-null pgInfo; a 0 code without pgInfo falls
			// to the failure branch.
			if (result.getCode() == 0 && pgInfo != null) {
				Intent intent = new Intent(mActivity, MycardPgPaymentActivity.class);
				// pgInfo is wrapped again under its own key, so the activity receives a JSON
				// object string with a single pgInfo field.
				intent.putExtra("MycardInfoPgList", new JSONObject().put("pgInfo", pgInfo).toString());
				// The progress dialog is stopped before the activity starts.
				PaymentUtil.stopProgressDialog(mActivity);
				mActivity.startActivity(intent);
			} else {
				statusData.setDetailMessage("No MyCard payment type : " + result.getCode() + ", " + result.getMessage());
				// The status is NO_RESPONSE for 528389 and RESPONSE_FAIL otherwise. The error
				// number is the server code, except that 0 becomes 528387; for example, code 0
				// without pgInfo gives RESPONSE_FAIL with 528387.
				PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
						result.getCode() == 528389 ? ClientStatusCode.NO_RESPONSE : ClientStatusCode.RESPONSE_FAIL,
						result.getCode() == 0 ? 528387 : result.getCode(), statusData.getDetailMessage(),
						ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
			}
		} catch (Exception e) {
			// This also covers a JSONException from building the extra.
			statusData.setDetailMessage("MycardChoisePayCommand exception");
			PaymentUtil.runPurchaseCallback(statusData, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION, 528387, statusData.getDetailMessage(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}
	}
}
