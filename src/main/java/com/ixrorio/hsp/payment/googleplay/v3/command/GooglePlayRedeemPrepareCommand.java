/*
 * Turns an existing Google Play promo purchase into a redeem transaction, running as a Runnable on
 * a worker thread. It reads the store inventory through the GooglePlayPurchase held by
 * PaymentService. It copies a matching promo sku into the shared current PaymentHeader, then asks
 * the IAP server to prepare with purchaseType set to redeem. A nonzero txId from a successful
 * prepare is written into the header and client status, and item delivery is handed to
 * GooglePlayRedeemAddItemCommand on the thread pool. Every other outcome, including an exception,
 * is reported through PaymentUtil.runPurchaseCallback.
 */
package com.ixrorio.hsp.payment.googleplay.v3.command;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePlayRedeemPrepareCommand implements Runnable {
	private final String TAG = "GooglePlayRedeemPrepareCommand";
	private GooglePlayPurchase mGooglePlayPurchase = null;
	private final Activity mActivity;
	/**
	 * Raw list of promo skus. run() casts each element to String, so a non-String element throws
	 * ClassCastException, which the outer catch reports as a library exception.
	 */
	private final List mPromoProductIds;
	
	
	
	public GooglePlayRedeemPrepareCommand(Activity activity,
			List promoProductIds) {
		mActivity = activity;
		mPromoProductIds = promoProductIds;
		// The store action registered in PaymentService must be a GooglePlayPurchase; otherwise
		// construction throws ClassCastException before run() is ever reached.
		mGooglePlayPurchase = (GooglePlayPurchase)PaymentService.getInstance().getStoreAction();
	}
	
	/**
	 * 프로모션 구매건을 조회한 뒤 IAP 서버에 redeem prepare 요청을 보내고, 성공하면 아이템 지급을 시작한다.
	 */
	@Override
	public void run() {
		Purchase purchase = null;
		// This is the shared current payment header, so the setProductId and setTxId calls below
		// change state that other payment code reads.
		PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);

		try {
			// Exceptions from the inventory query fall through to the outer catch and are reported
			// under CL200_PREPARE_PURCHASE with code 528387.
			List<Purchase> purchaseList = mGooglePlayPurchase.getIabHelper().queryInventory(false, null, null).getAllPurchases();
			Log.d(TAG, "purchaseList : "+purchaseList.toString());
			
			if(purchaseList.size() >0) {
			
				// Each purchase is compared with every promo id. The inner break only leaves the
				// id loop, so scanning goes on and the last matching sku sets the product id.
				// After the loop, purchase refers to the last entry in the list, whether or not it
				// matched.
				for (int i = 0; i < purchaseList.size(); i++) {
					purchase = purchaseList.get(i);
					Log.d(TAG, "Purchase : "+purchase.toString());
					
					for (String id : (List<String>) mPromoProductIds) {
						if(id.equals(purchase.getSku())) {
							paymentHeader.setProductId(purchase.getSku());
							Log.d(TAG, "paymentHeader.setProductId : "+ purchase.getSku());
							break;
						}
					}
				}
				
				// The extra info for prepare is a one-entry map, purchaseType=redeem, serialized
				// to JSON by PaymentUtil.
				Map<String,String> marketGateAddInfoMap = new HashMap<String,String>(1);
				marketGateAddInfoMap.put("purchaseType", "redeem");
				String marketGateAddInfo = PaymentUtil.makeJSONString(marketGateAddInfoMap);
				Log.d(TAG, "marketGateAddInfo : "+marketGateAddInfo);
				
				HSPPaymentResult prepareResponse = ServerRequestManager.requestPrepare(paymentHeader, marketGateAddInfo);
				
				// A response code of 528389 is reported as NO_RESPONSE with error code 528384 and
				// no user-facing message.
				if (prepareResponse.getCode() == 528389) {
		            clientStatusData.setDetailMessage("Server has responded incorrectly");

		            PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
		                    ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.NO_RESPONSE,
		                    528384, clientStatusData.getDetailMessage(),
		                    null, null);
				} else if (prepareResponse.getCode() == 0) {
		            long txId = prepareResponse.getTxId();
		            // A successful response without a transaction id cannot be redeemed, so it is
		            // reported as RESPONSE_FAIL with code 524289.
		            if (txId == 0) {
		                clientStatusData.setDetailMessage("prepareResponse txId is zero.");

		                PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
		                        ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
		                        524289, clientStatusData.getDetailMessage(),
		                        ResourceUtil.getString("hsp.payment.err.msg.exception"),
		                        null);
		            } else {
		                paymentHeader.setTxId(txId);
		                Log.d(TAG, "Prepare success txId:" + txId);
		                
		                // The prepare step is saved as CL200 SUCCESS before delivery starts, so a
		                // later add-item failure is recorded under CL500_ADD_ITEM instead.
		                clientStatusData.setHeader(paymentHeader);
		                clientStatusData.setDetailMessage("Prepare success");
		                PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), clientStatusData, ClientStatus.CL200_PREPARE_PURCHASE,
		                        ClientStatusCode.SUCCESS);
		                try {
			                Map developerPayloadMap = PaymentUtil.makeDeveloperPayloadMapForGoogle(paymentHeader);
			                // Delivery runs on another pool thread. Only failures in building the
			                // payload or submitting the task are caught here.
			                HSPThreadPoolManager.execute(new GooglePlayRedeemAddItemCommand(purchase, developerPayloadMap));
		                } catch (Exception exception) {
		                    clientStatusData.setDetailMessage("Cannot start addItem");
		                    PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
		                            ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION,
		                            528387,
		                            clientStatusData.getDetailMessage(),
		                            ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
		                            exception);
		                }
		            }
				} else {
		            // Any other code is passed through unchanged, and the server's message is used
		            // as both the detail and the user-facing message.
		            clientStatusData.setDetailMessage(prepareResponse.getMessage());

		            PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
		                    ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
		                    prepareResponse.getCode(), clientStatusData.getDetailMessage(),
		                    clientStatusData.getDetailMessage(), null);
				}
			} else {
                // 프로모션 구매건이 없다면
                Log.d(TAG, "Google promo purchase is Null.");
                clientStatusData.setDetailMessage("Google promo purchase is Null");

                // With an empty inventory, the callback reports CL100_START_PURCHASE with code
                // 528389. The stored client status for this txId and status is then deleted, but
                // only if a context is available.
                PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
                        ClientStatus.CL100_START_PURCHASE, ClientStatusCode.NO_RESPONSE,
                        528389, clientStatusData.getDetailMessage(),
                        null, null);
                Context context = ResourceUtil.getContext();
                if (context != null) {
                    PaymentDBManager.deleteClientStatus(context, paymentHeader.getTxId(),
                            paymentHeader.getStatus());
                }
			}
        } catch (Exception e) {
            clientStatusData.setDetailMessage("GooglePlayRedeemPrepareCommand exception");
            PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
                    ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
                    528387,
                    clientStatusData.getDetailMessage(),
                    ResourceUtil.getString("hsp.payment.err.msg.exception"),
                    e);
        }

	}
}
