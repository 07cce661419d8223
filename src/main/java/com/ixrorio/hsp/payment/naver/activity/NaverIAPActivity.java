/*
 * Hosts the store SDK's payment screen for the purchase held by PaymentStateManager. onCreate
 * reads appCode, iapKey and price from the launching intent, rejects a missing transaction id,
 * initializes the SDK and asks the user to confirm; confirming calls requestPayment with the
 * transaction id as the session key. The SDK then calls back: onReceivedPaymentSeq records the
 * payment sequence, onPaymentCompleted logs success and passes item delivery to
 * NaverAddItemCommand, and the error paths report a failure and finish. onDestroy reports a user
 * cancel when no purchase result was recorded, then clears the current header.
 */
package com.ixrorio.hsp.payment.naver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.naver.command.NaverAddItemCommand;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.HashMap;
import java.util.Map;

public class NaverIAPActivity extends NIAPActivity {

    private static final String TAG = "NaverIAPActivity";

    /**
     * Set to this in onCreate; the dialog listeners and SDK callbacks finish the activity through
     * it.
     */
    Activity mActivity;
	/**
	 * Both come from intent extras and are passed to initialize before any payment is requested.
	 */
	private String mAppCode;
	private String mIapKey;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		
		setContentView(ResourceUtil.getLayout("hsp_payment_translucent"));
		
        PaymentHeader reqData = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData status = new ClientStatusData(reqData);
        
		// The transaction id later becomes the session key as text; for example, txId 1234 is sent
		// as "1234".
		long txId = reqData.getTxId();
        int price = 0;
		final String productId = reqData.getProductId();

