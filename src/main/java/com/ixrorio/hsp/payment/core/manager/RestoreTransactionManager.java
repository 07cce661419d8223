/*
 * Retries store purchases and stored retry targets that never finished granting the item.
 * restoreTransaction returns false at once while PaymentStateManager reports a purchase in
 * progress; otherwise it queues two independent jobs and returns true without waiting for either.
 * On the UI thread, for Google Play, owned purchases are logged, consumed, and after a successful
 * consume sent to googlePlayAddItem on the thread pool. On the thread pool, retry targets of the
 * current member are loaded from PaymentDBManager and, per store, handed to the T store restore or
 * checked with checkTx and retried with requestAddItem; the result code decides whether each
 * record is deleted, counted as another retry or marked added.
 */
package com.ixrorio.hsp.payment.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabException;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabResult;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.service.IabHelper;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Retries store transactions that were left unfinished.
 */
public class RestoreTransactionManager {
	private static final String TAG = "RestoreTransactionManager";
	
	public static boolean restoreTransaction(final Context context) {
		
		// In this case neither job is queued; true is returned only after both are.
		if (PaymentStateManager.isProcessingPurchase()) {
		    Log.d(TAG, "RestoreTransaction is processing....");
		    
		    return false;
		}
		
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Google branch casts the store action to GooglePlayPurchase, so that store id
				// requires that action type.
				if (StoreId.GOOGLE_CHECKOUT.getValue().equals(CacheManager.getStoreId())) {
					Log.d(TAG, "Google Check Purchase !!....");
				    try {
				    	final GooglePlayPurchase storeAction = (GooglePlayPurchase) PaymentService.getInstance().getStoreAction();
						// Synchronous inventory query run on the UI thread; it returns every
						// purchase the store still holds for the user.
						List<Purchase> purchaseList = (List<Purchase>) storeAction.getIabHelper().queryInventory(false, null, null).getAllPurchases();
				   
					    for (Purchase purchase : purchaseList) {
					    	// Subscriptions are left alone; only one-time items are consumed and
					    	// re-granted.
					    	if (purchase.getItemType().equals("subs")) {
							    Log.d(TAG, "The restore is skip beacause purchase is subscription.");
					    		continue;
					    	}
					    	
						    if (purchase.getOrderId() == null || purchase.getOrderId().length() == 0) {
							    Log.d(TAG, "purchase.getOrderId is null. [" + purchase.getOrderId() + "]");
							    continue;
						    }
						    Log.d(TAG, "!!!!!!!!!!!!!!!!!!  purchase.toString() !!...." + purchase.toString());
						    // A purchase with no matching header is skipped: nothing is logged,
						    // consumed or granted.
						    final PaymentHeader  header = storeAction.getPaymentHeader(purchase);
						    if (header == null) continue;

						    final Purchase successPurchase = purchase;
					    	final ClientStatusData clientStatusData = new ClientStatusData(header);
					    		
					    	// The log entry carries "G" prefixed to the retry status and is
					    	// written before consuming.
					    	clientStatusData.getHeader().setStatus("G"
															+ClientStatus.RTRY_RETRY_TARGET.getValue());
					    	clientStatusData.setData(storeAction.getData());
					    	clientStatusData.setReceipt(storeAction.getReceipt(successPurchase));
							clientStatusData.setDetailMessage("GooglePlay RTRY Purchase Start!!");
					    	Log.d(TAG, "ClientStatusData:" + clientStatusData.getDetailMessage());
					    	ServerRequestManager.writeLog(clientStatusData);
						    
						    // Consume the purchase, and in its listener, grant user the item purchased.
							storeAction.getIabHelper().consumeAsync(successPurchase, new IabHelper.OnConsumeFinishedListener() {
								@Override
								public void onConsumeFinished(Purchase purchase, IabResult result) {
								    if (result.isSuccess()) {
									    // If successfully consumed, notify the server that the use has 
									    // acquired the in-app item.
									    HSPThreadPoolManager.execute(new Runnable() {
										@Override
										public void run() {
											// Runs on the thread pool so the googlePlayAddItem
											// network call stays off the UI thread; the header is
											// rebuilt from the captured purchase.
											PaymentHeader header = storeAction.getPaymentHeader(successPurchase);
											ClientStatusData clientStatusData = new ClientStatusData(header);
											clientStatusData.getHeader().setStatus("G" + ClientStatus.RTRY_RETRY_TARGET.getValue());
											clientStatusData.setData(storeAction.getData());
											clientStatusData.setReceipt(storeAction.getReceipt(successPurchase));

											HSPPaymentResult re = storeAction.googlePlayAddItem(successPurchase, header);
											String status 	= re.getPaymentStatus();
											int  resultCode = re.getCode();
											String message 	= re.getMessage();
											Log.d(TAG, "status : " + status);
											Log.d(TAG, "code : " + resultCode);
											Log.d(TAG, "message : " + message);
											// 528389 gets its own message and 0 means success; any
											// other code records the server message as a failure.
											// The status is sent in all three cases.
											if (resultCode == 528389) {
						   						clientStatusData.setDetailMessage("GooglePlay RetryAddItem purchaseResultMap : null");
						   					} else if (resultCode == 0) {
						   						clientStatusData.setDetailMessage("GooglePlay RetryAddItem Success");
						   					} else {
						   						clientStatusData.setDetailMessage("GooglePlay RetryAddItem Fail=" + message);
						   					}
										    Log.d(TAG, "ClientStatusData:" + clientStatusData.getDetailMessage());
											ServerRequestManager.sendClientStatus(clientStatusData);
										}});
									} else {
									    Log.d(TAG, "consumeAsync Fail=" + result.getMessage());
									}
								}
							});
					    }
		    		} catch (IabException e) {
					    e.printStackTrace();
				    }
			    } else if (StoreId.AMAZON.getValue().equals(CacheManager.getStoreId())) {
				    Log.d(TAG, "Intialize Amazon Purchase !!....");
				    try {
						// Only loads the class by name and casts the store action to it; a missing
						// class or another action type throws, and the exception is logged.
						Class<?> amazonPurchaseClass = Class.forName("com.ixrorio.hsp.payment.amazon.AmazonPurchase");
						amazonPurchaseClass.cast(PaymentService.getInstance().getStoreAction());
					} catch (Exception e) {
						Log.e(TAG, "Failed to init amazon purchase !!....", e);
					}
				}
	    	}
		});
		
        
	    Log.d(TAG, "Start to retry addItems API to StoreGateway");
	    
	    // Runs independently of the UI-thread job, so both may run at the same time.
	    HSPThreadPoolManager.execute(new Runnable() {
			// Asks the server about the transaction; only status "G" with code 0 deletes the retry
			// target. The callers still call processRetryAddItem afterwards either way.
			private void processCheckProceeded(ClientStatusData clientStatusData) {
			    PaymentHeader header = clientStatusData.getHeader();
				
			    HSPPaymentResult hspPaymentResult = ServerRequestManager.checkTx(header);
			    String status 	= hspPaymentResult.getPaymentStatus();
				int  resultCode = hspPaymentResult.getCode();
				String message 	= hspPaymentResult.getMessage();
				Log.d(TAG, "status : " + status);
				Log.d(TAG, "code : " + resultCode);
				Log.d(TAG, "message : " + message);
			    if (resultCode == 528389) {
					Log.d(TAG, "requestCheckProceeded response is fail.");
				} else if ("G".equals(status) && resultCode == 0) {
					PaymentDBManager.deleteRetryTarget(context, header.getTxId(), 
							ClientStatus.RTRY_RETRY_TARGET.getValue());
				} else {
					Log.d(TAG, "CheckForcedProcessingResponse response null");
				}
			}
			
			// Resends the stored data and receipt and overwrites the header code, status and
			// detail with the result. Example: 528389 or 716800 and above count one more retry and
			// keep the record; 0 marks it CL500_ADD_ITEM success; 1 or 716799 delete it.
			private void processRetryAddItem(ClientStatusData clientStatusData) {
			    PaymentHeader header = clientStatusData.getHeader();
			    long memberNo = HSPCore.getInstance().getMemberNo();
			    Log.d(TAG, "storeAddInfo : " + clientStatusData.getData());
			    Log.d(TAG, "receiptInfo : " + clientStatusData.getReceipt());
			    
			    HSPPaymentResult hspPaymentResult = ServerRequestManager.requestAddItem(header, clientStatusData.getData(), clientStatusData.getReceipt());
			    String status 	= hspPaymentResult.getPaymentStatus();
				int  resultCode = hspPaymentResult.getCode();
				String message 	= hspPaymentResult.getMessage();
				Log.d(TAG, "status : " + status);
				Log.d(TAG, "code : " + resultCode);
				Log.d(TAG, "message : " + message);
			     
			    clientStatusData.getHeader().setCode(resultCode);
			    clientStatusData.setDetailMessage(message);
			    clientStatusData.getHeader().setStatus(ClientStatus.RTRY_RETRY_TARGET.getValue());
			    // 상품 지급이 실패 하였다면 client도 restore 대상으로 등록한다.
			    // Retry all the unknown errors.
			    if (resultCode == 528389 || resultCode >= 716800) {
			    	Log.d(TAG, "processRetryAddItem retry !!");
			    	// Update the current count of the restore as this was not successful.
			    	PaymentDBManager.updateRetryTargetRetryCount(context, header.getTxId(), 
			    			memberNo, ClientStatus.RTRY_RETRY_TARGET.getValue());
			    } else {
			    	if (resultCode == 0) {
					    clientStatusData.setDetailMessage("addItem success");
					    PaymentUtil.updateClientStatus(context, clientStatusData, 
					    		ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS);
					} else {
				    	// The errors other than listed above will be logically deleted from the retry table.
				    	PaymentDBManager.deleteRetryTarget(context, header.getTxId(), 
				    			ClientStatus.RTRY_RETRY_TARGET.getValue());
					}
			    }
			}
			
			// The rewrite applies only while the header status is one of the three start-phase
			// values; processRetryAddItem sets the retry status first, so this affects records
			// that skipped that call. Exceptions are logged so the loop goes on.
			private void sendClientStatus(ClientStatusData clientStatusData) {
			    Log.d(TAG, "Send the ClientStatusData List");
			    try{
			    	if (ClientStatus.CL200_PREPARE_PURCHASE.getValue().equals(clientStatusData.getHeader().getStatus())
				    		|| ClientStatus.CL100_START_PURCHASE.getValue().equals(clientStatusData.getHeader().getStatus())
				    		|| ClientStatus.CL300_REQUEST_PURCHASE.getValue().equals(clientStatusData.getHeader().getStatus())) {
						// Log the early state that did not progress any further.
						clientStatusData.setData(
								"Not any more progress on the previous state [" +
								clientStatusData.getHeader().getStatus() + "::" +
								clientStatusData.getDetailMessage() + 
								"]");
					    clientStatusData.setDetailMessage("Ongoing status of the client reprocessing");
				    }
		    		
			    	ServerRequestManager.sendClientStatus(clientStatusData);
			    }catch (Exception e) {
			    	Log.e(TAG, "sendClientStateList Exception", e);
				}
			}

			@Override
			public void run() {
			    try{
				    // Issues the retry-target delete for transaction id 0, the txId every new
				    // header gets, before the list for the current member is selected.
				    PaymentDBManager.deleteRetryTarget(context, 0, ClientStatus.RTRY_RETRY_TARGET.getValue());
				    List<ClientStatusData> clientStatusDataList = PaymentDBManager.selectRetryTargetList(context, 
				    		HSPCore.getInstance().getMemberNo(), 
				    		new String[]{ClientStatus.RTRY_RETRY_TARGET.getValue()});

				    for (ClientStatusData clientStatusData : clientStatusDataList) {
				    	Log.d(TAG, "clientStatusDataList size: " + clientStatusDataList.size());
					
				    	// Every record is logged before any store handling, including those handed
				    	// to the T store restore.
				    	ServerRequestManager.writeLog(clientStatusData);
						// T store records without a receipt go to tstoreRestore and skip
						// sendClientStatus through continue; T store records with a receipt fall
						// through to the last branch.
						if ((StoreId.T_STORE.getValue().equals(CacheManager.getStoreId())) 
								&& TextUtils.isEmpty(clientStatusData.getReceipt())) {
							TStorePurchase.tstoreRestore(context, clientStatusData);
							continue;
					    }
				    	else if (StoreId.JIUHAO.getValue().equals(CacheManager.getStoreId())
					    		|| StoreId.QIHOO.getValue().equals(CacheManager.getStoreId())) {
					    
						    // For these stores both steps always run; a delete by
						    // processCheckProceeded does not stop the add-item retry.
						    processCheckProceeded(clientStatusData);
						    processRetryAddItem(clientStatusData);
					    }
					    else if (StoreId.NAVER_APPS.getValue().equals(CacheManager.getStoreId())) {
						    processCheckProceeded(clientStatusData);
						    // With a receipt the retry goes ahead directly; without one, data and
						    // receipt are rebuilt from the reserved field.
						    if (!TextUtils.isEmpty(clientStatusData.getReceipt())) {
							    processRetryAddItem(clientStatusData);
						    } else {
							    Map storeParam = new HashMap();
							    
							    if (HSPServiceDomain.isKakaoGame()) {
					    	    	// The data map stays empty unless this is a Kakao game, which
					    	    	// adds the logged-in user id.
					    	    	storeParam.put("service_user_id", LoginService.getLoginService().getUserId());
						    	}
							    String data = PaymentUtil.makeJSONString(storeParam);
							    
							    JSONObject receiptJson = new JSONObject();
							    // The reserved value must be JSON text; otherwise the
							    // JSONException reaches the outer catch and stops every remaining
							    // record.
							    receiptJson.put("receipt", new JSONObject(clientStatusData.getReserved()));
							    
							    Map receiptParam = new HashMap();
						    	
							    // The receipt sent is a map with an empty signature and the string
							    // form of {"receipt": <reserved object>}.
							    receiptParam.put("signature", "");
							    receiptParam.put("receipt", receiptJson.toString());
							    String receipt = PaymentUtil.makeJSONString(receiptParam);
							    clientStatusData.setData(data);
							    clientStatusData.setReceipt(receipt);
							    Log.d(TAG, "clientStatusDat: " + clientStatusData);
							    processRetryAddItem(clientStatusData);
						    }
					    } else {
						    // Other stores need a receipt; without one the retry target is
						    // deleted, and its status is still sent below with the end message.
						    if (!TextUtils.isEmpty(clientStatusData.getReceipt())) {
							    processCheckProceeded(clientStatusData);
							    processRetryAddItem(clientStatusData);
						    } else {
							    PaymentDBManager.deleteRetryTarget(context, clientStatusData.getHeader().getTxId(), 
							    ClientStatus.RTRY_RETRY_TARGET.getValue());
							    clientStatusData.setDetailMessage("No Receipt!! Restore transaction end!!!");
						    }
					    }
					    
					    sendClientStatus(clientStatusData);
				    }
			    } catch (Exception e) {
				    Log.e(TAG, "sendClientStateList Exception", e);
			    }
			}});
	    
	    return true;
	}
}
