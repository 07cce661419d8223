/*
 * Simulates a store purchase with a confirmation dialog instead of a real payment. purchase
 * captures the current payment header and one ClientStatusData. On the UI thread it builds a
 * dialog that cannot be cancelled, stops the progress dialog, shows the dialog and records CL300.
 * Confirming records CL400 and CL410 successes, sends the status log from the thread pool, then
 * shows progress and queues TestStoreAddItemCommand. Declining reports USER_CANCELED through the
 * purchase callback.
 */
package com.ixrorio.hsp.payment.teststore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.teststore.command.TestStoreAddItemCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

public class TestStore {
	public static void purchase(final Activity activity){
		// Both button listeners share this header and clientData, so each status update and detail
		// message lands on the same object.
		final PaymentHeader currentPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		final ClientStatusData clientData = new ClientStatusData(currentPaymentHeader);
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// setCancelable(false) keeps the back key from dismissing the dialog, so only the
				// two buttons close it.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(ResourceUtil.getString("hsp.payment.title.dialog.purchase"))
				.setMessage(
						"This is a test purchase. This purchase is not related on real payment.\nDo you want to buy this product?")
						.setPositiveButton(ResourceUtil.getString("hsp.payment.btn.confirm"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								try {
									// CL400 is recorded before CL410 so the status sequence
									// matches a real purchase order.
									PaymentUtil.updateClientStatus(activity.getApplicationContext(), clientData, ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.SUCCESS);

									//purchase success
									clientData.setDetailMessage("TestStore purchase success.");
									PaymentUtil.updateClientStatus(ResourceUtil.getContext(), clientData, ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);

									// writeLog is handed to the thread pool, so onClick returns
									// without waiting for the server log.
									HSPThreadPoolManager.execute(new Runnable() {
										@Override
										public void run() {
											ServerRequestManager.writeLog(clientData);
										}
									}); 
								} catch (Exception e) {
									// A failure while recording statuses reports LIBRARY_EXCEPTION
									// with the exception attached, and the return skips the
									// add-item step.
									clientData.setDetailMessage("TestStore error");
									PaymentUtil.runPurchaseCallback( 
											clientData,
											currentPaymentHeader.getProductId(), 
											ClientStatus.CL400_PREPAY_PURCHASE, 
											ClientStatusCode.LIBRARY_EXCEPTION, 
											528387, clientData.getDetailMessage(), 
											ResourceUtil.getString("hsp.payment.err.msg.exception"),
											e);
									
									return;
								}
								
								// The dialog closes and a progress dialog replaces it while
								// TestStoreAddItemCommand runs on the pool.
								dialog.dismiss();
								PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));

								try {
									HSPThreadPoolManager.execute(new TestStoreAddItemCommand());
								} catch (Exception e) {
									// 아무일도 안한다.
								}
							}
						})
						.setNegativeButton(ResourceUtil.getString("hsp.payment.btn.no"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								// Declining sends the user-cancelled callback with the localized
								// cancel message and starts no add-item step.
								dialog.dismiss();
								
								clientData.setDetailMessage("user canceled");
								
								PaymentUtil.runPurchaseCallback(
										clientData,
										currentPaymentHeader.getProductId(), 
										ClientStatus.CL400_PREPAY_PURCHASE, 
										ClientStatusCode.USER_CANCELED, 
										524296, 
										clientData.getDetailMessage(), 
										ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), 
										null);
							}
						})
						.setCancelable(false);
				
				// The progress dialog from the purchase flow is stopped just before the
				// confirmation dialog appears.
				PaymentUtil.stopProgressDialog(activity);
				builder.show();
				
				// CL300 is recorded after show, so it is written while the dialog is on screen.
				PaymentUtil.updateClientStatus(activity.getApplicationContext(), clientData, ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.SUCCESS);
			}
		});

	}
}
