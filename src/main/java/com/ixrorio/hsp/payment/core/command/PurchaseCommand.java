/*
 * Runs one purchase request on a pool thread. It registers the caller's callback to obtain an id;
 * unless a purchase is already in progress, it looks up stored retry targets and fails at once if
 * one has the same product. Otherwise it resets the shared payment state, marks a purchase in
 * progress, inserts a payment header and runs status and login checks. It refuses when the cached
 * configuration marks the store out of service or no store action exists, and finally hands the
 * activity to the store action. Every failure below the login checks reports through
 * PaymentUtil.runPurchaseCallback with a fixed numeric code, then returns.
 */
package com.ixrorio.hsp.payment.core.command;

import android.app.Activity;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.payment.HSPPayment.PurchaseCB;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.CallbackManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentConfiguration;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.List;

public class PurchaseCommand implements Runnable {

	private final Activity mActivity;
	private final String mProductId;
	private final PurchaseCB mCallback;
	private final String mParamMap;
	private final String TAG = "PurchaseCommend";
	/**
	 * Receiver member number for a present; the PaymentService overloads without a receiver pass
	 * 0.
	 */
	private final long mReceiverMemberNo;

	public PurchaseCommand(Activity activity, String productId, long receiverMemberNo, String paramMap, PurchaseCB callback) {
		mActivity = activity;
		mProductId = productId;
		mReceiverMemberNo = receiverMemberNo;
		mCallback = callback;
		mParamMap = paramMap;
	}

