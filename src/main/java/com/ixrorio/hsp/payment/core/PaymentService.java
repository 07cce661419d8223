/*
 * Sets up and exposes the payment layer for the one store named in the core configuration.
 * initialize copies the store id, gambling and confirm-popup settings into CacheManager, registers
 * web client handlers, checks the manifest once, picks a StoreAction through StoreActionFactory,
 * and adds a listener that restores transactions after login and then sets isInitialized.
 * getInstance lazily builds a singleton whose constructor requires a cached store id, so
 * initialize must run first. Purchase and redeem only queue commands on the shared thread pool;
 * their boolean result says whether queueing worked, not whether payment did. The store action and
 * all flags are static and shared by every caller.
 */
package com.ixrorio.hsp.payment.core;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.HSPPayment.HSPRedeemCB;
import com.ixrorio.hsp.payment.HSPPayment.PurchaseCB;
import com.ixrorio.hsp.payment.core.command.PurchaseCommand;
import com.ixrorio.hsp.payment.core.command.RedeemCommand;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.util.PaymentAndroidManifestValidator;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.ui.view.payment.handler.CheckIdPwdHandler;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.webclient.HSPWebClientHandlerManager;
import com.ixrorio.hsp.webclient.hsp.CloseAllViewHandler;

import java.util.List;

public class PaymentService {

	private static final String TAG = "PaymentService";
	/**
	 * Lazily created singleton; unregisterPaymentService and closePaymentService set it back to
	 * null, so the next getInstance rebuilds it and re-reads the cached store id.
	 */
	private static PaymentService instance = null;
	private static StoreAction mStoreAction;
	/**
	 * Package-visible so PaymentRestoreListener can set it after the post-login restore;
	 * unregisterPaymentService and closePaymentService clear it.
	 */
	static boolean isInitialized = false;
	
	/**
	 * Once the manifest check passes it is not run again in this process, even when initialize is
	 * called again.
	 */
	private static boolean isCheckedXml = false;
	
	/**
	 * Store id resolved by initialize; the constructor declares a local variable of the same name
	 * that shadows this field.
	 */
	private static String storeId = null;

	private PaymentService() {
		
		// Store ID 가져오기.
		String storeId = CacheManager.getStoreId();

		// CASE : 값을 넣어주지 않았을 경우 에러
		if (storeId == null || storeId.length() == 0) {
			// Reached when the cache holds no store id, which is the case before initialize has
			// run; an empty string is rejected the same way.
			throw new RuntimeException(
					"Payment Initializer has not been called. Please check the HSP Core Initializer");
		}

		// 가져온 Store ID를 Cache 등록한다.
		CacheManager.setStoreId(storeId);
		Log.d(TAG, "Store ID set : " + storeId);
		
		// StoreAction 인스턴스를 가져온다.
		mStoreAction = StoreActionFactory.getStoreAction(storeId);

	}

	/**
	 * Only the first call builds the instance, and that constructor replaces the shared
	 * mStoreAction with whatever the factory returns for the cached id.
	 */
	public static PaymentService getInstance() {
		if (instance == null) {
			instance = new PaymentService();
		}
		return instance;
	}


