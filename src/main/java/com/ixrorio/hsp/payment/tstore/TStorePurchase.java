/*
 * Runs the store-specific purchase and restore flow for the payment core through the store's
 * IapPlugin. The static mPlugin is shared by all instances. The constructor creates it on the UI
 * thread in development or release mode, setPlugin can replace it, and releaseInstance exits it.
 * purchase shows a progress dialog and passes the work to TStorePrepareCommand on the thread pool.
 * tstoreRestore reads the store's purchase history and compares the product's validity with the
 * saved restoreStatusValue. If the store shows more, it asks the server to add the item and then
 * sends a change_product_properties command with the subtract_points action. getCommand and
 * getStoreAddInfo build the JSON strings these steps send.
 */
package com.ixrorio.hsp.payment.tstore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.tstore.command.TStorePrepareCommand;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TStorePurchase extends StoreAction {
	private static final String TAG = "TStorePurchase";
	
	/**
	 * getInstance fills this lazily and releaseInstance clears it, so the next getInstance call
	 * builds a new object whose constructor sets mPlugin again.
	 */
	private static TStorePurchase sInstance = null;
	private static String mVersion = "15.01.00";
	
	/**
	 * Static, so every instance and the static restore path share one plugin; it stays null until
	 * the runnable posted by the constructor has run.
	 */
	static IapPlugin mPlugin; // T store Plugin 객체

	public TStorePurchase() {
		
		HSPUiFactory.registerUiUri("payment.tstore.purchase", "com.ixrorio.hsp.payment.tstore.TStoreIAPView", "_topbarShow=false&_gnbShow=false");
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			public void run() {
				// Only the value "false", in any letter case, selects development mode; any other
				// value, including a missing setting, selects release.
				String IS_REAL = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_TSTORE_IS_REAL");
				if("false".equalsIgnoreCase(IS_REAL)) {
					// alpha
					Log.d(TAG, "TStore is alpha !!!!!!!!");
					mPlugin = IapPlugin.getPlugin(HSPCore.getInstance().getGameActivity(), "development");
				} else {
					// real
					Log.d(TAG, "TStore is real !!!!!!!!");
					mPlugin = IapPlugin.getPlugin(HSPCore.getInstance().getGameActivity(), "release");
				}
			}
		});
	}
	
	public static String getVersion() {
		return mVersion;
	}
	
	/**
	 * Exits the shared plugin and drops the singleton, but leaves mPlugin pointing at the exited
	 * plugin until a constructor or setPlugin assigns it again.
	 */
	public static void releaseInstance() {
		if (mPlugin != null) {
			mPlugin.exit();
		}
		sInstance = null;
	}
	
	/**
	 * Expects data.getData() to hold JSON with "appid" and "restoreStatusValue" as a decimal
	 * integer string, and a header carrying product id, txId and memberNo; the work is posted to
	 * the UI thread.
	 */
	public static void tstoreRestore(final Context context, final ClientStatusData data) {
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			public void run() {
				String storeAddInfo = data.getData();
				Map storeAddInfoMap = SimpleJsonParser.json2Map(storeAddInfo);
				final String compareAppId = (String) storeAddInfoMap.get("appid");
				
				// Assumes the payment service's current store action is this class; any other
				// store action makes this cast throw.
				final TStorePurchase tStore = (TStorePurchase) PaymentService.getInstance().getStoreAction();
				String command = tStore.getCommand(data.getHeader().getProductId(), compareAppId, null, "request_purchase_history");
				Log.d(TAG, "request : " + command);
				
				IapPlugin iapPlugin = tStore.getPlugin();
				IapPlugin.RequestCallback callback = new IapPlugin.RequestCallback() {
					
					// A failed history request is only reported to the server; the local retry
					// record is left untouched, so a later restore can try again.
					public void onError(String identifier, String errorCode, String errorMsg) {
						data.setDetailMessage("TStore request_purchase_history fail. identifier:" + identifier + " code:" + errorCode + " msg:" + errorMsg);
						Log.d(TAG, "ClientStatusData:"+data.getDetailMessage());
						ServerRequestManager.sendClientStatus(data);
					}
					
					public void onResponse(IapResponse response) {
						Log.d(TAG, "onResponse() : " + response.getContentToString());
						org.json.JSONObject json = null;
						org.json.JSONObject jresult;
						org.json.JSONArray jproducts;
						int validity;
						long txId;
						long memberNo;

						try {
							// Only the first product in result.product is checked; a missing key
							// or an empty array lands in the catch below.
							json = new org.json.JSONObject(response.getContentToString());
							jresult = json.getJSONObject("result");
							jproducts = jresult.getJSONArray("product");
							org.json.JSONObject jproduct = jproducts.getJSONObject(0);
							validity = jproduct.getInt("validity");
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure only writes a log and returns, keeping the retry
							// target in the database.
							data.setDetailMessage("RTRY TStore request_purchase_history fail. JSONException:" + e.getLocalizedMessage());
							Log.d(TAG, "ClientStatusData:"+data.getDetailMessage());
							ServerRequestManager.writeLog(data);
							return;
						}
						
						String currentValidityStr = (String) SimpleJsonParser.json2Map(data.getData()).get("restoreStatusValue");
						int currentValidity = Integer.parseInt(currentValidityStr);
						
						Log.d(TAG, "validity=" + validity + ", currentValidity=" + currentValidity);
						// Example: a validity of 3 against a saved 3 means there is nothing new,
						// so the record is deleted; a validity of 5 against 3 goes to the else
						// branch.
						if (validity == 0 || validity <= currentValidity) {
							Log.d(TAG, "재처리 필요 없음 삭제!!!! ");
							data.setDetailMessage("validity=" + validity + ", currentValidity=" + currentValidity);
							PaymentDBManager.deleteRetryTarget(context, data.getHeader().getTxId(), ClientStatus.RTRY_RETRY_TARGET.getValue());
							ServerRequestManager.writeLog(data);
						} else {
							txId = data.getHeader().getTxId();
							memberNo = data.getHeader().getMemberNo();
							Map<String, String> sendParam = new HashMap<String, String>();
							sendParam.put("signature", "");
							// The receipt is the MD5 of memberNo, "RECEIPT_SALT" and txId joined;
							// for example member 42 with tx 1001 hashes "42RECEIPT_SALT1001". The
							// signature is sent empty.
							String in = "" + memberNo;
							in = in + "RECEIPT_SALT" +txId;
							sendParam.put("receipt", SecurityUtil.makeMD5(in));

							String encryptedData = PaymentUtil.makeJSONString(sendParam);
							String tid = ""+txId;
							
							Log.d(TAG, "Encrypted Data : " + encryptedData);
							
							// The difference becomes the new restoreStatusValue; for example 5 - 3
							// sends "2".
							String addInfo = tStore.getStoreAddInfo(tid, compareAppId, ""+(validity-currentValidity));
							Log.d(TAG, "storeAddInfo : " + addInfo);
							
							com.ixrorio.hsp.payment.core.model.HSPPaymentResult result = ServerRequestManager.requestAddItem(data.getHeader(), addInfo, encryptedData);
							String status = result.getPaymentStatus();
							int resultCode = result.getCode();
							String message = result.getMessage();
							
							Log.d(TAG, "status : " + status);
							Log.d(TAG, "code : " + resultCode);
							Log.d(TAG, "message : " + message);
							
							// The new add-info, the receipt and the retry status are stored on
							// data before branching, so every report below carries them.
							data.setData(addInfo);
							data.setReceipt(encryptedData);
							data.getHeader().setStatus(ClientStatus.RTRY_RETRY_TARGET.getValue());
							// On this server code the retry count is increased and the record is
							// kept for another attempt.
							if(resultCode == 528389){
								data.setDetailMessage("processRetryAddItem purchaseResultMap : null");
								Log.d(TAG, "ClientStatusData:"+data.getDetailMessage());
								PaymentDBManager.updateRetryTargetRetryCount(context, data.getHeader().getTxId(), memberNo, ClientStatus.RTRY_RETRY_TARGET.getValue());
								ServerRequestManager.sendClientStatus(data);
							} else if(resultCode == 0) {
								TStorePurchase lNewTStore = (TStorePurchase) PaymentService.getInstance().getStoreAction();
								String command1 = lNewTStore.getCommand(data.getHeader().getProductId(), compareAppId, "subtract_points", "change_product_properties");
								Log.d(TAG, "request : " + command1);
								IapPlugin iapPlugin1 = tStore.getPlugin();
								IapPlugin.RequestCallback response1 =  new IapPlugin.RequestCallback() {
									
									public void onError(String identifier, String code, String msg) {
										data.setDetailMessage("TStore change_product_properties fail. identifier:" + identifier + " code:" + code + " msg:" + msg);
										Log.d(TAG, "ClientStatusData:"+data.getDetailMessage());
										// This branch takes the member number from HSPCore, while
										// the 528389 branch uses the one in the header.
										PaymentDBManager.updateRetryTargetRetryCount(context, data.getHeader().getTxId(), HSPCore.getInstance().getMemberNo(), ClientStatus.RTRY_RETRY_TARGET.getValue());
										ServerRequestManager.sendClientStatus(data);
										
									}
									
									public void onResponse(IapResponse aResult) {
										Log.d(TAG, "onResponse() : " + aResult.getContentToString());
										data.setDetailMessage("processRetryAddItem Success");
										Log.d(TAG, "ClientStatusData:"+data.getDetailMessage());
										PaymentUtil.updateClientStatus(context, data, ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS);	
										ServerRequestManager.sendClientStatus(data);
									}
								};
								iapPlugin1.sendCommandRequest(command1, response1);
							} else {
								data.setDetailMessage("processRetryAddItem Fail=" + message);
								Log.d(TAG, "ClientStatusData:"+data.getDetailMessage());
								PaymentDBManager.deleteRetryTarget(context, data.getHeader().getTxId(), ClientStatus.RTRY_RETRY_TARGET.getValue());
								ServerRequestManager.sendClientStatus(data);
							}
						}
					}
				};
				
				iapPlugin.sendCommandRequest(command, callback);
			}
		});
		
	}
	
	@Override
	public boolean closePaymentService() {
		return true;
	}

	/**
	 * Example: ("p1", "app1", null, "request_purchase_history") gives
	 * {"method":"request_purchase_history","param":{"appid":"app1","product_id":["p1"]}}; "action"
	 * is added only when non-empty, and key order is not fixed.
	 */
	public String getCommand(String productId, String compareAppId, String action, String method ) {
		
		JSONArray products = new JSONArray();
		products.add(productId);	
		
		JSONObject paramsJson = new JSONObject();
		paramsJson.put("appid", compareAppId);
		paramsJson.put("product_id", products);

		if (!TextUtils.isEmpty(action)) {
			paramsJson.put("action", action);
		}
				
		JSONObject parseJson = new JSONObject();
		parseJson.put("method", method);
		parseJson.put("param", paramsJson);

		return parseJson.toJSONString();
	}
	
	@Override
	public synchronized StoreAction getInstance() {
		if (sInstance == null) {
			sInstance = new TStorePurchase();
		}
		return sInstance;
	}
	
	public IapPlugin getPlugin(){
		return mPlugin;
	}
	
	/**
	 * Builds the JSON that tstoreRestore later reads back; its "appid" and "restoreStatusValue"
	 * keys are the ones it parses. service_user_id is added only when
	 * HSPServiceDomain.isKakaoGame() is true.
	 */
	public String getStoreAddInfo(String aTxId, String aCompareAppId, String aValidity) {

	    Map<String, String> storeAddInfoMap = new HashMap<String, String>();
	    storeAddInfoMap.put("inAppBillingVersion", TStorePurchase.getVersion());
	    storeAddInfoMap.put("tstoreTxId", aTxId);
	    storeAddInfoMap.put("appid", aCompareAppId);
	    storeAddInfoMap.put("restoreStatusValue", aValidity);
        if( HSPServiceDomain.isKakaoGame()){
            storeAddInfoMap.put("service_user_id", LoginService.getLoginService().getUserId());
        }
	    return PaymentUtil.makeJSONString(storeAddInfoMap);
	}
	
	@Override
	public boolean purchase(final Activity activity) {
		if(activity == null)
			return false;
		
		activity.runOnUiThread(new Runnable() {
			
			public void run() {
				// The header is read before the command is submitted so the catch block can build
				// a failure status with code 528387 and LIBRARY_EXCEPTION.
				PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
				PaymentUtil.showProgressDialog(activity,  ResourceUtil.getString("hsp.payment.msg.processing"));
				// Call T Store View			
				try {
					HSPThreadPoolManager.execute(new TStorePrepareCommand(activity));
				}catch (Exception e) {
					ClientStatusData data = new ClientStatusData(header);
					data.setDetailMessage("Fail to start T Store View.");
					PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387, 
							data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
				}
			}
		});
		return true;
	}

	/**
	 * Uses the same mode choice as the constructor, but binds the plugin to the given activity and
	 * runs on the caller's thread, replacing the plugin that every instance shares.
	 */
	public void setPlugin(Activity activity){
		String IS_REAL = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_TSTORE_IS_REAL");
		if("false".equalsIgnoreCase(IS_REAL)) {
			// alpha
			Log.d(TAG, "TStore is alpha !!!!!!!!"+activity.toString());
			mPlugin = IapPlugin.getPlugin(activity, "development");
		} else {
			// real
			Log.d(TAG, "TStore is real !!!!!!!!"+activity.toString());
			mPlugin = IapPlugin.getPlugin(activity, "release");
		}
	}	
}
