package com.ixrorio.hsp.cgp;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.constant.CGPType.PromotionType;
import com.ixrorio.hsp.cgp.constant.CGPType.ShapeType;
import com.ixrorio.hsp.cgp.core.CGPService;
import com.ixrorio.hsp.cgp.model.PromotionInfo;
import com.ixrorio.hsp.cgp.model.PromotionItem;
import com.ixrorio.hsp.cgp.model.PromotionState;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Static facade; the private constructor prevents instances and every call goes to the CGPService
 * singleton.
 */
public class HSPCGP {
	final static String TAG = "HSPCGP";

    /**
     *
     * @exclude
     */
    public interface CheckPromotionMapCB {
        void onCheckPromotion(HSPResult result, Object receivedContext, HashMap promotionStateMap);
    }

    public interface CheckPromotionCB {
		void onCheckPromotion(HSPResult result, Object receivedContext, PromotionState promotionType);
	}
	
	/**
     *
     * @exclude
     */
	public interface HSPSendCustomDataCB {
		void onSendCustomData(HSPResult result);
	}

    private HSPCGP() {

    }
	
	/**
	 * 보상형 프로모션 여부를 확인한다.
     * @param context
     * @param checkPromotionCB
	 */
	public static boolean checkPromotion(Context context, CheckPromotionMapCB checkPromotionCB) {
		// This variant's callback receives a map keyed by ShapeType instead of a single state.
		return CGPService.getInstance().checkPromotion(context, checkPromotionCB);
	}
	
	/**
	 * 보상형 프로모션 여부를 확인한다.
     * 
     * @param context
     * @param checkPromotionCB
     * 
     */
	public static boolean checkPromotion(Context context, CheckPromotionCB checkPromotionCB) {
		return CGPService.getInstance().checkPromotion(context, checkPromotionCB);
	}

	/**
	 * {@link PromotionInfo}를 가져온다.
	 * 
	 * @return {@link PromotionInfo}객체
	 */
	public static PromotionInfo getPromotionInfo() {
		return CGPService.getInstance().getPromotionInfo();
	}
	
	/**
	 * 해당 {@link ShapeType}의 {@link PromotionItem} 목록을 가져온다.
     * 
	 * @param shapeType
	 * 			{@link ShapeType}
	 * @return {@link ShapeType}에 해당되는 {@link PromotionItem}의 목록.
	 */
	public static List getPromotionInfo(ShapeType shapeType) {
		return CGPService.getInstance().getPromotionInfo(shapeType);
	}

	/**
	 * 보상형 단건 프로모션 완료를 알린다.
	 * 
	 * @param context
	 * 			Promotion 관련 업무중인 Activity
	 * @param promotionItem
	 * 			완료를 알릴 {@link PromotionItem}
	 * @return 프로모션 완료 요청 실행 유무
	 */
	public static boolean completePromotion(Context context, PromotionItem promotionItem) {
		return CGPService.getInstance().completePromotion(context, promotionItem);
	}
	
	/**
	 * 보상형 단건 프로모션 완료를 알린다.
     * 
	 * @param context
	 *            Promotion 관련 업무중인 Activity
	 * @return Promotion 완료 요청 실행 여부. 해당promotion 존재하지 않으면 완료를 알리지 않는다.
	 * 
	 */
	public static boolean completePromotion(Context context) {
		//get ShapeType Normal
		List promotionItemList = CGPService.getInstance().getPromotionInfo(ShapeType.NORMAL);
		// Returns false without any request when the NORMAL list is missing or empty.
		if(promotionItemList == null || promotionItemList.size() == 0) {
			Log.d(TAG,"there is no reward");
			return false;
		}
		
		// Only the first item whose type equals REWARD is completed; later matches are ignored.
		for(int i=0; i < promotionItemList.size(); i++ ) {
			PromotionItem promoItem = (PromotionItem)promotionItemList.get(i);
			if(promoItem.getPromotionType() == PromotionType.REWARD.getValue()) {
				// The delegate's return value is passed through, so false here means the request
				// was not made.
				return completePromotion(context, promoItem);
			}
		}
		
		Log.d(TAG,"there is no reward");
		return false;
	}
	