	public static void initialize(Context context) {
		Log.d(TAG, "Payment initialize started.");
		
		// HSP상에서 정의된 StoreId를 가져온다.
		storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
		
		// CASE : StoreId가 없을 경우
		if(storeId == null) {
			// Only a null item falls back to the Google checkout id; an empty string passes
			// through and is cached as is.
			Log.w(TAG, "Payment initializing fail because the store ID is empty. Default Store set(GG)");
			
			// StoreId = google checkout
			storeId = StoreId.GOOGLE_CHECKOUT.getValue();
		}
		
		// StoreId를 globalCache에 저장한다.
		CacheManager.setStoreId(storeId);

		// 도박성 게임 설정
		String gambling = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_GAMBLING");
		// Gambling is on only for the text "true" in any letter case; null or any other value
		// turns it off.
		if(gambling != null && gambling.equalsIgnoreCase("true")) {
			CacheManager.setGambling(true);
		} else {
			CacheManager.setGambling(false);
		}
		
		// 구매 확인 팝업 설정. "false" 가 아니면 사용한다.
		String useConfirmPopup = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_USE_CONFIRM_POPUP");
		// The default is the reverse of gambling: the popup stays on unless the value is "false"
		// in any letter case, so null means on.
		if(useConfirmPopup != null && useConfirmPopup.equalsIgnoreCase("false")) {
			CacheManager.setUseConfirmPopup(false);
		} else {
			CacheManager.setUseConfirmPopup(true);
		}

		// Close & Cancel Button Caution
		HSPWebClientHandlerManager.setWebClientHandler("nspcsp", "billClose", new CloseAllViewHandler());
		// Bill close and bill cancel share the same handler type, so both close every view.
		HSPWebClientHandlerManager.setWebClientHandler("nspcsp", "billCancel", new CloseAllViewHandler());
		HSPWebClientHandlerManager.setWebClientHandler("HSPLSP", "ProcessCompletionCheckIDPPwd", new CheckIdPwdHandler());

		if (!isCheckedXml) {
			Log.d(TAG, "PaymentAndroidManifestValidator Check");
			boolean result = PaymentAndroidManifestValidator.check(context, CacheManager.getStoreId());
			
			if (!result) {
				Log.e(TAG, "Fail to check PaymentAndroidManifestValidator.\n" +
						"Please check the AndroidManifest.xml file again.");
				
				// sneakyThrow lets this checked Exception leave initialize without a throws
				// clause; the throw keyword only satisfies the compiler, since sneakyThrow never
				// returns. isCheckedXml stays false, so the next initialize checks again.
				throw sneakyThrow(new Exception("Fail to check PaymentAndroidManifestValidator."));
			}
			
			isCheckedXml = true;
		}
		
		// Only these three stores get a store action during initialize; T_STORE is compared
		// against the cached id rather than storeId. Other stores get theirs only when getInstance
		// first builds the instance.
		if (  StoreId.GOOGLE_CHECKOUT.getValue().equals(storeId)
				|| StoreId.T_STORE.getValue().equals(CacheManager.getStoreId())
				|| StoreId.RAKUTEN.getValue().equals(storeId) ) {
			mStoreAction = StoreActionFactory.getStoreAction(storeId);
			Log.d(TAG, "mStoreaction : " + mStoreAction);
		}
		
		// A new listener object is created on each call, holding the context given here.
		HSPCore.getInstance().addAfterLoginListener(new PaymentRestoreListener(context));
		Log.d(TAG, "Payment initialize ended.");
	}
	
	public static boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * Payment 서비스를 삭제한다.
	 */
	public static void unregisterPaymentService() {
		// Drops the singleton and releases the T store and Google Play purchase singletons; the
		// static mStoreAction and the factory's cached instance are not touched here.
		instance = null;
		
		TStorePurchase.releaseInstance();
		
		GooglePlayPurchase.releaseInstance();
		
		isInitialized = false;
	}
	
	/**
	 * Purcachse가 완료된 후 PaymentService를 close한다.
	 */
	public boolean closePaymentService() {
		// The result is always true. With no store action the method does nothing; otherwise it
		// clears the flag, closes the store action and drops the singleton.
		boolean result = true;
		
		if ( mStoreAction != null ) {
			isInitialized = false;
			mStoreAction.closePaymentService();
			instance = null;
		}
		return result;
	}
	
	/**
	 * StoreAction의 인스턴스를 반환한다.
	 */
	public StoreAction getStoreAction() {
		return mStoreAction;
	}
	
	public boolean purchase(Activity activity, String productId, long receiverMemberNo, PurchaseCB callback) {
		Log.i(TAG, "Start purchase for present. productId : " + productId);
		// Delegates with an empty parameter map rather than null.
		return purchase(activity, productId, receiverMemberNo, "", callback);
	}
	
	public boolean purchase(Activity activity, String productId, long receiverMemberNo, String paramMap, PurchaseCB callback) {
		Log.i(TAG, "Start purchase for present. productId : " + productId);
		boolean result;
		
		try {
			// 결제 요청을 수행한다.
			HSPThreadPoolManager.execute(new PurchaseCommand(activity, productId, receiverMemberNo, paramMap, callback));
			// True only means the command was handed to the pool; the outcome arrives through the
			// callback. An exception from execute turns the result into false.
			result = true;
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}

	public boolean purchase(Activity activity, String productId, PurchaseCB callback) {
		// Passes 0 as receiver member number and an empty parameter map.
		return purchase(activity, productId, 0, "", callback);
	}
	
	
	public boolean purchase(Activity activity, String productId, String paramMap, PurchaseCB callback) {
		return purchase(activity, productId, 0, paramMap, callback);
	}
	
	public boolean redeem(Activity activity, List promoProductIds, HSPRedeemCB callback) {
		// promoProductIds must be non-null, because toString is called on it outside the try
		// block.
		Log.d(TAG, "Start redeem. promoProductIds : " + promoProductIds.toString());
		boolean result;
		
		try {
			HSPThreadPoolManager.execute(new RedeemCommand(activity, promoProductIds, callback));
			result = true;
		} catch (Exception e) {
			result = false;
		}
		
		return result;
	}

	// 체크 예외를 선언 없이 그대로 던진다.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased at runtime, so
		// the original throwable propagates unchanged. The RuntimeException return type lets
		// callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
	
}
