/*
 * Test-store StoreAction whose purchase shows a progress dialog on the UI thread and queues
 * TestStorePrepareCommand on the thread pool. A static instance is created lazily by getInstance
 * and cleared by releaseInstance. closePaymentService does no work and reports true.
 */
package com.ixrorio.hsp.payment.teststore;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.teststore.command.TestStorePrepareCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

public class TestStorePurchase extends StoreAction {
	/**
	 * Created on the first getInstance call; after releaseInstance sets it to null, the next call
	 * creates a fresh object.
	 */
	private static TestStorePurchase instance = null;

	public TestStorePurchase() {
	}
	
	public static void releaseInstance() {
		instance = null;
	}
	
	public boolean closePaymentService() {
		return true;
	}

	public synchronized StoreAction getInstance(){
		if(instance == null){
			instance = new TestStorePurchase();
		}
		
		return instance;
	}

	/**
	 * Returns true as soon as the Runnable is posted, before the prepare command runs; the real
	 * outcome arrives later through the purchase callback.
	 */
	public boolean purchase(final Activity activity) {
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The header is read when the Runnable runs on the UI thread, not when purchase is
				// called.
				PaymentHeader currentPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
				
				//로딩창 보여주고…
				PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
				
				try {
					HSPThreadPoolManager.execute(new TestStorePrepareCommand(activity));
				} catch (Exception e) {
					// If queueing the prepare command throws, a CL200 LIBRARY_EXCEPTION callback
					// carries the exception and the localized error text.
					final ClientStatusData clientData = new ClientStatusData(currentPaymentHeader);
					clientData.setDetailMessage("Fail to start Test Store View.");
					
					PaymentUtil.runPurchaseCallback(
							clientData,
							currentPaymentHeader.getProductId(), 
							ClientStatus.CL200_PREPARE_PURCHASE, 
							ClientStatusCode.LIBRARY_EXCEPTION, 
							528387, 
							clientData.getDetailMessage(), 
							ResourceUtil.getString("hsp.payment.err.msg.exception"),
							e);
					
					return;
				}
			}
		});
		
		return true;
	}
}