	/**
	 * 설치 보상형 단건 프로모션 완료를 알린다.
	 * 
	 * @param context
	 * 			Promotion 관련 업무중인 Activity
	 * @param promotionItem
	 * 			완료를 알릴 {@link PromotionItem}
	 * @return 설치 보상형 프로모션 완료 요청 실행 유무
	 */
	public static boolean completeInstallPromotion(Context context, PromotionItem promotionItem) {
		return CGPService.getInstance().completeInstallPromotion(context, promotionItem);
	}
	
	/**
	 * 설치 보상형 단건 프로모션 완료를 알린다.
     * 
	 * @param context
	 * 			Promotion 관련 업무중인 Activity
	 * @return 프로모션 완료 요청 실행 유무. 해당promotion 존재하지 않으면 완료를 알리지 않는다.
	 */
	public static boolean completeInstallPromotion(Context context) {
		//get ShapeType Normal
		List promotionItemList = CGPService.getInstance().getPromotionInfo(ShapeType.NORMAL);
		// Same lookup as completePromotion(Context), but matching REWARD_INSTALL.
		if(promotionItemList == null || promotionItemList.size() == 0) {
			Log.d(TAG,"there is no install reward");
			return false;
		}
		
		for(int i=0; i < promotionItemList.size(); i++ ) {
			PromotionItem promoItem = (PromotionItem)promotionItemList.get(i);
			if(promoItem.getPromotionType() == PromotionType.REWARD_INSTALL.getValue()) {
				return completeInstallPromotion(context, promoItem);
			}
		}
		
		Log.d(TAG,"there is no install reward");
		return false;
	}

	/**
	 * NORMAL shape type의 첫 번째 프로모션을 실행 한다.
	 *   
	 * @param activity
	 * @return 프로모션 실행 유무
	 */
	public static boolean launchPromotion(Activity activity) {
		
		//get ShapeType Normal
		List promotionList = CGPService.getInstance().getPromotionInfo(ShapeType.NORMAL);
		
		// Reads the list through getPromotionInfo(ShapeType), not getPromotionMap, unlike the
		// complete methods.
		if (promotionList == null || promotionList.size() <= 0) {
			Log.e(TAG,"there is no promotion.");
			return false;
		}
		
		// Only the first NORMAL item is launched, whatever its promotion type.
		return launchPromotion(activity,(PromotionItem)promotionList.get(0));
	}
	
	/**
	 * 프로모션을 실행 한다.
     * 
	 * @param activity
	 * @param promotionItem
	 * @return 프로모션 실행 유무
	 */
	public static boolean launchPromotion(Activity activity, PromotionItem promotionItem) {
		return CGPService.getInstance().launchPromotion(activity, promotionItem);
	}

	/**
	 * 프리차지 리스트를 띄운다.
     * 
	 * @param activity
	 * @return 프로모션 실행 유무
	 */
	public static boolean launchPromotionListInWeb(Activity activity) {
		// Opens the free charge list through launchFreeCharge.
		return CGPService.getInstance().launchFreeCharge(activity);
	}
	
	/**
	 * 게임에서 필요한 커스텀 데이터 전송
	 * 
	 * @param modelCode
	 * 		게임에서 지정한 key
	 * @param value
	 * 		게임에서 지정한 value
	 * @param callback
	 * 		HSPCGP.HSPSendCustomDataCB
	 * 
	 * @return 커스텀 데이터 실행 유무
	 */
	public static boolean sendCustomData(String modelCode, long value, HSPSendCustomDataCB callback) {
		return CGPService.getInstance().sendCustomData(modelCode, value, callback);
	}

    /**
     * 프로모션 정보를 초기화 한다.
     *
     * @param context
     * @return 프로모션 정보 초기화 요청 결과
     *
     */
    static public boolean deletePromotion(Context context){
        return CGPService.getInstance().deletePromotion(context);
    }
}
