/*
 * Runs the Kakao in-app payment flow inside an HSP content view. onCreate builds the request from
 * the shared current PaymentHeader, the Kakao identity settings and the stored access token,
 * optionally asks the user to confirm, and then launches Kakao's payment activity.
 * onActivityResult maps that activity's result to a purchase callback and closes the views.
 * closeIAPView unlocks HSPInternalState, which onActivityResult locks, and dismisses the progress
 * dialog and every HSP view. onClose reports a user cancel when no purchase result is recorded and
 * then clears the current payment header, so the header must stay set until the view closes.
 */
package com.ixrorio.hsp.payment.kakao;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.kakao.HSPKakao;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.kakao.api.Kakao;

import java.util.HashMap;
import java.util.Map;

public class KakaoIAPView extends ContentViewContainer {
	private static final String TAG = "KakaoIAPView";

    /**
     * onActivityResult accepts only this request code. Any other code is reported as an invalid
     * request, ending the purchase with code 528389.
     */
    private static final int PAYMENT_REQUEST_CODE = 2001;
    /**
     * Result codes from the Kakao payment activity. A result matching neither one gets no callback
     * and does not close the view in onActivityResult.
     */
    private static final int PAYMENT_SUCCESS = 86;
    private static final int PAYMENT_CANCEL_OR_FAILED = 87;
        
