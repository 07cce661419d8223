/*
 * Maps a store id to a StoreAction implementation class by name, loads that class by reflection
 * and caches one shared instance. getStoreAction returns the cached instance whenever one exists,
 * so after the first success the storeId argument no longer matters. Otherwise it picks the class
 * name through a chain of case-insensitive comparisons and calls createInstance. createInstance
 * builds the class with its no-argument constructor and keeps whatever that object's getInstance
 * returns. No code here clears the cache.
 */
package com.ixrorio.hsp.payment.core;

import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.util.Log;

public class StoreActionFactory {
	
	private static final String TAG = "StoreActionFactory";
	
	/**
	 * Filled at most once by createInstance; a null class name or a failed load leaves it null, so
	 * a later call can try again.
	 */
	private static StoreAction mStoreActionInstance = null;

	public static synchronized void createInstance(String className) {
		Log.d(TAG, "Payment initailized!!! " + className);

		// Unknown store ids reach here with a null class name and return without any failure being
		// logged.
		if(className == null) return;
		// Create a instance of StoreAction class if there is no factory method is initialized.
		if(mStoreActionInstance == null){
			try {
				// Needs a public no-argument constructor; the temporary object only serves to
				// reach getInstance, whose result is cached. Any failure, such as the class not
				// being packaged, is logged at info level and leaves the cache empty.
				mStoreActionInstance = ((StoreAction)Class.forName(className).newInstance()).getInstance();
			} catch (Exception e) {
				Log.i(TAG, "there is no class : " + className);
			}
		}
		
	}

	public static StoreAction getStoreAction(String storeId) {
		StoreAction result = null;
		
		
		if ( mStoreActionInstance != null ) {
			// The cached instance wins regardless of storeId: once a Google Play action is cached,
			// a later request for T_STORE still returns that same Google Play action.
			result = mStoreActionInstance;
		} else {
			try {
				String className = null;
				// storeId must be non-null here; a null makes equalsIgnoreCase throw, the catch
				// below logs it, and the method returns null.
				if(storeId.equalsIgnoreCase(StoreId.GOOGLE_CHECKOUT.getValue())){
					className = "com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.T_STORE.getValue())){
					//StoreId에 따라 공급자가 결정된다. TStorePurchase가 공급자이다.
					className = "com.ixrorio.hsp.payment.tstore.TStorePurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.NAVER_APPS.getValue())){
					//StoreId에 따라 공급자가 결정된다. NaverPurchase가 공급자이다.
					className = "com.ixrorio.hsp.payment.naver.NaverPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.KAKAO_GAMESHOP.getValue())){
					//StoreId에 따라 공급자가 결정된다. KakaoPurchase가 공급자이다.
					className = "com.ixrorio.hsp.payment.kakao.KakaoPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.MYCARD.getValue())){
					className = "com.ixrorio.hsp.payment.mycard.MycardPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.RAKUTEN.getValue())){
					//StoreId에 따라 공급자가 결정된다. RakutenPurchase가 공급자이다.
					className = "com.ixrorio.hsp.payment.rakuten.RakutenPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.AMAZON.getValue())) {
					// StoreId에 따라 공급자가 결정된다. AmazonPurchase가 공급자이다.
					className = "com.ixrorio.hsp.payment.amazon.AmazonPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.TEST_STORE.getValue())){
					className = "com.ixrorio.hsp.payment.teststore.TestStorePurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_MI.getValue())){
					className = "com.ixrorio.hsp.payment.mi.MIPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_BAIDU.getValue())){
					className = "com.ixrorio.hsp.payment.baidu.BaiduPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_360.getValue())){
					className = "com.ixrorio.hsp.payment.toast360.Toast360Purchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_37.getValue())){
					className = "com.ixrorio.hsp.payment._37._37Purchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_UC.getValue())){
					className = "com.ixrorio.hsp.payment.uc.UCPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_BILIBILI.getValue())){
					className = "com.ixrorio.hsp.payment.bilibili.BiliBiliPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_FLYME.getValue())){
					className = "com.ixrorio.hsp.payment.flyme.FlymePurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_HUAWEI.getValue())){
					className = "com.ixrorio.hsp.payment.huawei.HuaweiPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_OPPO.getValue())){
					className = "com.ixrorio.hsp.payment.oppo.OppoPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_LENOVO.getValue())){
					className = "com.ixrorio.hsp.payment.lenovo.LenovoPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_ANZHI.getValue())){
					className = "com.ixrorio.hsp.payment.anzhi.AnzhiPurchase";
				}else if(storeId.equalsIgnoreCase(StoreId.CN_WANDOU.getValue())){
					className = "com.ixrorio.hsp.payment.wandou.WandouPurchase";
				}
					

				// createInstance is synchronized and checks the cache again, so two threads that
				// both passed the null test above load the class only once.
				createInstance(className);
			} catch (Exception e) {
				Log.e(TAG, "Cannot get the Store Action class.", e);
			}

			// Read after createInstance, so it holds the new instance on success and stays null
			// for an unknown id or a failed load.
			result = mStoreActionInstance;
		}
		
		return result;
	}

}
