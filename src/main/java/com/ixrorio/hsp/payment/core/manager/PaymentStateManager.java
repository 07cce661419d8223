/*
 * Holds process-wide static state for one payment at a time: the current PaymentHeader, the
 * purchase result, flags for purchase processing, service connection and progress dialog, the
 * payment activity, processed notification ids and a shared Timer. makeAndInsertPaymentHeader
 * builds a header through makePaymentHeader, which also installs it as the current header, and
 * then records a "Purchase started." client status. resetState clears the header, result and flags
 * and cancels the timer. Each startTimer variant replaces the shared Timer with a new one before
 * scheduling, and getClientTxNo hands out increasing transaction numbers kept in
 * SharedPreferences.
 */
package com.ixrorio.hsp.payment.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PaymentStateManager {
	private static final String TAG = "PaymentStateMachine";

	/**
	 * HSP Payment is processing.
	 */
	private static boolean isProcessingPurchase = false;
	/**
	 * HSP Payment Service is connected.
	 */
	private static boolean isServiceConnected = false;

	/**
	 * Progress Dialog is showing.
	 */
	private static boolean isShowingProgressDialog = false;

	/**
	 * Last number handed out by getClientTxNo, matching the value it has just persisted.
	 */
	private static long sClientTxNo = 0;

	/*
	 * paymentHeader = null, after payment has finished.
	 */
	private static PaymentHeader paymentHeader = null;
	
	private static Activity paymentActivity = null;
	
	private static PurchaseResult purchaseResult;
	
	/*
	 * Notification ids that have already been processed.
	 */
	private static List notifyIdList = new ArrayList();
	
	/*
	 * Timer to cancel the Payment.
	 */
	private static Timer timer = new Timer();
	
	/**
	 * The list does not check for duplicates, so adding an id twice stores it twice;
	 * containProcessedNotificationId gives the same answer either way.
	 */
	public static void addNotifyId(String notifyId) {
		notifyIdList.add(notifyId);
	}
	
	/**
	 * A cancelled java.util.Timer cannot schedule again and the object is kept here, so both
	 * startTimer variants install a fresh Timer before scheduling.
	 */
	public static void cancelTimer() {
		try {
			if (timer != null) {
		        Log.d(TAG, "Timer Canceled.");
				timer.cancel();
			}
		} catch (Exception e) {
			Log.e(TAG, "cancelTimer exception : ", e);
		}
	}
	
	public static boolean containProcessedNotificationId(String notifyId){
		return notifyIdList.contains(notifyId);
	}
	
	/**
	 * Synchronized so two callers in this process cannot read the same stored value and return the
	 * same number.
	 */
	public static final synchronized long getClientTxNo(Context context) {
	    SharedPreferences prefs = context.getSharedPreferences(
	            "Payment",
	            Context.MODE_PRIVATE);
        // Example: stored 41 gives 42, which is written back and returned; nothing stored reads as
        // 0 and gives 1.
        long lastClientTxNo = prefs.getLong("clientTxNo", 0);
	    SharedPreferences.Editor editor = prefs.edit();
		if (lastClientTxNo == 0) {
			sClientTxNo = 1;
		} else {
			sClientTxNo = lastClientTxNo + 1;
		}
		editor.putLong("clientTxNo", sClientTxNo);
		// commit writes before returning, so a restarted process continues from the new number
		// instead of reusing it.
		editor.commit();
		return sClientTxNo;
	}

	/**
	 * Builds a placeholder PURCHASE header with txNo 0 and empty product and paraMap when none is
	 * current; it is kept only if HSPCore has an instance, otherwise each call returns a new
	 * unstored header.
	 */
	public static synchronized PaymentHeader getCurrentPaymentHeader() {
		if (paymentHeader == null) {
			paymentHeader = makePaymentHeader(ClientApiType.PURCHASE, 0, "", 0, "");
		}
		return paymentHeader;
	}
	
	public static List getNotifyIdList() {
		return notifyIdList;
	}
	
	public static Activity getPaymentActivity() {
		return paymentActivity;
	}
	
	public static PurchaseResult getPurchaseResult() {
		return purchaseResult;
	}
	
	public static Timer getTimer() {
		return timer;
	}
	
	public static boolean isProcessingPurchase() {
		return isProcessingPurchase;
	}

	public static boolean isServiceConnected() {
		return isServiceConnected;
	}
	
	public static boolean isShowingProgressDialog() {
		return isShowingProgressDialog;
	}

	public static synchronized PaymentHeader makeAndInsertPaymentHeader(Context context, ClientApiType apiType,
			long clientTxNo, String productId, long receiverMemberNo, String paraMap) {
		// makePaymentHeader also sets NONE; the header it returns has already become the current
		// one before the status record is inserted.
		purchaseResult = PurchaseResult.NONE;
		PaymentHeader paymentHeader = makePaymentHeader(apiType, clientTxNo, productId, receiverMemberNo, paraMap);
		ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
		clientStatusData.setDetailMessage("Purchase started.");
		PaymentUtil.insertClientStatus(context, clientStatusData);

		return paymentHeader;
	}

	public static synchronized PaymentHeader makePaymentHeader(ClientApiType apiType,
			long clientTxNo, String productId, long receiverMemberNo, String paraMap) {

		purchaseResult = PurchaseResult.NONE;
		PaymentHeader paymentHeader = new PaymentHeader();

		// Without an HSPCore instance the header keeps its default field values and the current
		// header is left unchanged.
		if (HSPCore.getInstance() != null) {
			
			paymentHeader.setCode(ClientStatusCode.SUCCESS.getValue());
			paymentHeader.setCurrentTime(System.currentTimeMillis());
			paymentHeader.setEventNo(1);
			paymentHeader.setGameNo(HSPCore.getInstance().getGameNo());
			paymentHeader.setMemberNo(HSPCore.getInstance().getMemberNo());
			paymentHeader.setReceiverMemberNo(receiverMemberNo);
			paymentHeader.setProductId(productId);
			paymentHeader.setRequestTime(System.currentTimeMillis());
			paymentHeader.setRequester(HSPUtil.getUniqueDeviceID());
			// Every new header starts at CL100_START_PURCHASE with code SUCCESS, event 1 and txId
			// 0; the server-side txId is not known yet.
			paymentHeader.setStatus(ClientStatus.CL100_START_PURCHASE.getValue());
			paymentHeader.setStoreId(CacheManager.getStoreId());
			paymentHeader.setTxId(0);
			paymentHeader.setClientTxNo(clientTxNo);
			paymentHeader.setApiType(apiType);
			paymentHeader.setParaMap(paraMap);
			String phoneOperator = "unknown";
			// Any exception from the SIM lookup is swallowed, and the check below also maps null
			// or empty to "unknown".
			try{
				phoneOperator = NetworkUtil.getSimOperator();	
			}catch(Exception e) {
			}
			if(phoneOperator == null || phoneOperator.length() == 0) {
				phoneOperator = "unknown";
			}
			paymentHeader.setPhoneOperator(phoneOperator);
			// Switch to the current module state. 
			PaymentStateManager.paymentHeader = paymentHeader;
		}

		return paymentHeader;
	}
	
	/**
	 * 이전 상태 값을 초기화한다.
	 */
	public static void resetState() {
		// The timer is only cancelled, not replaced; the next startTimer call creates a new one.
		paymentHeader = null;
		purchaseResult = PurchaseResult.NONE;
		isShowingProgressDialog = false;
		setProcessingPurchase(false);

		if (timer != null) {
			timer.cancel();
		}
	}
	
	public static void setCurrentPaymentHeader(PaymentHeader paymentHeader) {
		PaymentStateManager.paymentHeader = paymentHeader;
	}
	
	public static void setNotifyIdList(List notifyIdList) {
		PaymentStateManager.notifyIdList = notifyIdList;
	}
	
	public static void setPaymentActivity(Activity paymentActivity) {
		PaymentStateManager.paymentActivity = paymentActivity;
	}
	
	/**
	 * RestoreTransactionManager reads this flag and refuses to restore while it is true.
	 */
	public static void setProcessingPurchase(boolean isProcessingPurchase) {
		if (isProcessingPurchase) {
	        Log.d(TAG, "New Purchase has been processing.");
		} else {
	        Log.d(TAG, "The current purchase has finished.");
		}
		PaymentStateManager.isProcessingPurchase = isProcessingPurchase;
	}

	public static void setPurchaseResult(PurchaseResult isPurchaseResult) {
		Log.d(TAG, "setPurchaseResult : " + isPurchaseResult);
		PaymentStateManager.purchaseResult = isPurchaseResult;
	}
	
	public static void setServiceConnected(boolean isServiceConnected) {
		PaymentStateManager.isServiceConnected = isServiceConnected;
	}
	
	public static void setShowingProgressDialog(boolean isShowingProgressDialog) {
		PaymentStateManager.isShowingProgressDialog = isShowingProgressDialog;
	}

	public static void setTimer(Timer timer) {
		PaymentStateManager.timer = timer;
	}
	/**
	 * Starts a timer that reports a no-response timeout from the Google Play store.
	 */
	public static void startTimer(long timeout, long timeStart, final int errCode) {
		// The task runs once, timeStart milliseconds after scheduling, on the Timer's own thread;
		// if no header is current, getCurrentPaymentHeader supplies a placeholder so the callback
		// still has a product id.
		try {
	        Log.d(TAG, "*******   starts Timer    *********");

			TimerTask selfCancel = new TimerTask() {
				public void run() {
					Log.d(TAG, "*******   Timeout : TRUE    *********");

					DialogManager.closeProgressDialog();
					PaymentHeader paymentHeader = getCurrentPaymentHeader();
					
					// 결제 진행 화면을 종료한다.
			        Log.d(TAG, "HSPUiLauncher.getInstance().closeAllView()");
					
					ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
					clientStatusData.setDetailMessage("GoogleCheckout no response from the Google Play store.");
					// Reported as CL400_PREPAY_PURCHASE with NO_RESPONSE and the caller's errCode,
					// using the localized timeout message; all views are closed only after the
					// callback.
					PaymentUtil.runPurchaseCallback(clientStatusData,
							paymentHeader.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE,
							ClientStatusCode.NO_RESPONSE,
							errCode, clientStatusData.getDetailMessage(),
							ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
					HSPUiLauncher.getInstance().closeAllView();
				}
			};

			PaymentStateManager.setTimer(new Timer());
			PaymentStateManager.getTimer().schedule(selfCancel, timeStart);
		} catch (Exception e) {
			Log.e(TAG, "startTimer exception : ", e);
		}
	}

	public static void startTimer(TimerTask TimerTaskClass, long timeout) {
        Log.d(TAG, "*******   starts Timer    *********");
		// Nothing is scheduled for a zero or negative delay or a null task; IllegalStateException
		// is caught, for example when the same TimerTask was scheduled before.
		if (timeout > 0 && TimerTaskClass != null) {
			setTimer(new Timer());
			try {
				getTimer().schedule(TimerTaskClass, timeout);
			} catch (IllegalStateException e) {
				Log.e(TAG, "startTimer exception : ", e);
			}
		} else {
	        Log.d(TAG, "TimerTask is null or time is unavailable.");
		}

	}

	/**
	 * NONE is set whenever a header is built or state is reset; the other values come only through
	 * setPurchaseResult.
	 */
	public enum PurchaseResult {
		NONE, SUCCESS, FAIL, CANCEL;
	}
}
