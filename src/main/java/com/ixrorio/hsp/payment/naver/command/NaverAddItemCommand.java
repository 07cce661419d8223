/*
 * Builds the add-item request for a completed Naver in-app purchase, sends it to the server and
 * reports the result to the purchase callback before closing the activity. run reads the current
 * payment header from PaymentStateManager and builds two JSON strings: user data chosen by service
 * domain, and a receipt built from the NIAPResult. It stores both on a ClientStatusData and passes
 * them to ServerRequestManager.requestAddItem. It reads the returned result on the same thread,
 * maps it to a CL500_ADD_ITEM callback, and finally finishes the activity.
 */
package com.ixrorio.hsp.payment.naver.command;

import android.app.Activity;

import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.nhn.android.appstore.iap.result.NIAPResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the activity to finish and the store result to forward; run is the only entry point.
 */
public class NaverAddItemCommand implements Runnable {
	private final String TAG = "NaverAddItemCommand";
	
	private final Activity mActivity;
	private final NIAPResult mResult;
	
	public NaverAddItemCommand(Activity activity, NIAPResult result) {
		mActivity = activity;
		mResult = result;
	}
	
	public void run() {
		PaymentHeader currentHeader = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData clientData = new ClientStatusData(currentHeader);
		
		Log.d(TAG, "mResult.getExtraValue : " + mResult.getExtraValue() + ", mResult.getResult()" + mResult.getResult());
		
		String userData;
		{
			// userParams stays empty unless a domain check matches, so userData is then the JSON
			// of an empty map; a band login outside the NE domain adds nothing either.
			Map<String, Object> userParams = new HashMap<String, Object>();
			// optional
			if(HSPServiceDomain.isKakaoGame()) { // 카카오게임인 경우 service_user_id 를 설정한다.
				userParams.put("service_user_id", LoginService.getLoginService().getUserId());
			} else if (HSPServiceDomain.isNeGame()) {	// NE게임 - band
				if (HSPServiceDomain.isIdpLogin("band")) {
					userParams.put("user_key", LoginService.getLoginService().getUserId());
				}
			}
			userData = PaymentUtil.makeJSONString(userParams);
		}
		
		String requestStoreAddInfo = null;
		{
			// The store result string is forwarded unchanged as the "receipt" value.
			String fakeMarketReceipt = mResult.getResult();
			
			Map<String, Object> receiptMap = new HashMap<String, Object>();
			{
				// Only the "signature" key is copied from the parsed extra value; if it is absent,
				// get returns null and null is stored under "signature".
				Map<String, Object> extraMap = Collections.unmodifiableMap(SimpleJsonParser.json2Map(mResult.getExtraValue()));
				receiptMap.put("signature", extraMap.get("signature"));
			}
			receiptMap.put("receipt", fakeMarketReceipt);
			// The two-key receipt JSON is both recorded on clientData and sent as the store add
			// info, so the log and the request carry the same text.
			requestStoreAddInfo = PaymentUtil.makeJSONString(receiptMap);
			
			Log.d(TAG, "requestStoreAddInfo : " + requestStoreAddInfo);
			clientData.setReceipt(requestStoreAddInfo);
		}
		
		clientData.setData(userData);
		HSPPaymentResult addItemResult = ServerRequestManager.requestAddItem(currentHeader, userData, requestStoreAddInfo);

		String status = addItemResult.getPaymentStatus();
		int resultCode = addItemResult.getCode();
		String resultMsg = addItemResult.getMessage();
		
		Log.d(TAG, "status : " + status);
		Log.d(TAG, "code : " + resultCode);
		Log.d(TAG, "message : " + resultMsg);

		// Only code 0 counts as success; resultMsg is then both the detail and the callback
		// message, and no user-facing error text is passed.
		if(resultCode == 0) {
			clientData.setDetailMessage(resultMsg);
			PaymentUtil.runPurchaseCallback(
					clientData,
					currentHeader.getProductId(), 
					ClientStatus.CL500_ADD_ITEM, 
					ClientStatusCode.SUCCESS, 
					resultCode, resultMsg, 
					null, null);
		} else {
			// Any non-zero code puts status, code and message into the detail text and adds the
			// localized give-item failure text for the user.
			clientData.setDetailMessage("AddItem fail. status : " +  status + "code : " + resultCode + "message : " + resultMsg); 
		
			PaymentUtil.runPurchaseCallback(
					clientData,
					currentHeader.getProductId(), 
					ClientStatus.CL500_ADD_ITEM, 
					ClientStatusCode.RESPONSE_FAIL, 
					resultCode, 
					clientData.getDetailMessage(), 
					ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
		}
		
		// Runs after either callback branch, so the activity is finished whether add-item
		// succeeded or failed.
		PaymentUtil.finishActivity(mActivity);
	}
}