        try {
			mAppCode = getIntent().getStringExtra("appCode");
			mIapKey = getIntent().getStringExtra("iapKey");
			// Price defaults to 0 when the intent carries no price extra.
			price = getIntent().getIntExtra("price", 0);

	        // A zero or negative id fails the purchase at the request stage, before the SDK is
	        // initialized or any dialog is shown.
	        if (txId <= 0) {
	    		status.setDetailMessage("Not found txId");
	    		PaymentUtil.runPurchaseCallback(status, reqData.getProductId(),
	    				ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387,
	    				status.getDetailMessage(),
	    				ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
	    		mActivity.finish();
	    		return;
	        }

			initialize(mAppCode, mIapKey);

            // Records that the request stage was reached before the user is asked to confirm.
            PaymentUtil.updateClientStatus(getApplicationContext(), status,
                    ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.SUCCESS);

            // The listener needs an effectively final copy because price is reassigned inside the
            // try.
            final int finalPrice = price;
            new AlertDialog.Builder(this)
                    .setMessage(ResourceUtil.getString("hsp.payment.msg.confirm.purchase"))
                    .setPositiveButton(ResourceUtil.getString("hsp.payment.btn.confirm"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String sessionKey = String.valueOf(txId);
                                    requestPayment(productId, finalPrice, sessionKey);
                                }
                            })
                    .setNegativeButton(ResourceUtil.getString("hsp.payment.btn.no"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining only finishes the activity; onDestroy then sends
                                    // the cancel report if no result was recorded.
                                    dialog.dismiss();
                                    mActivity.finish();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Backing out of the dialog is handled the same way as pressing the
                            // negative button.
                            dialog.dismiss();
                            mActivity.finish();
                        }
                    }).show();
        } catch (Exception e) {
			// Any failure while reading extras, initializing the SDK or building the dialog is
			// reported at the request stage, and the screen closes.
			Log.e(TAG, "onCreate Exception", e);
    		status.setDetailMessage("NaverIAPActivity exception");
    		PaymentUtil.runPurchaseCallback(status, reqData.getProductId(),
    				ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387,
    				status.getDetailMessage(),
    				ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
    		mActivity.finish();
    		return;
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
        PaymentHeader reqData = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData status = new ClientStatusData(reqData);
        status.setDetailMessage("User cancel action");

        // NONE means no outcome was recorded, so leaving the screen counts as a user cancel,
        // reported at whatever stage the header last held.
        if(PaymentStateManager.getPurchaseResult() == PaymentStateManager.PurchaseResult.NONE) {
            PaymentUtil.runPurchaseCallback(status, reqData.getProductId(),
                    ClientStatus.getClientStatus(reqData.getStatus()), ClientStatusCode.USER_CANCELED, 524296,
                    status.getDetailMessage(),
                    ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
        }
        // Clearing the header ends the current purchase for every later reader of
        // PaymentStateManager.
        PaymentStateManager.setCurrentPaymentHeader(null);
	}

    public void onError(NIAPResult niapResult) {
        PaymentHeader reqData = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData status = new ClientStatusData(reqData);
		try {
            Log.d(TAG, "onError : " + niapResult.getResult());
			Map errorString = SimpleJsonParser.json2Map(niapResult.getResult());
			// An error whose code is ERS001 sends no report and does not finish the activity; any
			// other code passes the store's message to the callback and closes the screen.
			if (!"ERS001".equals(errorString.get("code"))) {
        		status.setDetailMessage("Naver onError value : " + niapResult.getResult());
        		PaymentUtil.runPurchaseCallback(status, reqData.getProductId(),
        				ClientStatus.CL400_PREPAY_PURCHASE,
        				ClientStatusCode.RESPONSE_FAIL, 528387,
        				status.getDetailMessage(), (String) errorString.get("message"), null);
        		mActivity.finish();
			}
		} catch (Exception e) {
			// Error text that cannot be parsed as JSON ends up here and is reported with the
			// exception message instead of the store's message.
			Log.e(TAG, "onError Exception", e);
        	status.setDetailMessage("Naver onError value : " + niapResult.getResult());
        	PaymentUtil.runPurchaseCallback(status, reqData.getProductId(),
        			ClientStatus.CL400_PREPAY_PURCHASE,
        			ClientStatusCode.RESPONSE_FAIL, 528387,
        			status.getDetailMessage(), e.getMessage(), null);
        	mActivity.finish();
		}
    }

    @Override
    protected void onPause() {
		// Exceptions from the SDK's pause handling are logged and swallowed, so they do not
		// propagate out of the lifecycle call.
		try {
			super.onPause();
		} catch (Exception e) {
			Log.e(TAG, "onPause Exception", e);
		}
    }

    public void onPaymentCanceled(NIAPResult niapResult) {
        // No callback is sent here; finishing leads to onDestroy, which reports a cancel if no
        // result was recorded.
        Log.d(TAG, "onPaymentCanceled " + niapResult.getResult());
        mActivity.finish();
    }

    public void onPaymentCompleted(NIAPResult niapResult) {
        Log.d(TAG, "onItemPurchaseComplete called.");

        PaymentHeader reqData = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData status = new ClientStatusData(reqData);
        status.setDetailMessage("Naver purchase success.");
    	// The finish stage is recorded, and the status is written to the server log on a worker
    	// thread before item delivery starts.
    	PaymentUtil.updateClientStatus(ResourceUtil.getContext(), status,
    			ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
        HSPThreadPoolManager.execute(new Runnable() {
            public void run() {
                ServerRequestManager.writeLog(status);
            }
        });

        try {
            PaymentUtil.showProgressDialog(mActivity, ResourceUtil.getString("hsp.payment.msg.processing"));
            // Delivery runs on the pool with the SDK result; this activity is not finished on the
            // success path here.
            HSPThreadPoolManager.execute(new NaverAddItemCommand(mActivity, niapResult));
        } catch (Exception e) {
            // When delivery cannot start, the receipt is built as the MD5 of the member number, a
            // fixed string and the transaction id, so the failure report still carries one.
            status.setReceipt(SecurityUtil.makeMD5(
                    reqData.getMemberNo()
                    + "RECEIPT_SALT_PLACEHOLDER"
                    + reqData.getTxId()));
            status.setDetailMessage("Cannot start addItem");
            PaymentUtil.runPurchaseCallback(status, reqData.getProductId(),
                    ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION, 528387,
                    status.getDetailMessage(),
                    ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
            mActivity.finish();
        }

    }

    public void onReceivedLicenses(NIAPResult niapResult) {
        // not use
    }

    public void onReceivedPaymentSeq(NIAPResult niapResult) {
        Log.d(TAG, "onReceivedPaymentSeq " + niapResult.getResult());

		// Only paymentSeq is kept from the order JSON; for example, an order with paymentSeq "P1"
		// and other fields becomes a one-key JSON object holding "P1".
		Map order = SimpleJsonParser.json2Map(niapResult.getResult());

		Map<String, String> processedOrder = new HashMap<String, String>();
		processedOrder.put("paymentSeq", (String) order.get("paymentSeq"));
		String orderJSON = PaymentUtil.makeJSONString(processedOrder);

        PaymentHeader reqData = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData status = new ClientStatusData(reqData);
        // The reduced JSON is stored in the status's reserved field, and the request stage is
        // recorded again with it.
        status.setReserved(orderJSON);
        status.setDetailMessage("Naver Apps Purchasing... " + orderJSON);
        PaymentUtil.updateClientStatus(ResourceUtil.getContext(), status,
        		ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.SUCCESS);
    }

    /**
     * Only logged; product-info and receipt results trigger no further action in this class.
     */
    public void onReceivedProductInfos(NIAPResult niapResult) {
        Log.d(TAG, "onReceivedProductInfos " + niapResult.getResult());
    }

    public void onReceivedReceipt(NIAPResult nIapResult) {
        Log.d(TAG, "onReceivedReceipt " + nIapResult.getResult());
    }

    @Override
    protected void onResume() {
		try {
			// As in onPause, exceptions from the SDK's resume handling are logged rather than
			// rethrown.
			super.onResume();
		} catch (Exception e) {
			Log.e(TAG, "onResume Exception", e);
		}
	}
}
