/*
 * Holds process-wide payment state in static fields, so every caller in the process shares one
 * copy. One part is flags and strings set by setters and read back unchanged: store id, billing
 * page URL, confirm-popup and gambling flags. The other part is three raw HashMaps:
 * per-transaction callbacks, client status data and HSP cookies. The transaction maps are keyed by
 * boxed Long transaction numbers. getPaymentConfiguration lazily builds one maintenance
 * configuration from the store id and LNC payment info, so setStoreId must be called before it.
 * Only that method is synchronized; the maps and other fields have no locking.
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentConfiguration;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CacheManager {

	private final static String TAG = "CacheManager";
	
	/**
	 * Built once by getPaymentConfiguration and then returned as is; nothing here resets it, so
	 * later maintenance changes are not picked up.
	 */
	private static PaymentConfiguration paymentConfiguration = null;
	private static String billingPageUrl = null;
	private static String storeId;
	private static boolean useConfirmPopup;
	private static boolean isGambling;
	private static String chinaTelecomName;
	
	/**
	 * Keyed by Long clientTxNo; each value is the key 1/2/3 map built by
	 * CallbackManager.addCallback.
	 */
	private static Map callbackMap = new HashMap();
	private static Map clientStatusDataMap = new HashMap();
	private static Map hspCookieMap = new HashMap();
	
	public static void addCallback (Long clientTxNo, Map callback) {
		callbackMap.put(clientTxNo, callback);
	}
	
	public static void addClientStatusData (ClientStatusData aClientStatusData) {
		// The primitive long is autoboxed to Long here, matching the Long keys used by
		// getClientStatusData and removeClientStatusData.
		long clientTxNo = aClientStatusData.getHeader().getClientTxNo();
		
		clientStatusDataMap.put(clientTxNo, aClientStatusData);
	}

	public static void addHspCookie (String aKey, String aValue) {
		hspCookieMap.put(aKey, aValue);
	}
	
	public static String getBillingPageUrl() {
		return billingPageUrl;
	}

	public static Map getCallback (Long clientTxNo) {
		Map map = (Map)callbackMap.get(clientTxNo);
		
		return map;
	}
	
	public static String getChinaTelecomName() {
		return chinaTelecomName;
	}
	
	public static ClientStatusData getClientStatusData (long aClientTxNo) {
		return (ClientStatusData)clientStatusDataMap.get(aClientTxNo);
	}
	
	public static Map getClientStatusDataMap () {
		return clientStatusDataMap;
	}
	
	public static String getHspCookie (String aKey) {
		return (String)hspCookieMap.get(aKey);
	}
	
	/**
	 * Returns null without caching when payment info is missing or parsing hits a null, so a later
	 * call tries again.
	 */
	public static synchronized PaymentConfiguration getPaymentConfiguration () {
		
		if (paymentConfiguration != null) {
			return paymentConfiguration;
		}
		
        boolean isMaintenance = false;
        String maintenanceCause = "";

        Map paymentInfoMap = LncInfoManager.getPaymentInfoMap();
        
        if (paymentInfoMap == null) {
        	Log.d(TAG, "paymentInfoMap is null.");
        	return paymentConfiguration;
        }
        
		List maintenanceList = null;

		try {
			Map maintenanceInfo = (Map)paymentInfoMap.get("maintenanceInfo");
			
			if (maintenanceInfo != null) {
				maintenanceList = (List)maintenanceInfo.get("maintenances");
			}
		} catch (NullPointerException e) {
			Log.e(TAG, "Not exists maintenances info", e);
			maintenanceList = null;
		}

		try {
			// Each entry whose "type" contains the upper-cased store id marks maintenance, and the
			// last match's "reason" wins; e.g. store id "xy" becomes "XY", so a type of "XY|ZZ"
			// matches.
			if (maintenanceList != null && maintenanceList.size() != 0) {
			    Log.d(TAG, "Maintenance information size : " + maintenanceList.size());
			    String storeId = getStoreId();
			    storeId = storeId.toUpperCase();
			    Map maintenanceData;

			    for (Iterator i = maintenanceList.iterator(); i.hasNext();) {
			    	maintenanceData = (Map) i.next();
			    	
			    	Log.d(TAG, "maintenanceData (type) : " + (String)maintenanceData.get("type"));
			    	
			    	String type = (String) maintenanceData.get("type");
			    	
			    	if (type.contains(storeId)) {
		                isMaintenance = true;
		                maintenanceCause = (String)maintenanceData.get("reason");
			    	}
			    }
			}
			
		} catch (NullPointerException e) {
			Log.e(TAG, "Billing Server Info parsing error");
			return null;
		}

		paymentConfiguration = new PaymentConfiguration(isMaintenance, maintenanceCause);
		Log.d(TAG, paymentConfiguration.toString());

		return paymentConfiguration;
	}

	public static String getStoreId() {
		return storeId;
	}
	
	public static boolean isGambling() {
		return isGambling;
	}
	
	public static boolean isUseConfirmPopup() {
		return useConfirmPopup;
	}

	public static void removeAllCallback () {
		callbackMap.clear();
	}
	
	public static void removeCallback (Long clientTxNo) {
		callbackMap.remove(clientTxNo);
	}
	
	public static void removeClientStatusData(long aClientTxNo) {
		clientStatusDataMap.remove(Long.valueOf(aClientTxNo));
	}
	
	public static void setBillingPageUrl(String aBillingPageUrl) {
		billingPageUrl = aBillingPageUrl;
	}
	
	public static void setChinaTelecomName (String aChinaTelecomName) {
		chinaTelecomName = aChinaTelecomName;
	}
	
	public static void setGambling(boolean aIsPurchaseLimit) {
		Log.w("============", "isPurchaseLimit: "+aIsPurchaseLimit);
		isGambling = aIsPurchaseLimit;
	}
	
	/**
	 * A null argument throws NullPointerException; "TS" in any letter case is replaced by the
	 * T_STORE value, and any other id is stored unchanged.
	 */
	public static void setStoreId(String aStoreId) {
		if (aStoreId.equalsIgnoreCase("TS")) {
			storeId = StoreId.T_STORE.getValue();
		} else {
			storeId = aStoreId;
		}
	}
	
	public static void setUseConfirmPopup(boolean aUseConfirmPopup) {
		useConfirmPopup = aUseConfirmPopup;
	}
}