	String mProductId = null;
	Kakao kakao;
	String userId = "";
	/**
	 * channelId and clientSecret are static, so every instance shares the values loaded by the
	 * most recent onCreate.
	 */
	static String channelId;
	static String clientSecret;
	String accessToken;
	private String paymentSeq = null;
	public KakaoIAPView(HSPUiUri uri) {
		super(uri);	
		setView(ResourceUtil.getLayout("hsp_payment_translucent"));
		// The paymentseq parameter of the launching URI is forwarded unchanged in the developer
		// payload.
		paymentSeq = uri.getParameter("paymentseq");
        // The current payment header is read during construction, so it must already be set when
        // this view is created; onCreate reads it again.
        mProductId = PaymentStateManager.getCurrentPaymentHeader().getProductId();
	}
    /**
     * 로딩창과 팝업을 종료한다.
     */
    public static void closeIAPView() {
    	Log.d(TAG, "closeIAPView Called.");
    	// Every step sits in one try, so a failure in an earlier step skips the later ones and is
    	// only logged.
    	try {
    		HSPInternalState.unlock();
    		// 카카오페이지와 HSP 팝업 사이의 로딩창 종료
    		DialogManager.closeProgressDialog();
        	PaymentStateManager.setShowingProgressDialog(false);
    		// 카카오페이지 및 HSP 팝업 종료
    		HSPUiLauncher.getInstance().closeAllView();
    	} catch(Exception e) {
    		Log.e(TAG, "onPurchaseStateChange error", e);
    	}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	final String orderToken;
    	final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
    	
    	Log.d(TAG, "requestCode : " + requestCode + ", resultCode : " + resultCode);
    	// Locks internal HSP state while the result is handled. Each branch that ends the purchase
    	// calls closeIAPView, which unlocks it.
    	HSPInternalState.lock();
        if(requestCode == PAYMENT_REQUEST_CODE) {
        	Log.d(TAG, "on ActivityResult!!");
        	if(resultCode == PAYMENT_SUCCESS ) {
        		Log.d(TAG, "Kakao IAP success !!");
        		if(data != null) {
        			// No prepare or add-item request is made here. The order token goes only into
        			// the log and the status detail, and delivery is reported directly as
        			// CL500_ADD_ITEM success with code 0.
        			orderToken = data.getStringExtra("order_token");
        			Log.d(TAG, "order_token : " + orderToken);
        			clientStatusData.setDetailMessage("kakao's sdk payment is success.");
        			// The finish step is saved as CL410 success, and the log is then sent from a
        			// pool thread instead of the calling thread.
        			PaymentUtil.updateClientStatus(ResourceUtil.getContext(), clientStatusData, ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
        	        HSPThreadPoolManager.execute(new Runnable() {
        	            public void run() {
        	            	ServerRequestManager.writeLog(clientStatusData);
        	            }
        	        });
        			// The current progress dialog is replaced with a processing message before the
        			// callback; closeIAPView closes it right after.
        			PaymentUtil.stopProgressDialog(ResourceUtil.getActivity());
        			PaymentUtil.showProgressDialog(ResourceUtil.getActivity(), ResourceUtil.getString("hsp.payment.msg.processing"));
        			Log.d(TAG, "Kakao payment resultCode :" + resultCode + ". orderToken is " + orderToken);
        			clientStatusData.setDetailMessage("Kakao payment resultCode :" + resultCode + ". orderToken is " + orderToken);
        			PaymentUtil.runPurchaseCallback(clientStatusData,
    	                    paymentHeader.getProductId(),
    	                    ClientStatus.CL500_ADD_ITEM, 
    	                    ClientStatusCode.SUCCESS,
    	                    0,
    	                    clientStatusData.getDetailMessage(),
    	                    null,
    	                    null);
    	                closeIAPView();
        		} else {
        			Log.d(TAG, "Kakao payment resultCode :" + resultCode + ". Data is null");
        			clientStatusData.setDetailMessage("Kakao payment resultCode :" + resultCode + ". Data is null");
        			PaymentUtil.runPurchaseCallback(clientStatusData, 
        	                paymentHeader.getProductId(),
        	                ClientStatus.CL400_PREPAY_PURCHASE, 
        	                ClientStatusCode.RESPONSE_FAIL,
        	                528389,
        	                clientStatusData.getDetailMessage(),
        	                ResourceUtil.getString("hsp.payment.kakao.purchase.canceled"),
        	                null);
        			// The processing flag is cleared on this failure path, and on the other two,
        			// before the views close.
        			PaymentStateManager.setProcessingPurchase(false);
        			closeIAPView();
        		}
        	} else if(resultCode == PAYMENT_CANCEL_OR_FAILED) {
        		Log.d(TAG, "Kakao payment resultCode :" + resultCode + ". It is canceled or failed to kakao purchase");
        		clientStatusData.setDetailMessage("Kakao payment resultCode :" + resultCode + ". It is canceled or failed to kakao purchase");
        		PaymentUtil.runPurchaseCallback(clientStatusData, 
    	                paymentHeader.getProductId(),
    	                ClientStatus.CL400_PREPAY_PURCHASE, 
    	                ClientStatusCode.RESPONSE_FAIL,
    	                528389,
    	                clientStatusData.getDetailMessage(),
    	                ResourceUtil.getString("hsp.payment.kakao.purchase.canceled"),
    	                null);
    			PaymentStateManager.setProcessingPurchase(false);
    			closeIAPView();
        	}
        } else {
        	// Reached for any request code other than PAYMENT_REQUEST_CODE, whatever the result
        	// code.
        	Log.d(TAG, "payment error!! requestCode is not valid.");
        	clientStatusData.setDetailMessage("Kakao payment error!! requestCode is not valid.");
        	PaymentUtil.runPurchaseCallback(clientStatusData, 
	                paymentHeader.getProductId(),
	                ClientStatus.CL400_PREPAY_PURCHASE, 
	                ClientStatusCode.RESPONSE_FAIL,
	                528389,
	                clientStatusData.getDetailMessage(),
	                ResourceUtil.getString("hsp.payment.kakao.purchase.canceled"),
	                null);
			PaymentStateManager.setProcessingPurchase(false);
			closeIAPView();	
        }
        
    }
    
    @Override
    public void onClose() {
    	super.onClose();
    	Log.d(TAG, "onClose Called.");
    	// The header is captured before the finally block, because that block sets the shared
    	// header to null.
    	final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
    	try {
	    	// 카카오페이지와 HSP 팝업 사이의 로딩창 종료
	        DialogManager.closeProgressDialog();
	        PaymentStateManager.setShowingProgressDialog(false);
    	} catch(Exception e) {
    		Log.e(TAG, "onDestroy Fail.", e);
    	} finally {
    		Log.d(TAG, "PaymentStateManager.getPurchaseResult() : ." + PaymentStateManager.getPurchaseResult());
    		// A purchase result of NONE at close is reported as a user cancel with code 524296.
    		// The client status used is the one matching the header's stored status.
    		if(PaymentStateManager.getPurchaseResult() == PaymentStateManager.PurchaseResult.NONE) {
	    		ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
	    		clientStatusData.setDetailMessage("Kakao GameShop User Canceled.");
	    		PaymentUtil.runPurchaseCallback(clientStatusData, 
	                    paymentHeader.getProductId(),
	                    ClientStatus.getClientStatus(paymentHeader.getStatus()), 
	                    ClientStatusCode.USER_CANCELED,
	                    524296,
	                    clientStatusData.getDetailMessage(),
	                    ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"),
	                    null);
    		}
    		// The shared header is cleared on every close, whether or not the cancel callback ran.
    		PaymentStateManager.setCurrentPaymentHeader(null);
    	}
    }

	@Override
	protected void onCreate() {
    	super.onCreate();	
    	Log.d(TAG, "onCreate called.");
    	final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);     	
    	mProductId = paymentHeader.getProductId();
    	Log.d(TAG, "product ID : " + mProductId);
        try {
        	// A failure while loading Kakao, the identity info, the preferences or the login user,
        	// or while launching, is caught below. It is reported as a CL200 library exception
        	// with code 528387, and then the view closes.
        	kakao = HSPKakao.getKakaoInstance();

        	LncIdpInfo idpInfo = LncInfoManager.getIdpInfo("kakao");
        	channelId = idpInfo.getId();
        	clientSecret = idpInfo.getSecret();
        	SharedPreferences pref = ResourceUtil.getContext().getSharedPreferences("hsp.kakao.auth.pref.key", Context.MODE_PRIVATE);
        	// A missing token gives an empty string rather than null.
        	accessToken = pref.getString("access_token", "");

        	userId = LoginService.getLoginService().getUserId();
        	// The zone defaults to gameqa. A real launching zone gives real, and PLATFORMQA-KR,
        	// compared case-insensitively, gives platformqa.
        	String launchZone = "gameqa";
        	if(HSPConfiguration.getInstance(ResourceUtil.getContext()).isRealLaunchingZone()) {
        		launchZone = "real";
        	} else if(HSPConfiguration.getInstance(ResourceUtil.getContext()).getLaunchingZone().equalsIgnoreCase("PLATFORMQA-KR")) {
        		launchZone = "platformqa";
        	}
        	// The developer payload is a JSON object of paymentseq, hspzone and service_user_id,
        	// for example hspzone set to real in a real launching zone.
        	Map<String, String> map = new HashMap<String, String>();
        	map.put("paymentseq", paymentSeq);
        	map.put("hspzone", launchZone);
        	map.put("service_user_id", LoginService.getLoginService().getUserId());
        	final String developerPayload = PaymentUtil.makeJSONString(map);
        	
        	Log.d(TAG, "userId :" + userId);
        	Log.d(TAG, "itemCode :" + mProductId);
        	Log.d(TAG, "developerPayload :" + developerPayload);
			Log.d(TAG, "kakao startPaymentActivity start.");
			// The start log is written from a pool thread, so writeLog does not block the caller.
			HSPThreadPoolManager.execute(new Runnable() {
	            public void run() {
	        		clientStatusData.setDetailMessage("kakao's sdk payment start.");
	        		ServerRequestManager.writeLog(clientStatusData);
	            }
	        });
			// With the confirm popup enabled, Kakao is launched only after Yes. No, or dismissing
			// the dialog, logs a pre-payment cancel and closes the view without a purchase
			// callback.
			if(CacheManager.isUseConfirmPopup()) {
				Log.d(TAG, "isUseConfirmPopup: true");
				DialogManager.showAlertDialogWithOkCancelButton(
	            		ResourceUtil.getString("hsp.payment.msg.confirm.purchase"),
	            		ResourceUtil.getString("hsp.payment.btn.yes"),
	            		new DialogInterface.OnClickListener() {
	                    	public void onClick(DialogInterface dialog, int which) {
	        					dialog.dismiss();
	        					Log.d(TAG, "kakao.startPaymentActivity()");
	        					kakao.startPaymentActivity(ResourceUtil.getActivity(), channelId, clientSecret, accessToken, mProductId, developerPayload, userId);
	                    	}
	                	},
	                	ResourceUtil.getString("hsp.payment.btn.no"),
	                	new DialogInterface.OnClickListener() {
	                    	public void onClick(DialogInterface dialog, int which) {
		           			 	HSPThreadPoolManager.execute(new Runnable() {
		           	 	            public void run() {
		           	            		// A fresh ClientStatusData is built from the header as it
		           	            		// is at click time, not the one captured in onCreate.
		           	            		ClientStatusData clientStatusData = new ClientStatusData(PaymentStateManager.getCurrentPaymentHeader());
		                           		clientStatusData.setDetailMessage("Cancel payment before the start of Kakao payment.");
		                           		ServerRequestManager.writeLog(clientStatusData);
		           	 	            }
		           	 	        });
		           			 	KakaoIAPView.closeIAPView();
	                    	}
	                	},
	                	new DialogInterface.OnCancelListener() {
	                		public void onCancel (DialogInterface dialog) {
	                    		HSPThreadPoolManager.execute(new Runnable() {
	    	 	        	            public void run() {
	    	 	        	            		ClientStatusData clientStatusData = new ClientStatusData(PaymentStateManager.getCurrentPaymentHeader());
	    	 	                           		clientStatusData.setDetailMessage("Cancel payment before the start of Kakao payment.");
	    	 	                           		ServerRequestManager.writeLog(clientStatusData);
	    	 	        	            }
	    	 	        	        });
	    	 			 		KakaoIAPView.closeIAPView();
	    	            	}
	                	}
	                );
	        } else {
	        	Log.d(TAG, "kakao.startPaymentActivity() - isUseConfirmPopup: false");
	        	// Without the confirm popup, Kakao's payment activity is launched at once with the
	        	// same arguments as the Yes path.
	        	kakao.startPaymentActivity(ResourceUtil.getActivity(), channelId, clientSecret, accessToken, mProductId, developerPayload, userId);
	        }
        } catch(Exception e) {
    	    clientStatusData.setDetailMessage("KakaoIAPView exception");
			PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
                    528387, clientStatusData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		 	closeIAPView();
        }
    }

    @Override
	public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause Called.");
        // Each pause closes the progress dialog and cancels the payment timer.
        DialogManager.closeProgressDialog();
		PaymentStateManager.cancelTimer();
    }

    @Override
	public void onResume() {
    	// Exceptions from the parent onResume are logged and swallowed, so resuming never throws.
    	try {
    		Log.d(TAG, "onResume called.");
            super.onResume();
    	} catch (Exception e) {
    		Log.e(TAG, "onResume exception : ", e);
    	}
        

    }

}
