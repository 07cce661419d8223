/*
 * Tracks payment API calls from start to delivery. addCallback registers the caller's activity and
 * callback under a client transaction number in CacheManager and returns that number.
 * processCallback later receives a CallbackObject for that number. It trims error text, and for
 * purchase and redeem records the result and sends client status to the server. It then closes the
 * progress dialog, may show an alert, and hands the result to the stored callback on the UI
 * thread. The cached entry is removed only after the user callback has run there, so a transaction
 * number stays resolvable until delivery.
 */
package com.ixrorio.hsp.payment.core.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPServiceDomain.HSPServiceDomainPermission;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.payment.HSPPayment;
import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager.PurchaseResult;
import com.ixrorio.hsp.payment.core.model.CallbackObject;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

	private final static String TAG = "CallbackManager";
	/**
	 * Optional listener; when set, its after-purchase or after-redeem hook runs just before the
	 * user callback.
	 */
	public static HSPPaymentCB mHSPPaymentCB;

	/**
	 * Last dialog shown by showAlertDialog, kept so a newer alert can cancel an older one still on
	 * screen.
	 */
	static AlertDialog alertDialog;


	public static long addCallback (Activity activity, ClientApiType apiType, Object callback) {

		// With a null activity the number stays 0, so every such registration shares key 0 and
		// overwrites the previous one.
		long clientTxNo = 0;
		if (activity != null) {
			clientTxNo = PaymentStateManager.getClientTxNo(activity.getApplicationContext());
		}
		
		// keys: 1 = API type, 2 = activity, 3 = callback
		Map map = new HashMap();
		map.put(1, apiType);
		map.put(2, activity);
		map.put(3, callback);
		
		CacheManager.addCallback(Long.valueOf(clientTxNo), map);
		
		Log.d(TAG, "Add Client Transaction No : " + clientTxNo);

		return clientTxNo;
	}

	/**
	 * Returns false when the object, header, cached entry or callback is missing; otherwise true,
	 * even if respondApiCallback ends up delivering nothing.
	 */
	public static boolean processCallback(CallbackObject callbackObj) {

		if (callbackObj == null) {
			Log.e(TAG, "callbackObj is null.");
			return false;
		}

		PaymentHeader header = callbackObj.getPaymentHeader();
		Log.d(TAG, "PaymentHeader="+header);
		if (header == null) {
			Log.e(TAG, "header is null.");
			return false;
		}
		
		Map callbackMap = CacheManager.getCallback(Long.valueOf(header.getClientTxNo()));

		if (callbackMap == null) {
			Log.e(TAG, "callbackMap is null.");
			return false;
		}
		
		Activity activity = (Activity) callbackMap.get(2);
		Object callback = callbackMap.get(3);

		Log.d(TAG, "processcallback - API Type : " + ((ClientApiType) callbackMap.get(Integer.valueOf(1))).name());
		Log.d(TAG, "processCallback - ClientTxNo : " + header.getClientTxNo());

		if (callback == null) {
			Log.e(TAG, "callback is null.");
			return false;
		}

		if (callbackObj.getErrorCode() != 0) {
			// The stack trace is appended to the message before the length check below, so it
			// counts toward the 1000-character limit.
			if (callbackObj.getThrowable() != null) {
				String stackTrace = PaymentUtil.getStackTrace(callbackObj.getThrowable());
				callbackObj.setErrorMessage(callbackObj.getErrorMessage() + stackTrace);
				if (HSPServiceDomainPermission.sendNeloBi()) {
					HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_LOGIN_FAILED", Integer.toString(callbackObj.getErrorCode()));
				}
			}
			String errorStr = callbackObj.getErrorMessage();
			if (callbackObj.getErrorMessage() != null) {
				Log.e(TAG, callbackObj.getErrorCode() + " : " + callbackObj.getErrorMessage());
				// Messages longer than 1000 characters are cut to their first 990; e.g. a
				// 1500-character message keeps 990.
				if (errorStr.length()>1000) {
					errorStr = errorStr.substring(0, 990);
					callbackObj.setErrorMessage(errorStr);
					if (HSPServiceDomainPermission.sendNeloBi()) {
						HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_LOGIN_FAILED", Integer.toString(callbackObj.getErrorCode()));
					}
				}
					
			} else {
				Log.e(TAG, callbackObj.getErrorCode() + " : " + "callbackObj.getErrorMessage() is null");
			}
		}

		if ((header.getApiType() == ClientApiType.PURCHASE || header.getApiType() == ClientApiType.REDEEM) 
				&& callbackObj.getPaymentHeader() != null) {
			setPurchaseResult(callbackObj.getErrorCode());

			sendClientStatus(callbackObj.getPaymentHeader(), callbackObj.getErrorCode(), callbackObj.getErrorMessage());

			if (HSPServiceDomainPermission.sendNeloBi()) {
				HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_LOGIN_FAILED", Integer.toString(callbackObj.getErrorCode()));
			}
		}

		// The progress dialog is stopped before any alert is shown, so the alert is not hidden
		// behind it.
		PaymentUtil.stopProgressDialog(activity);

		if (callbackObj.isShowAlert() == true && activity != null) {
			showAlertDialog(activity, callbackObj.getAlertMessage(), callbackObj.getErrorCode());
		}
		
		respondApiCallback(header.getClientTxNo(), header.getApiType(), callbackObj.getResponse(), callbackObj.getErrorCode(), callbackObj.getErrorMessage(), activity, callback);

		return true;
	}

	/**
	 * Only PURCHASE and REDEEM reach a callback; any other API type leaves the cached entry in
	 * place.
	 */
	private static void respondApiCallback (final long clientTxNo, ClientApiType apiType, final Object response, int errorCode, String errorMessage, final Activity activity, final Object callback) {

		final HSPResult result = HSPResult.getResult("Payment", errorCode, errorMessage);

		// A purchase with no activity returns here, so no callback runs, the entry stays cached
		// and the processing flag is not cleared.
		if (apiType == ClientApiType.PURCHASE && activity == null) {
			Log.e(TAG, "respondApiCallback activity is null.");
			return;
		}

		switch (apiType) {
		case PURCHASE:

			UiThreadUtil.runOnUiThread(new Runnable() {

				public void run() {

					// A null store id would throw here, inside the UI-thread runnable.
					if (CacheManager.getStoreId().equals(StoreId.GOOGLE_CHECKOUT.getValue())) {
						PaymentStateManager.cancelTimer();
					}

					Log.d(TAG, "respondApiCallback onAfterPaymentListener before.");
					if(mHSPPaymentCB != null) {
						mHSPPaymentCB.onAfterPurchaseListener();
					}
					((HSPPayment.PurchaseCB) callback).onPurchase(result, activity);
					CacheManager.removeCallback(clientTxNo);
					PaymentStateManager.setProcessingPurchase(false);
				}
			});
			break;
		case REDEEM:

			UiThreadUtil.runOnUiThread(new Runnable() {

				public void run() {

					if (CacheManager.getStoreId().equals(StoreId.GOOGLE_CHECKOUT.getValue())) {
						PaymentStateManager.cancelTimer();
					}

					if(mHSPPaymentCB != null) {
						mHSPPaymentCB.onAfterRedeemListener();
					}
					((HSPPayment.HSPRedeemCB) callback).onRedeem(result);
					CacheManager.removeCallback(clientTxNo);
					PaymentStateManager.setProcessingPurchase(false);
				}
			});
			break;
		default:
			break;
		}
	}

	private static void sendClientStatus (PaymentHeader header, final int errorCode, final String errorMsg) {
		// Status is sent only for transactions whose ClientStatusData was cached earlier;
		// otherwise nothing is sent.
		final ClientStatusData clientStatusData = CacheManager.getClientStatusData(header.getClientTxNo());

		if (clientStatusData != null) {
			// Both values are joined as text, e.g. code 0 with a null message gives "0, null".
			clientStatusData.setDetailMessage(errorCode+", "+errorMsg);

			Log.d(TAG, "clientStatusData:" + clientStatusData.toString());

			// The server request runs on the thread pool, so the calling thread is not blocked.
			HSPThreadPoolManager.execute(
					new Runnable() {
						@Override
						public void run() {
							ServerRequestManager.sendClientStatus(clientStatusData);
						}
					});
		}
	}

	private static void setPurchaseResult (int errorCode) {
		if (errorCode == 0) {
			Log.d(TAG, "processCallback - Purchase : Success");
			PaymentStateManager.setPurchaseResult(PurchaseResult.SUCCESS);
		} else if (errorCode == 524296) {
			// purchase canceled by the user
			Log.d(TAG, "processCallback - Purchase : Canceled");
			PaymentStateManager.setPurchaseResult(PurchaseResult.NONE);
		} else {
			Log.d(TAG, "processCallback - Purchase : Fail");
			PaymentStateManager.setPurchaseResult(PurchaseResult.FAIL);
		}
	}

	private static void showAlertDialog (final Activity activity, final String alertMsg, final int errorCode) {

		UiThreadUtil.runOnUiThread(new Runnable() {

			public void run() {

				AlertDialog.Builder ad = null;
				StringBuffer message = new StringBuffer();

				Log.d(TAG, "AlertDialog "+CacheManager.getStoreId()+":"+errorCode);
				// MYCARD failures show the bare message, while other failures outside market "KN"
				// get the code appended, e.g. "Failed" with code 5 becomes "Failed(5)"; success
				// always shows the bare message.
				if(StoreId.MYCARD.getValue().equalsIgnoreCase(CacheManager.getStoreId()) && errorCode != 0) {
					message.append(alertMsg);
				} else if (!"KN".equals(HSPCore.getInstance().getConfiguration().getMarketCode()) && errorCode != 0) {
					message.append(alertMsg).append("(").append(errorCode).append(")");
				} else {
					message.append(alertMsg);
				}

				Log.d(TAG, "AlertDialog start.");
				ad = new AlertDialog.Builder(activity)
				.setTitle(ResourceUtil.getString("hsp.payment.title.dialog.purchase"))
				.setMessage(message.toString())
				.setPositiveButton(ResourceUtil.getString("hsp.payment.btn.confirm"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});

				// Only the Google Checkout store lets the user dismiss the alert with back; other
				// stores require the confirm button.
				if (StoreId.GOOGLE_CHECKOUT.getValue().equalsIgnoreCase(CacheManager.getStoreId())) {
					ad.setCancelable(true);
				} else {
					ad.setCancelable(false);
				}

				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.cancel();
					Log.d(TAG, "AlertDialog finished.");
				}

				alertDialog = ad.show();
			}
		});
	}

}
