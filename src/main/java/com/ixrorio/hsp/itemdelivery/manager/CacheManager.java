/*
 * Lazily builds the item delivery configuration from the payment info map and caches it. When the
 * map is null it returns null without caching, so a later call tries again. A missing
 * biLogServerUrl leaves the url null, and that configuration is still cached. Being synchronized,
 * concurrent first callers build it only once.
 */
package com.ixrorio.hsp.itemdelivery.manager;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.itemdelivery.model.ItemDeliveryConfiguration;
import com.ixrorio.hsp.util.Log;

import java.util.Map;

public class CacheManager {

	private static final String TAG = "CacheManager";
	
	private static ItemDeliveryConfiguration itemDeliveryConfiguration = null;	
	
	public static synchronized ItemDeliveryConfiguration getItemDeliveryConfiguration(){
		
		if (itemDeliveryConfiguration != null){
			return itemDeliveryConfiguration; 
		}
		
		Map paymentInfoMap = LncInfoManager.getPaymentInfoMap();
		if (paymentInfoMap == null){
			Log.d(TAG, "paymentInfoMap is null.");
			return null;
		}
		
		String biLogServerUrl = null;
		
		try{
			biLogServerUrl = (String) paymentInfoMap.get("biLogServerUrl");
		} catch(NullPointerException e) {
			Log.e(TAG, "Not exists biLogServerUrl info", e);
		}
		
		itemDeliveryConfiguration = new ItemDeliveryConfiguration(biLogServerUrl);
		
		Log.d(TAG, itemDeliveryConfiguration.toString());
		
		return itemDeliveryConfiguration;
		
	}
	
}
