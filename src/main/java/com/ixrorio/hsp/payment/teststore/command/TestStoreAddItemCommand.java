/*
 * Runs one add-item request for the payment held in PaymentStateManager. It builds a JSON map with
 * an optional user id and an MD5 key made from member number and transaction id, then sends it
 * with ServerRequestManager.requestAddItem. Every outcome is reported through
 * PaymentUtil.runPurchaseCallback at CL500_ADD_ITEM. A current payment header must be set before
 * run is called, and once the try block starts the header is cleared in finally.
 */
package com.ixrorio.hsp.payment.teststore.command;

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
import com.ixrorio.hsp.util.SecurityUtil;

import java.util.HashMap;
import java.util.Map;

public class TestStoreAddItemCommand implements Runnable {

	private final String TAG = "TestStoreAddItemTask";
	public TestStoreAddItemCommand() {}
	
	@Override
	public void run() {

		// The header is read once, and this reference is used for the rest of run, including the
		// catch and the callbacks.
		PaymentHeader currentPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData clientStatusData = new ClientStatusData(currentPaymentHeader);
		
		try {
			long serverTimeStamp = currentPaymentHeader.getTxId();
			long userNo			 = currentPaymentHeader.getMemberNo();
			String md5Temp = null;
			
			// Make data
			Map<String, String> signatureData = new HashMap<String, String>();
			// At most one user-id field is added, chosen by the service-domain checks; if neither
			// check matches, the map holds only KEY.
			if(HSPServiceDomain.isKakaoGame()) {
				signatureData.put("service_user_id",  LoginService.getLoginService().getUserId());
			} else if(HSPServiceDomain.isNeGame() && HSPServiceDomain.isIdpLogin("band")){
				signatureData.put("user_key", LoginService.getLoginService().getUserId());
			}
			
			//Make MD5 KEY
			md5Temp = new StringBuilder().append(userNo).append("MSIShgJS").append(serverTimeStamp).toString();
			// The hashed text is member number, then the fixed literal, then tx id, with no
			// separators. For example, member 12 and tx 345 give "12MSIShgJS345" before hashing.
			String md5 = SecurityUtil.makeMD5(md5Temp);
			Log.d(TAG, "Encrypted Data : "+md5);
			signatureData.put("KEY", md5);
			
			String storeAddInfo = PaymentUtil.makeJSONString(signatureData);
			// The sent JSON is also stored on clientStatusData, so every callback below carries
			// it.
			clientStatusData.setData(storeAddInfo);
			
			Log.d(TAG, "storeAddInfo : "+storeAddInfo);
			HSPPaymentResult resultData = ServerRequestManager.requestAddItem(currentPaymentHeader, storeAddInfo, "");
			String status = resultData.getPaymentStatus();
			int code = resultData.getCode();
			String message = resultData.getMessage();
			
			Log.d(TAG, "status : "+status);
			Log.d(TAG, "code : "+code);
			Log.d(TAG, "message : "+message);
			
			// A returned code of 528389 is reported as NO_RESPONSE with code 528384 and the
			// network-timeout text, not with the returned code.
			if(code == 528389) {
				Log.d(TAG, "requestAddItem responseMap : null");
						clientStatusData.setDetailMessage("Server has responded incorrectly");
						PaymentUtil.runPurchaseCallback(clientStatusData, currentPaymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM,
										ClientStatusCode.NO_RESPONSE, 528384, clientStatusData.getDetailMessage(), 
										ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
			} else {
				// Only code 0 counts as success; any other code goes out as RESPONSE_FAIL with the
				// server's own code and a detail built from status, code and message.
				if ( code == 0 ) {
					Log.d(TAG, "storegateway AddItem success");
					clientStatusData.setDetailMessage(message);
					PaymentUtil.runPurchaseCallback(clientStatusData, currentPaymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, 
										ClientStatusCode.SUCCESS, code, message, null, null);
				} else {
					Log.d(TAG, "storegateway AddItem fail");
					clientStatusData.setDetailMessage("status : "+status+", code : "+code+", message : "+message);
					PaymentUtil.runPurchaseCallback(clientStatusData, currentPaymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM,
										ClientStatusCode.RESPONSE_FAIL, code, clientStatusData.getDetailMessage(), 
										ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
				}
			}
		} catch (Exception e) {
			// Any exception thrown inside the try, whether before or after the request, becomes
			// LIBRARY_EXCEPTION with code 528387, and the exception is passed along.
			clientStatusData.setDetailMessage("TestStore error");
			PaymentUtil.runPurchaseCallback(clientStatusData, currentPaymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, 
								ClientStatusCode.LIBRARY_EXCEPTION, 528387,
								clientStatusData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		} finally {
			// Later reads of getCurrentPaymentHeader return null, whichever branch ran.
			PaymentStateManager.setCurrentPaymentHeader(null);
		}
	}

}