	@Override
	public void run() {
		// 결제 시작 메시지 이후 진행되는 결제 프로세스를 위한 callback을 등록한다.
		// addCallback 수행시 callback을 구분하기 위한 ID가 생성된다.
		long callbackId = CallbackManager.addCallback(mActivity, ClientApiType.PURCHASE, mCallback);
		
		// CASE : 처리중일 경우 로그만 남긴다.
		if (PaymentStateManager.isProcessingPurchase()) {
			// Nothing else is done for this request: no header is made and this method runs no
			// callback for it.
			Log.i(TAG, "IN_PROCESS_PURCHASE");
		} else {
			
			// CASE : 복구 타겟들 처리.
			List<ClientStatusData> clientStatusDataList = 
					PaymentDBManager.selectRetryTargetList(mActivity.getApplicationContext(), HSPCore.getInstance().getMemberNo(), new String[]{ClientStatus.RTRY_RETRY_TARGET.getValue()});

			// selectRetryTargetList must return a non-null list, because size() is called on it
			// directly.
			Log.d(TAG, "clientStatusDataList size: " + clientStatusDataList.size());
			
			for(ClientStatusData clientStatusData : clientStatusDataList){
				// CASE : 요청한 프로덕트ID와 같을 경우
				if(clientStatusData.getHeader().getProductId().equals(mProductId)){
					// A fresh header is inserted so the failure callback carries this request's
					// callback id, receiver and parameters rather than the stored ones.
					PaymentHeader header = PaymentStateManager.makeAndInsertPaymentHeader(mActivity.getApplicationContext(), ClientApiType.PURCHASE, callbackId, mProductId, mReceiverMemberNo, mParamMap);
					
					clientStatusData.setHeader(header);
					clientStatusData.setDetailMessage("ERR_MSG_EXIST_IN_PROCESS_PURCHASE");
				      
					PaymentUtil.runPurchaseCallback(clientStatusData, mProductId, 
								ClientStatus.CL100_START_PURCHASE, ClientStatusCode.RESPONSE_FAIL, 528390, "ERR_MSG_EXIST_IN_PROCESS_PURCHASE", 
								ResourceUtil.getString("hsp.payment.err.msg.exist.purchase"), null);
					// Returns before resetState, so the processing flag and state are left as they
					// were.
					return;
				}
			}
			
			// ProcessingState 초기화한다. 복구를 제외하고는 무조건 초기화 필요.
			PaymentStateManager.resetState();
			// InProcessPurchase 처리 활성화.
			PaymentStateManager.setProcessingPurchase(true);
			
			//PaymentService에서 액티비티를 받아서 PaymentStateManager에서 property를 셋팅한다.
			PaymentStateManager.setPaymentActivity(mActivity);
			
			// ClientStatusData을 초기화한다.
			// 새로 생성된 callback에 대한 ID를 CallbackManager로부터 전달 받는다.
			// 최초 등록된 프리젠트 리시버 멤버 넘머를 담는다.
			PaymentHeader paymentHeader = PaymentStateManager.makeAndInsertPaymentHeader(mActivity.getApplicationContext(), ClientApiType.PURCHASE, callbackId, mProductId, mReceiverMemberNo, mParamMap);
			
			// On either failure this method only logs a warning and returns; the true argument is
			// passed on to both checks.
			if (!PaymentUtil.checkStatusAvailable(paymentHeader, mProductId, true)) {
				Log.w(TAG, "Fail to set initialization.");
				return;
			} else if (!PaymentUtil.checkLoginSession(paymentHeader, mProductId, true)) {
				Log.w(TAG, "Wrong login state");
				return;
			}

			// Wraps the header; the detail messages set below travel with it into the callback.
			ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
			
			// Out of service 인 경우.
			PaymentConfiguration paymentConfiguration = CacheManager.getPaymentConfiguration();
			// A null configuration counts as in service, so the purchase goes on.
			if (paymentConfiguration != null && paymentConfiguration.isOutOfServiceStore()) {
				Log.d(TAG, "Store in maintenance");
				String message = "Store is out of service";
				clientStatusData.setDetailMessage(message);
				// Fails with code 524310 and shows the configuration's unavailable-service text as
				// the user message.
				PaymentUtil.runPurchaseCallback(clientStatusData, mProductId, 
						ClientStatus.CL100_START_PURCHASE, ClientStatusCode.RESPONSE_FAIL, 524310, clientStatusData.getDetailMessage(), 
						paymentConfiguration.getUnavailableServiceInfo(), null);
				return;
			}
			
			// PaymentService 를 통해, StoreAction 을 가져온다.
			StoreAction mStoreAction = PaymentService.getInstance().getStoreAction();
			// 결제 시작 stability 값을 보낸다.
			if (!HSPServiceDomain.isLineGame()) {
				// Sent before the null store action check, so the start index is reported even
				// when the purchase then fails as unsupported.
				HSPBip.reportStabilityIndex("INFO", "HSP_STAIND_PURCHASE_START", "0");
			}

			
			// CASE : Store Action 이 존재하지 않을 경우 => 결제 Fail
			if (  mStoreAction == null ) {
				Log.d(TAG, "Fail to set initialization of storeAction");
				
				// 결제를 진행할 수 없습니다.
				String message = "Not supported store.";
				clientStatusData.setDetailMessage(message);
				
				// Fails with code 528386 and the unsupported-device resource text as the user
				// message.
				PaymentUtil.runPurchaseCallback(clientStatusData, mProductId, ClientStatus.CL100_START_PURCHASE, 
						ClientStatusCode.RESPONSE_FAIL, 528386, 
						clientStatusData.getDetailMessage(), 
						ResourceUtil.getString("hsp.payment.err.msg.unsupported.device"), null);
				
				return;
			} else {
				try {
					// 결제 시작시 자동로그아웃 막기
					HSPLoginService.disableSuspend();
					mStoreAction.purchase(mActivity);
				} catch (Exception e) {
					//결제를 시작할 수 없습니다.
					String message = "Fail to start payment.";
					clientStatusData.setDetailMessage(message);
					
					// Only exceptions thrown while starting the store purchase land here; they map
					// to LIBRARY_EXCEPTION with code 528387, and the exception itself is passed to
					// the callback.
					PaymentUtil.runPurchaseCallback(clientStatusData, mProductId, ClientStatus.CL100_START_PURCHASE, 
							ClientStatusCode.LIBRARY_EXCEPTION, 528387, 
							clientStatusData.getDetailMessage(), 
							ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
					return;
				}
			}

		}

	}

}
