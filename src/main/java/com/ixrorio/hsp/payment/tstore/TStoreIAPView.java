/*
 * Shows a translucent payment screen and drives one store purchase through IapPlugin. onCreate
 * rebuilds the plugin held by the TStorePurchase store action and sends a request naming appid and
 * product_id. The result arrives later in onResponse or onError. A "0000" result records receipt
 * and txid, marks CL410_FINISH_PURCHASE, and starts TStoreAddItemCommand on the thread pool under
 * HSPInternalState.lock. Every other outcome reports through runPurchaseCallback and closes all
 * views via closeTStoreIAPView. onClose reports a user cancel while the purchase result is still
 * NONE, then clears the shared current payment header.
 */
package com.ixrorio.hsp.payment.tstore;

import android.os.Bundle;

import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager.PurchaseResult;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.tstore.command.TStoreAddItemCommand;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class TStoreIAPView extends ContentViewContainer {
	
	private static final String TAG = "TStoreIAPView";
	
	private String mProductId = null;
	String mAppId = null;
	private String mProductName = null;

	/**
	 * appid and product_name come from the URI, but the product id comes from the current payment
	 * header, so a header must already be set when this view is constructed.
	 */
	public TStoreIAPView(HSPUiUri uri) {
		super(uri);
		this.setView(ResourceUtil.getLayout("hsp_payment_translucent"));
		mAppId = uri.getParameter("appid");
		mProductName = uri.getParameter("product_name");
		mProductId = PaymentStateManager.getCurrentPaymentHeader().getProductId();
	}
	
	/**
	 * Undoes the purchase UI state: it unlocks HSPInternalState (paired with the lock taken before
	 * the add-item command), closes the progress dialog and closes all views. It is static so the
	 * plugin callbacks can call it, and it logs exceptions instead of throwing, so a failing
	 * cleanup cannot break the caller.
	 */
	public static void closeTStoreIAPView() {
		Log.d(TAG, "closeTStoreIAPView Called.");
		try {
			HSPInternalState.unlock();
			DialogManager.closeProgressDialog();
			PaymentStateManager.setShowingProgressDialog(false);
			HSPUiLauncher.getInstance().closeAllView();
		} catch (Exception e) {
			Log.e(TAG, "onPurchaseStateChange error", e);
		}
	}

	@Override 
	public void onClose() {  
		super.onClose();
		Log.d(TAG, "onClose Called.");
		// The header is read before the try so that the finally block can still use it if closing
		// the dialog throws.
		PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
		try {
			DialogManager.closeProgressDialog();
			PaymentStateManager.setShowingProgressDialog(false);
		} catch(Exception e) {
			Log.e(TAG, "onDestroy Fail.", e);
		} finally {
			// If no purchase result has been recorded yet, closing the view counts as a user
			// cancel with code 524296. The status is taken from the header's own status rather
			// than a fixed value.
			if(PaymentStateManager.getPurchaseResult() == PurchaseResult.NONE) {
				ClientStatusData clientStatusData = new ClientStatusData(header);

				clientStatusData.setDetailMessage("TStore " + "User Canceled.");
				PaymentUtil.runPurchaseCallback(clientStatusData, header.getProductId(),
						ClientStatus.getClientStatus(header.getStatus()), ClientStatusCode.USER_CANCELED,
						524296, clientStatusData.getDetailMessage(),
						ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
			}
			// The header is cleared on every close, so code that reads the current header
			// afterward gets null.
			PaymentStateManager.setCurrentPaymentHeader(null);
		}
	}


	@Override
	protected void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate called.");
		
		Map<String, String> hspMap = new HashMap<String, String>();
		hspMap.put("appid", mAppId);
		hspMap.put("product_id", mProductId);
		String reqData = StringUtil.makeParamString(hspMap);
		
		((TStorePurchase)PaymentService.getInstance().getStoreAction()).getPlugin().exit();
		((TStorePurchase)PaymentService.getInstance().getStoreAction()).setPlugin(ResourceUtil.getActivity());
		
		// The plugin was just exited and rebuilt on the current activity, so the request goes
		// through a fresh plugin bound to it.
		Log.d(TAG, "TStorePurchase sendPaymentRequest called. parameter : " + reqData);
		// sendPaymentRequest returns a Bundle right away; the purchase result comes later through
		// onResponse or onError.
		Bundle req = ((TStorePurchase)PaymentService.getInstance().getStoreAction()).getPlugin().sendPaymentRequest(reqData, new IapPlugin.RequestCallback(){
			
			@Override
			public void onResponse(IapResponse resp) {
				// The header is read again when the callback fires rather than captured in
				// onCreate.
				PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
				ClientStatusData clientStatusData = new ClientStatusData(header);

				// The progress dialog is closed before any branch, so every response path drops
				// it.
				DialogManager.closeProgressDialog();
				PaymentStateManager.setShowingProgressDialog(false);
				// A missing response or one with content length zero or less is a failure with
				// code 528387, and the view is closed.
				if (resp == null || resp.getContentLength() <= 0) {
					clientStatusData.setDetailMessage("TStore " + "onResponse() response data is null");
					PaymentUtil.runPurchaseCallback(clientStatusData, header.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE,
										ClientStatusCode.RESPONSE_FAIL, 528387, clientStatusData.getDetailMessage(),
										ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
					closeTStoreIAPView();
				} else {
					try {
						JSONObject json = new JSONObject(resp.getContentToString());
						JSONObject jsonResults = json.getJSONObject("result");
						String code = jsonResults.getString("code");
						if(code.equals("0000")) {
							String transactionReceipt = jsonResults.getString("receipt");
							// "txId".toLowerCase() reads the key "txid". That value is stored as
							// the data and later passed to the add-item command as its signature
							// argument.
							String signature = jsonResults.getString("txId".toLowerCase());
							
							clientStatusData.setDetailMessage("TStore " + "purchase success.");
							clientStatusData.setData(signature);
							clientStatusData.setReceipt(transactionReceipt);
							
							PaymentUtil.updateClientStatus(ResourceUtil.getContext(), clientStatusData, 
									ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
							
							// Writing the log runs on the thread pool, off the plugin callback
							// thread.
							HSPThreadPoolManager.execute(new Runnable() {
								@Override
								public void run() {
									ServerRequestManager.writeLog(clientStatusData);
								}
							});
							Log.d(TAG, clientStatusData.getDetailMessage());
							
							try {
								// The lock and progress dialog stay up while the add-item command
								// runs; on this path the view is not closed here.
								HSPInternalState.lock();
								PaymentUtil.showProgressDialog(ResourceUtil.getActivity(), ResourceUtil.getString("hsp.payment.msg.processing"));
								HSPThreadPoolManager.execute(new TStoreAddItemCommand(mAppId, transactionReceipt, signature));
							} catch (Exception e) {
								// If the command cannot be started, the data is replaced with the
								// same MD5 key that TestStoreAddItemCommand builds from member
								// number, literal and tx id.
								clientStatusData.setData(SecurityUtil.makeMD5(new StringBuilder().append(header.getMemberNo()).
										append("MSIShgJS").append(header.getTxId()).toString()));
								clientStatusData.setDetailMessage("Cannot start addItem");
								PaymentUtil.runPurchaseCallback(clientStatusData, header.getProductId(), ClientStatus.CL500_ADD_ITEM, 
										ClientStatusCode.LIBRARY_EXCEPTION, 528387, "Cannot start addItem",
										ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
								closeTStoreIAPView();
							}
						} else {
							Log.d(TAG, "TStore " + "onResponse code:" + code + " msg:" + jsonResults.getString("message"));
							// Code "9100" is only logged and sends no callback, but the view is
							// still closed below.
							if (code.equals("9100")) {
								Log.d(TAG, "user canceled purchase : product ID " + header.getProductId());
								// 결제 취소시 별도로 처리할 것이 있다면 이 부분에 추가한다.
							} else {
								clientStatusData.setDetailMessage("TStore " + "onResponse code:" + code + " msg:" + jsonResults.getString("message"));
								PaymentUtil.runPurchaseCallback(clientStatusData, header.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE, 
											ClientStatusCode.RESPONSE_FAIL, 528387, clientStatusData.getDetailMessage(), 
											ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
							}
							closeTStoreIAPView();
						}
					} catch (JSONException e) {
						// A response missing result, code, receipt or txid lands here: the stack
						// trace is printed and the view closes without any purchase callback.
						e.printStackTrace();
						closeTStoreIAPView();
					}
				}
			}

			// Reports RESPONSE_FAIL with 528387. If that reporting itself throws, a second
			// callback goes out as LIBRARY_EXCEPTION, and the view is closed either way.
			public void onError(String identifier, String code, String msg){
				PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
				ClientStatusData clientStatusData = new ClientStatusData(header);
				try {
					Log.d(TAG, "onError() "+"identifier:"+identifier+" code:"+code+" msg:"+msg);
					clientStatusData.setDetailMessage("TStore " + "onError identifier:" + identifier + " code:" + code + " msg:" + msg);
					PaymentUtil.runPurchaseCallback(clientStatusData, header.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE, 
								ClientStatusCode.RESPONSE_FAIL, 528387, clientStatusData.getDetailMessage(),
								ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
				} catch (Exception e) {
					Log.e(TAG, "onError Exception", e);
					clientStatusData.setDetailMessage("TStoreView exception");
					PaymentUtil.runPurchaseCallback(clientStatusData, header.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE, 
								ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientStatusData.getDetailMessage(),
								ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
				}
				closeTStoreIAPView();
			}
		});
		
		// Check Null Pointer
		if (req == null) {
			PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
			ClientStatusData clientStatusData = new ClientStatusData(header);
			clientStatusData.setDetailMessage("TStore "+"req is null!!" );
			PaymentUtil.runPurchaseCallback(clientStatusData, header.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE,
					ClientStatusCode.RESPONSE_FAIL,  528387, clientStatusData.getDetailMessage(), 
					ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
			closeTStoreIAPView();
			return;
		}

		String requestID = req.getString("req.id");
		// A null or empty "req.id" is also treated as a failed start; no return is needed because
		// the method ends here.
		if (requestID == null || requestID.length() == 0) {
			PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
			ClientStatusData clientStatusData = new ClientStatusData(header);
			clientStatusData.setDetailMessage("TStore "+"requestId is empty!!" );
			PaymentUtil.runPurchaseCallback(clientStatusData, header.getProductId(),  ClientStatus.CL400_PREPAY_PURCHASE, 
					ClientStatusCode.RESPONSE_FAIL,  528387, clientStatusData.getDetailMessage(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
			closeTStoreIAPView();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause Called.");
		// The progress dialog and the payment timer are stopped on pause, and onResume does not
		// restart them.
		DialogManager.closeProgressDialog();
		PaymentStateManager.cancelTimer();
	}

	@Override
	public void onResume() {
		// Exceptions from the parent's onResume are logged and swallowed, so resuming never throws
		// out of this view.
		try {
			Log.d(TAG, "onResume called.");
			super.onResume();
		} catch(Exception e) {
			Log.e(TAG, "onResume exception : ", e);
		}
	}
}
