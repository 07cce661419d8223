/*
 * Single entry point that queues item delivery commands on the shared thread pool once initialize
 * has run. initialize registers an after-login listener that only logs, then sets a static flag.
 * finishItemDelivery and requestItemDelivery both return false until that flag is set, return true
 * once the command has been handed to HSPThreadPoolManager, and return false if execute throws. A
 * true result only means the command was queued; the outcome of a request arrives later through
 * its callback.
 */
package com.ixrorio.hsp.itemdelivery.core;

import android.content.Context;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPCore.HSPAfterLoginListener;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.itemdelivery.HSPItemDelivery.RequestItemDeliveryCallback;
import com.ixrorio.hsp.itemdelivery.command.FinishItemDeliveryCommand;
import com.ixrorio.hsp.itemdelivery.command.RequestItemDeliveryCommand;
import com.ixrorio.hsp.util.Log;

import java.util.List;

public class ItemDeliveryService {
	
	private final static String TAG = "ItemDeliveryService";
	
	/**
	 * Static, so it is shared by every caller of getInstance; the shown code sets it only in
	 * initialize and never clears it.
	 */
	private static boolean isInitialized = false;
	
	private ItemDeliveryService(){}
	
	private static ItemDeliveryService instance = null;
	
	public static ItemDeliveryService getInstance(){
		if (instance == null){
			instance = new ItemDeliveryService();
		}
		return instance;
	}
	
	/**
	 * Static, so it can run before getInstance; each call registers one more after-login listener.
	 */
	public static void initialize(Context context){
		
		Log.d(TAG, "ItemDeliveryService initialize started.");
		
		HSPCore.getInstance().addAfterLoginListener(new HSPAfterLoginListener() {
			@Override
			public void onAfterLogin() {
				Log.d(TAG, "ItemDeliveryService onAfterLogin called.");
			}
		});
		
		Log.d(TAG, "ItemDeliveryService initialize ended.");
		
		isInitialized = true;
	}

	public boolean finishItemDelivery(long transactionId, List itemInfoList){
		
		boolean result = false;
		
		Log.d(TAG, "finishItemDelivery called.");
		
		if (!isInitialized){
			
			Log.e(TAG, "ItemDeliveryService has not initialized yet.");

		} else {
			try {

				HSPThreadPoolManager.execute(new FinishItemDeliveryCommand(transactionId, itemInfoList));
				
				result = true;
				
			} catch (Exception e) {

			}
		}

		return result;
	}
	
	public boolean requestItemDelivery(RequestItemDeliveryCallback callback){
		
		boolean result = false;
		
		Log.d(TAG, "requestItemDelivery called.");

		if (!isInitialized) {
			
			Log.e(TAG, "ItemDeliveryService has not initialized yet.");

		} else {
			try {

				HSPThreadPoolManager.execute(new RequestItemDeliveryCommand(callback));
				
				result = true;

			} catch (Exception e) {

			}
		}

		return result;

	}
}
