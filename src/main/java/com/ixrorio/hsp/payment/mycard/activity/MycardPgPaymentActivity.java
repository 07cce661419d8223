/*
 * Shows the MyCard payment channels listed in the launching intent as rows of logo buttons.
 * Tapping a button sends a prepare request with that channel's service id. A successful reply that
 * carries an authCode is stored in mAuthCode and opens MycardPgWebViewActivity for a result.
 * onActivityResult turns that result into either an addItem request (CL500) or a CL400 failure.
 * The back button, the close button, or destroying the activity before any result arrives all go
 * through cancelPayment, which reports USER_CANCELED. The reporting paths share
 * PaymentStateManager's current payment header and clear it when they finish.
 */
package com.ixrorio.hsp.payment.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager.PurchaseResult;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.mycard.command.MycardPrepareCommand;
import com.ixrorio.hsp.payment.mycard.command.MycardRequestResultCB;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MycardPgPaymentActivity extends Activity {
	private static final String TAG = "MycardPgPaymentActivity";
	private static final String LOGPREF = "[MyCard] ";
	
	/**
	 * Passed to startActivityForResult when opening the web view, and checked in onActivityResult.
	 */
	static final int REQUEST_CODE = 1234;//onActivityResult
	private static final int ANDROID_BUILD_GINGERBREAD = 9;
	/**
	 * Same value as ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, which needs API level 9, so
	 * it is only requested when the API level is 9 or higher.
	 */
	private static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

	/**
	 * Raw "code|logoName" entries read from the mycard_pglogo_array resource.
	 */
	private String[] arsPgLogo;
	/**
	 * Raw Map from channel code to drawable name, built once in onCreate; values are cast back to
	 * String when read.
	 */
	private Map pgLogoMap;

    /**
     * Set to this in onCreate and used inside listeners and callbacks that have no direct
     * reference to the activity.
     */
    Activity mActivity;
    /// 결제가 정상적으로 완료 되었는지 여부 boolean flag
    private boolean bCompletedPayment=false;
    /// prepare 에서 받은 MyCard authCode
    private String mAuthCode = "";
    /**
     * 결제 취소를 처리해 주는 method
     * 결제 중 취소가 발생할때(결제중 Activity를 Native하게 닫아버릴경우,
     * 결제 중 BackButton으로 Activity 취소가 발생할 경우 등) 처리를 해 주기위한 method
     */
    public void cancelPayment(){
    	try{
     		// The callback and the state reset run on a pool thread, while finish() below runs
     		// right away on the calling thread without waiting for them.
     		HSPThreadPoolManager.execute(new Runnable() {
             	public void run() {
                      PaymentHeader	cPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
                      ClientStatusData cData = new ClientStatusData(cPaymentHeader);
                      cData.setDetailMessage("Payment is canceled.");
                      // The stage reported is the header's own current status, converted by
                      // ClientStatus.getClientStatus, so a cancel is reported at whatever stage
                      // the payment had reached.
                      PaymentUtil.runPurchaseCallback(cData, cPaymentHeader.getProductId(), ClientStatus.getClientStatus(cPaymentHeader.getStatus()), ClientStatusCode.USER_CANCELED, 524296, cData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
     	                // The CANCEL result is stored and the header cleared only after the
     	                // callback has been sent.
     	                PaymentStateManager.setPurchaseResult(PurchaseResult.CANCEL);
                      PaymentStateManager.setCurrentPaymentHeader(null);
             		}
             });

     		mActivity.finish();	
		}catch(Exception e){
			Log.e(TAG, "cancelPayment Exception", e);
		}
    
    } // cancelPayment

	/**
	 * Ends the purchase like the other stores: a paid MyCard payment is handed to the payment
	 * server's add item, which gives the items (CL500); an unpaid one fails at CL400.
	 */
	private void reportPaymentResult(final boolean paid, final String mycardResultCode, final String mycardResultMessage) {
		// requestAddItem returns its result directly, so the whole report runs on a pool thread
		// instead of the UI thread.
		HSPThreadPoolManager.execute(new Runnable() {
			public void run() {
				PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
				ClientStatusData data = new ClientStatusData(header);
				// An unpaid result sends a CL400 RESPONSE_FAIL and returns without making the
				// addItem request.
				if (!paid) {
					data.setDetailMessage("MyCard payment failed : " + mycardResultCode + ", " + mycardResultMessage);
					PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE,
							ClientStatusCode.RESPONSE_FAIL, 528387, data.getDetailMessage(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
					return;
				}
				// Marks CL400 as successful before asking the server to give the items.
				PaymentUtil.updateClientStatus(getApplicationContext(), data, ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.SUCCESS);
				// The payload carries the authCode saved during prepare; for example, authCode
				// "A1" gives {"authCode":"A1"}.
				data.setData("{\"authCode\":\"" + mAuthCode + "\"}");
				HSPPaymentResult result = ServerRequestManager.requestAddItem(header, data.getData(), "");
				// Code 0 is the server's success value; any other code goes to the failure branch.
				if (result.getCode() == 0) {
					data.setDetailMessage("MyCard addItem success");
					PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL500_ADD_ITEM,
							ClientStatusCode.SUCCESS, 0, data.getDetailMessage(), null, null);
				} else {
					data.setDetailMessage("MyCard addItem fail : " + result.getCode() + ", " + result.getMessage());
					// Server code 528389 is reported as NO_RESPONSE and every other failing code
					// as RESPONSE_FAIL, and the server's code is passed on as the error number.
					PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL500_ADD_ITEM,
							result.getCode() == 528389 ? ClientStatusCode.NO_RESPONSE : ClientStatusCode.RESPONSE_FAIL,
							result.getCode(), data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
				}
				// Reached on both addItem outcomes, so the current header is cleared after CL500
				// either way.
				PaymentStateManager.setCurrentPaymentHeader(null);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, LOGPREF + "onActivityResult");
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Set for every result, whatever its request or result code, so once any result has
			// arrived onDestroy no longer calls cancelPayment.
			bCompletedPayment = true;
			// Only an OK result for REQUEST_CODE is reported and closes the activity; any other
			// result leaves the activity open.
			if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				String paymentSuccess = b.getString("PaymentSuccess");
				String mycardResultCode = b.getString("MycardResultCode");
				String mycardResultMessage = b.getString("MycardResultMessage");
				Log.d(TAG, LOGPREF + "paymentSuccess='" + paymentSuccess + "'" + ", mycardResultCode='" + mycardResultCode + "'" + ", mycardResultCode='" + mycardResultMessage + "'");
				// Only "Y", in any letter case, counts as paid; any other value, null included, is
				// reported as unpaid.
				reportPaymentResult("Y".equalsIgnoreCase(paymentSuccess), mycardResultCode, mycardResultMessage);
				// The report runs on its own pool thread, so the dialog closes and the activity
				// finishes without waiting for addItem.
				PaymentUtil.stopProgressDialog(mActivity);
				mActivity.finish();
			}
		}catch(Exception e){
			Log.e(TAG, LOGPREF + "onActivityResult Exception", e);
		}
	}
	
    /**
     * Cancels the payment when the device's back button is pressed.
     */
    public void onBackPressed() {
    		Log.d(TAG, LOGPREF + "Payment was canceled by onBackPressed.");
                // super is not called, because cancelPayment finishes the activity itself.
                cancelPayment();
    }

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	   	if (android.os.Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
	   		setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	   	}
		mActivity = this;
        // A current payment header must already be set when this activity starts, because txId and
        // productId are read from it straight away.
        PaymentHeader cPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        long txId = cPaymentHeader.getTxId();
        String productId = cPaymentHeader.getProductId();		

        pgLogoMap = new HashMap();

        arsPgLogo =  getResources().getStringArray(ResourceUtil.getResourceId("mycard_pglogo_array", "array"));

        for (String s:arsPgLogo){
            // The pipe is escaped because split takes a regex; an entry such as "P1|logo_p1" maps
            // P1 to logo_p1.
            String arsMap[] = s.split("\\|");
            if (arsMap[0] != "" && arsMap[1] != ""){
                Log.d(TAG, LOGPREF + "map '" + arsMap[0] + "':'" + arsMap[1] + "'");
                pgLogoMap.put(arsMap[0], arsMap[1]);
            }
        }
        
        // The inflated layout is searched by tag for the main container that holds the rows and
        // for the close button.
        View viewPgList = ResourceUtil.getLayout("hsp_payment_mycard_pglist");

        // 메인 layout
        View      viewMainLayout = viewPgList.findViewWithTag("hsp.payment.mycard.layout");

        // Add close button listener
        ImageButton closeButton = (ImageButton) viewPgList.findViewWithTag("hsp.payment.mycard.layout.close");
        // The close button cancels in the same way as the back button.
        closeButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Log.d(TAG, LOGPREF + "Payment was canceled by CloseButtonPressed.");
                cancelPayment();
            }
        });

        Log.d(TAG, LOGPREF + "MycardPgPaymentActivity onCreate - productId:"+productId+", txId:"+txId );

        // Intend 데이터 읽어오기
        Intent mycardPgListIntent = getIntent();
        // The extra is a JSON string with a "pgInfo" field; if parsing fails, pgInfoString stays
        // null and no buttons are built.
        String pgInfoEntirString = mycardPgListIntent.getStringExtra("MycardInfoPgList");
        JSONObject strJson = null;
        String pgInfoString = null;
        try {
        	strJson = new JSONObject(pgInfoEntirString);
        	pgInfoString = strJson.getString("pgInfo");
        } catch (JSONException e) {
        	Log.d(TAG, LOGPREF + "JSONException : " + e);
        }
        Log.d(TAG, LOGPREF + "pgInfoString : " + pgInfoString);
        
        if( pgInfoString != null ){
        	// pgInfo holds entries separated by "&", each one "serviceId|channelCode"; for
        	// example, "S1|P1&S2|P2" gives two candidate buttons, S1 sent to the server and P1
        	// used to look up the logo.
        	String[] pgArrString   = pgInfoString.split("&");
        	// Counts only the buttons actually added, and drives the row breaks.
        	int i = 0;
    		LinearLayout linearLayout = new LinearLayout(mActivity);
    		LinearLayout.LayoutParams layoutParamsInner = new LinearLayout.LayoutParams(-1, -1);
            layoutParamsInner.setMargins(30, 30, 30, 0);

            for (String s:pgArrString){
            	// Final so the click listener can capture this entry's service id.
            	final String keyValue[] = s.split("\\|");

            	ImageButton payTypeLinear = new ImageButton (mActivity);
            	payTypeLinear.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			try {
                            PaymentUtil.showProgressDialog(mActivity, ResourceUtil.getString("hsp.payment.msg.processing"));
            				// 선택 된 PG String 정보를 서버로 전송		
            				// Prepare 
            				String prepareDate = "{\"myCardServiceId\":\"" + keyValue[0].trim() + "\"}";
            				Log.d(TAG, LOGPREF + "2) Call prepare to server.");
            				Log.d(TAG, LOGPREF + "mycardData = '" + prepareDate + "'");
            				// Sends {"myCardServiceId":"<id>"} to prepare on a pool thread, and
            				// the result comes back through the callback.
            				HSPThreadPoolManager.execute(new MycardPrepareCommand(mActivity, prepareDate, new MycardRequestResultCB(){
        						@Override
        						public void onResult(HSPPaymentResult hspPaymentRet) {
        							Log.d(TAG, "[MyCard] Prepare result = " + hspPaymentRet.toString());
        							if ( hspPaymentRet!=null && hspPaymentRet.getCode()==0){
        								String authCode = (String)hspPaymentRet.getJsonInfos("authCode");

        								Log.d(TAG, LOGPREF + "mycard  authCode = '" + authCode + "'");
        								if (authCode != null && authCode != ""){
        									// Kept for reportPaymentResult, which sends it in the
        									// addItem payload.
        									mAuthCode = authCode;
        									Log.d(TAG, LOGPREF + "2-1) Success to prepare from server");
					            	        Intent nextIntent = new Intent(mActivity, MycardPgWebViewActivity.class);
					            	        nextIntent.putExtra("authCode", authCode);

					            	        nextIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);					            				
					            	        mActivity.startActivityForResult(nextIntent, REQUEST_CODE);	
        								}
        								else{
        									Log.w(TAG, LOGPREF + "2-2) Failed to get authcode from server. ");
        									// Finishing here leaves bCompletedPayment false, so
        									// onDestroy reports the payment as canceled.
        									mActivity.finish();
        								} 
        							}
        							else{
        								Log.w(TAG, LOGPREF + "2-2) Fail to prepare from server");
        								mActivity.finish();
        							}
        						}
            				}));
            	        } catch (Exception e) {
            				Log.d(TAG, LOGPREF + e);
    						mActivity.finish();
            	        }
            		}
            	});

            	Log.d(TAG, LOGPREF + "keyValue[0].trim() : " + keyValue[0].trim());
            	Log.d(TAG, LOGPREF + "keyValue[1].trim() : " + keyValue[1].trim());
                // A channel code with no logo entry gives null; the check below then skips it, so
                // that channel gets no button and i is not advanced.
                if (pgLogoMap.get(keyValue[1].trim()) != "") {
                	String logoImgName = (String) pgLogoMap.get(keyValue[1].trim());
                	Log.d(TAG, LOGPREF + "logoImgName : " + logoImgName);
                	if (logoImgName != null && logoImgName != ""){
	                	try{
        	            	Drawable pgIcon =  ResourceUtil.getDrawable(logoImgName);
    	                    // setBackground exists from API 16; older versions use
    	                    // setBackgroundDrawable.
    	                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    	                    	payTypeLinear.setBackground(pgIcon);
    	                    } else {
    	                    	payTypeLinear.setBackgroundDrawable(pgIcon);
    	                    }

		                    // -2 is WRAP_CONTENT, so each logo keeps its own size, with 30px left
		                    // and top margins.
		                    LinearLayout.LayoutParams layoutParamsLogo = new LinearLayout.LayoutParams(-2, -2);
		            		layoutParamsLogo.leftMargin	= 30;
		            		layoutParamsLogo.topMargin	= 30;

		            		linearLayout.addView(payTypeLinear, layoutParamsLogo);
		            		
		            		// The row is attached after the button with index i whenever i is a
		            		// positive multiple of 3. This gives the first row four buttons (i = 0
		            		// to 3) and later rows three (for example 4 to 6). The last partial
		            		// row is attached after the loop.
		            		if( i > 0 && (i % 3) == 0){
		            			((LinearLayout)viewMainLayout).addView(linearLayout);
                        		// linearLayout 을 초기화 한다.
        						linearLayout = new LinearLayout(mActivity);
		            		}
		            		i++;
        	            }catch(Exception e){
                            Log.d(TAG, LOGPREF + e);
        	            }
                	}
                }
            }
            ((LinearLayout)viewMainLayout).addView(linearLayout);
        } else {
        	Log.d(TAG, LOGPREF + "PgInfo is empty.");
        }
        
        // Runs even when pgInfo was missing, which then shows only the layout and its close
        // button.
        setContentView(viewPgList);
    }
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		// Covers the activity being destroyed before any result from the web view arrived.
		if(!bCompletedPayment){
			cancelPayment();
		}
	}
	

	protected void onPause(){
		// Exceptions from the framework lifecycle call are logged instead of being thrown.
		try{
			Log.d(TAG, "onPause");
			super.onPause();
		}catch(Exception e){
			Log.e(TAG, "onPause Exception", e);
		}
	}

	protected void onResume(){
		try{
			Log.d(TAG, "onResume");
			super.onResume();
		}catch(Exception e){
			Log.e(TAG, "onResume Exception", e);
		}
	}

}
