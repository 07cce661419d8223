/*
 * Turns the server's promotion-list answer into per-shape lists of promotion and reward items and
 * publishes them through the CGPService singleton. requestCGPServer sends the list request and
 * blocks until its handler fills a PromotionCheckInfo. getCGPResponse sorts each entry by
 * impressionType into NORMAL, ENDING and FREECHARGE lists of CGPData. getPromotionInfo turns those
 * into PromotionItems with downloaded images and filters them. checkRewardDB and
 * checkReportImpression each take that shape map and replace every shape's list in place, dropping
 * rewards already granted or worth zero and completing them through CGPService;
 * checkReportImpression also sets each shape's status on the response.
 */
package com.ixrorio.hsp.cgp.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.constant.CGPType.CGPVersion;
import com.ixrorio.hsp.cgp.constant.CGPType.EventType;
import com.ixrorio.hsp.cgp.constant.CGPType.ImageType;
import com.ixrorio.hsp.cgp.constant.CGPType.PromotionType;
import com.ixrorio.hsp.cgp.constant.CGPType.ShapeType;
import com.ixrorio.hsp.cgp.core.CGPService;
import com.ixrorio.hsp.cgp.db.CGPDBManager;
import com.ixrorio.hsp.cgp.db.CGPDBObject;
import com.ixrorio.hsp.cgp.model.PromotionCheckInfo;
import com.ixrorio.hsp.cgp.model.PromotionInfo;
import com.ixrorio.hsp.cgp.model.PromotionItem;
import com.ixrorio.hsp.cgp.model.PromotionState;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.cgp.response.CGPData;
import com.ixrorio.hsp.cgp.response.CGPResponse;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetPromotionList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetPromotionList;
import com.ixrorio.hsp.xdr.hsp13.response.PromotionEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionProcessor {
    
    private static final String TAG = "PromotionProcessor";
    /**
     * JPG and PNG are matched by isSupportableImage as lowercase substrings anywhere in a URL, not
     * only as the file extension.
     */
    private static final String JPG = "jpg";
    private static final String PNG = "png";
    private static final String ENCRYPTION_SEED = "ENCRYPTION_SEED_PLACEHOLDER";
    
    /**
     * Every ShapeType value must have a list in the map, since a missing key throws at
     * shapeList.size() and the method then returns false. Each item moves its shape's status: a
     * promotion turns CGP_NONE into CGP_PROMOTION_EXISTS and CGP_REWARD_REQUIRED into
     * CGP_PROMOTION_REWARD_EXISTS, and a reward turns CGP_NONE into CGP_REWARD_REQUIRED and
     * CGP_PROMOTION_EXISTS into CGP_PROMOTION_REWARD_EXISTS. Example: NORMAL holding a reward and
     * then a promotion ends at CGP_PROMOTION_REWARD_EXISTS.
     */
    public static boolean checkReportImpression(Context context, CGPResponse cgpResponse, HashMap promotionInfo){
        try {
            Log.d(TAG, "** Report Promotion Impression and Process RequestSingleGameRewardCompleted**");
            
            // One PromotionInfo collects fields from every NORMAL item, so a later item overwrites
            // an earlier one's fields. Install rewards write the separate _install fields, but
            // promotionId and typeCode are shared and come from whichever NORMAL item was filled
            // last.
            PromotionInfo promotionOrRewardInfo = new PromotionInfo();
            ShapeType shapeType[] = ShapeType.values();
            
            for (int i = 0; i < shapeType.length; i++) {
                List shapeList = (List) promotionInfo.get(shapeType[i]);
                
                /** 남겨둘 항목만 새 리스트에 담는다. */
                List newPromotionList = new ArrayList();
                
                for (int j = 0; j < shapeList.size(); j++) {
                    PromotionItem promotionItem = (PromotionItem) shapeList.get(j);
                    PromotionState promotionStatus = cgpResponse.getCurPromotionStatus(shapeType[i]);
                    if (promotionItem.getPromotionType() == PromotionType.PROMOTION.getValue()) {
                        /**
                         * status가 none이면 프로모션만있는 상태로 변경한다. 리워드가있는데 프로모션이
                         * 있을경우 reward&promotion모드로 변경
                         */
                        if (promotionStatus.getValue() == PromotionState.CGP_NONE.getValue()) {
                            cgpResponse.setPromotionStatus(shapeType[i], PromotionState.CGP_PROMOTION_EXISTS);
                        } else if (promotionStatus.getValue() == PromotionState.CGP_REWARD_REQUIRED.getValue()) {
                            cgpResponse.setPromotionStatus(shapeType[i], PromotionState.CGP_PROMOTION_REWARD_EXISTS);
                        }
                        if (promotionItem.getTypeCode() != ImageType.FREECHARGE.getValue()) {
                            // Report the promotion impression when memorizing the information of promotions.
                            int type = 1;
                            // Impressions are reported for every promotion except those whose type
                            // code is the FREECHARGE image type, with 1 passed as the report type.
                            CGPService.getInstance().reportBI(type, cgpResponse.getCGPDataFromIdAndShape(promotionItem, shapeType[i]));
                        }
                        
                        /* set promotion info for the NORMAL shape */
                        if (shapeType[i].getValue() == ShapeType.NORMAL.getValue()) {
                            fillRewardOrPromoInfo(promotionItem, promotionOrRewardInfo);
                        }
                        
                    } else { // 리워드일 경우
                        /**
                         * status가 none이면 리워드만 있는 상태로 변경한다. 프로모션만있는데 리워드가 있을경우
                         * reward&promotion모드로 변경한다.
                         */
                        if (promotionStatus.getValue() == PromotionState.CGP_NONE.getValue()) {
                            cgpResponse.setPromotionStatus(shapeType[i], PromotionState.CGP_REWARD_REQUIRED);
                        } else if (promotionStatus.getValue() == PromotionState.CGP_PROMOTION_EXISTS.getValue()) {
                            cgpResponse.setPromotionStatus(shapeType[i], PromotionState.CGP_PROMOTION_REWARD_EXISTS);
                        }
                        
                        /* set reward info for the NORMAL shape */
                        if (shapeType[i].getValue() == ShapeType.NORMAL.getValue()) {
                            if (promotionItem.getPromotionType() == PromotionType.REWARD_INSTALL.getValue()) {
                                fillRewardInstallInfo(promotionItem, promotionOrRewardInfo);
                            } else {
                                fillRewardOrPromoInfo(promotionItem, promotionOrRewardInfo);
                            }
                        }
                        
                        /* 리워드 값이 0이면 바로 완료 처리하고 리스트에서 뺀다. */
                        if(promotionItem.getRewardValue() == 0){
                            // The status update and the NORMAL info filling above have already
                            // run, so a zero-value reward still counts toward the shape's status
                            // and the shared info even though it is completed here and left out of
                            // the kept list. REWARD items go through completePromotion, and any
                            // other reward type, such as REWARD_INSTALL, goes through
                            // completeInstallPromotion.
                            Log.d(TAG, "********  check promotion step 10 : Process RequestSingleGameRewardCompleted when RewardValue is none ********");
                            if (promotionItem.getPromotionType() == PromotionType.REWARD.getValue()) {
                                Log.d(TAG, "single reward complete");
                                Log.d(TAG, "Reward exists but the reward value is zero.");
                                CGPService.getInstance().completePromotion(context, promotionItem);
                            } else {
                                Log.d(TAG, "single install reward complete");
                                Log.d(TAG, "Reward exists but the reward value is zero.");
                                CGPService.getInstance().completeInstallPromotion(context, promotionItem);
                            }
                            continue;
                        }
                    }
                    newPromotionList.add(promotionItem);
                }
                // The caller's map is modified: each shape's entry is replaced by its filtered
                // list, and this same map is then stored as CGPService's promotion map.
                promotionInfo.put(shapeType[i], newPromotionList);
            }
            
            /** set promotion info to CGPService */
            CGPService.getInstance().setPromotionInfo(promotionOrRewardInfo);
            CGPService.getInstance().setPromotionMap(promotionInfo);
            CGPService.getInstance().setCgpResponse(cgpResponse);
            
            Log.d(TAG, "CGP Data : " + cgpResponse.toString());
            Log.d(TAG, "promotionInfo : " + promotionInfo.toString());
            
        } catch (Exception ex) {
            // An exception stops processing partway, after earlier shapes have been rewritten and
            // any reports or completions already sent, and it skips the CGPService setters above.
            Log.e(TAG, "responseSuccess exception : ", ex);
            return false;
        }
        return true;
    }
    
    /**
     * Promotions pass through unchanged. Each reward is looked up in the local DB by promotion id
     * and current member number, and a row with status 1, 2 or 3 means it was already granted, so
     * it is completed and dropped. The context is cast to Context only when a completion call is
     * made. A null map returns false at once.
     */
    public static boolean checkRewardDB(Object context, HashMap promotionInfo) {
        try {
            if (promotionInfo == null) {
                Log.e(TAG, "responseCheck , promotionInfo is null");
                return false;
            }
            
            int rewardInfoSize = 0;
            ShapeType shapeType[] = ShapeType.values();
            
            for (int i = 0; i < shapeType.length; i++) {
                List shapeList = (List) promotionInfo.get(shapeType[i]);
                List newPromotionList = new ArrayList();
                
                for (int j = 0; j < shapeList.size(); j++) {
                    PromotionItem promotionItem = (PromotionItem) shapeList.get(j);
                    if (promotionItem.getPromotionType() == PromotionType.PROMOTION.getValue()) {
                        newPromotionList.add(promotionItem);
                        continue;
                    }
                    
                    /** REWARD DB Check 리워드라면 로컬 DB에서 받은적 있는지 체크 */
                    // 0 : 신청 , 1 : 일반 리워드 지급 완료, 2 : 인스톨 리워드 지급 완료 3: 일반+인스톨 리워드 둘다 지급 완료
                    String params[] = new String[2];
                    params[0] = String.valueOf(promotionItem.getPromotionId());
                    params[1] = String.valueOf(HSPCore.getInstance().getMemberNo());
                    // The lookup uses ResourceUtil.getContext() rather than the context argument,
                    // with params ordered as promotion id and then member number, both as strings.
                    CGPDBObject cgpDBObject = CGPDBManager.getInstance().selectData(ResourceUtil.getContext(), params);

                    // 게임 리워드에 대한 정보를 받은적이 있으면
                    if (cgpDBObject != null && cgpDBObject.getStatus() == 1) {
                        Log.i(TAG, "Already got the reward.");
                        CGPService.getInstance().completePromotion((Context) context, promotionItem);
                    } else if (cgpDBObject != null && cgpDBObject.getStatus() == 2) {
                        Log.i(TAG, "Already got the reward.");
                        CGPService.getInstance().completeInstallPromotion((Context) context, promotionItem);
                    } else if (cgpDBObject != null && cgpDBObject.getStatus() == 3) {
                        Log.i(TAG, "Already got the reward.");
                        CGPService.getInstance().completePromotion((Context) context, promotionItem);
                        CGPService.getInstance().completeInstallPromotion((Context) context, promotionItem);
                    } else {
                        newPromotionList.add(promotionItem);
                    }
                }
                // Counts every item left in every shape, promotions included. Example: one
                // promotion in NORMAL and nothing else gives 1, so the zero case below is not
                // taken.
                rewardInfoSize += newPromotionList.size();
                promotionInfo.put(shapeType[i], newPromotionList);
            }
            
            // 화면에 표시 할 리워드가 없으면 zero 처리.
            if (rewardInfoSize == 0) {
                // Only in this empty case does the method write to CGPService: the response
                // becomes new CGPResponse(0) and the promotion map an empty HashMap, while the
                // caller's map still holds the emptied per-shape lists.
                CGPResponse cgpResponse = new CGPResponse(0);
                CGPService.getInstance().setCgpResponse(cgpResponse);
                CGPService.getInstance().setPromotionMap(new HashMap());
            }
            
        } catch (Exception ex) {
            Log.e(TAG, "checkRewardDB exception : ", ex);
            return false;
        }
        return true;
    }
    
    /**
     * Copies a REWARD_INSTALL item into the info's _install fields. promotionId and typeCode have
     * no _install variant, so they overwrite what fillRewardOrPromoInfo set.
     */
    private static void fillRewardInstallInfo(PromotionItem promotionItem, PromotionInfo promorewardInfo) {
        promorewardInfo.setBubbleText_install(promotionItem.getBubbleText());
        promorewardInfo.setButtonImg_install(promotionItem.getButtonImg());
        promorewardInfo.setButtonUrl_install(promotionItem.getButtonUrl());
        promorewardInfo.setEventUrl_install(promotionItem.getEventUrl());
        promorewardInfo.setPromotionBannerLandImg_install(promotionItem.getPromotionBannerLandImg());
        promorewardInfo.setPromotionBannerLandUrl_install(promotionItem.getPromotionBannerLandUrl());
        promorewardInfo.setPromotionBannerPortImg_install(promotionItem.getPromotionBannerPortImg());
        promorewardInfo.setPromotionBannerPortUrl_install(promotionItem.getPromotionBannerPortUrl());
        promorewardInfo.setPromotionId(promotionItem.getPromotionId());
        promorewardInfo.setRewardCode_install(promotionItem.getRewardCode());
        promorewardInfo.setRewardValue_install(promotionItem.getRewardValue());
        promorewardInfo.setTypeCode(promotionItem.getTypeCode());
    }
    
    private static void fillRewardOrPromoInfo(PromotionItem promotionItem, PromotionInfo promorewardInfo) {
        promorewardInfo.setBubbleText(promotionItem.getBubbleText());
        promorewardInfo.setButtonImg(promotionItem.getButtonImg());
        promorewardInfo.setButtonUrl(promotionItem.getButtonUrl());
        promorewardInfo.setEventUrl(promotionItem.getEventUrl());
        promorewardInfo.setPromotionBannerLandImg(promotionItem.getPromotionBannerLandImg());
        promorewardInfo.setPromotionBannerLandUrl(promotionItem.getPromotionBannerLandUrl());
        promorewardInfo.setPromotionBannerPortImg(promotionItem.getPromotionBannerPortImg());
        promorewardInfo.setPromotionBannerPortUrl(promotionItem.getPromotionBannerPortUrl());
        promorewardInfo.setPromotionId(promotionItem.getPromotionId());
        promorewardInfo.setRewardCode(promotionItem.getRewardCode());
        promorewardInfo.setRewardValue(promotionItem.getRewardValue());
        promorewardInfo.setTypeCode(promotionItem.getTypeCode());
    }
    
    /**
     * Blocks the calling thread until the response handler runs or 88 seconds pass. The caller
     * holds info's monitor while sending the request, so a handler on another thread cannot reach
     * notify until wait has released the lock, and the wake-up is not lost. On timeout or
     * interrupt, the returned info keeps its initial values.
     */
    public static PromotionCheckInfo requestCGPServer(HttpRequest httpRequest) {
        final PromotionCheckInfo info = new PromotionCheckInfo();
        
        HSPUiResHandler promotionInfoResHandler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object caller, HSPResult hspResult, byte[] rawMessage) {
                // The handler locks the same info object the caller waits on. notify is sent
                // whether or not the request succeeded, so a failure wakes the caller at once
                // instead of after the timeout.
                synchronized (info) {
                    AnsGetPromotionList ansGetPromotionList = new AnsGetPromotionList();
                    // a failed request keeps the info's error result and empty list
                    if (hspResult.isSuccess()) {
                        MashupMessageUtil.load(ansGetPromotionList, rawMessage);

                        info.setResult(ansGetPromotionList.result);
                        info.setPromoInfoList(ansGetPromotionList.promotionList);
                    }

                    Log.d(TAG, "PromotionCheckInfo: " + info);
                    info.notify();
                }
            }
        }; 

        ReqGetPromotionList req = new ReqGetPromotionList();
        MashupMessageUtil.makeHeader(req.header);
        
        Map paramaterMap = httpRequest.parameterMap;
        // memberNo, gameNo and deviceInfo must be numeric strings. A missing or malformed value
        // throws NumberFormatException before anything is sent, and nothing here catches it. The
        // country code comes from the device locale, not from the parameters.
        req.memberNo = Long.valueOf((String)paramaterMap.get("memberNo"));
        req.gameNo = Integer.valueOf((String)paramaterMap.get("gameNo"));
        req.gameVersion = (String)paramaterMap.get("gameVersion");
        req.deviceInfo = Integer.valueOf((String)paramaterMap.get("deviceInfo"));
        req.deviceId = (String)paramaterMap.get("deviceId");
        req.countryCode = LocaleUtil.getCountry();

        synchronized (info) {
            MashupMessageUtil.request(req, promotionInfoResHandler);

            try {
                info.wait(88000);
            } catch (InterruptedException e) {
                Log.e(TAG, "requestCGPServer exception : ", e);
            }
        }

        return info;
    }
    
    /**
     * Returns null when the info's result is non-zero or when anything throws. Otherwise the
     * response's map always holds NORMAL, ENDING and FREECHARGE lists, possibly empty. No status
     * is set here; checkReportImpression is what sets it.
     */
    public static CGPResponse getCGPResponse(PromotionCheckInfo info ) {
        try {
            CGPResponse cgpResponse = new CGPResponse();

            int result = info.getResult();
            if (result != 0) {
                Log.e(TAG, "** Response Fail [status : " + result + "]");
                return null;
            }

            // Parsing Response
            List normalList = new ArrayList();
            List endingList = new ArrayList();
            List freeChargeList = new ArrayList();

            HashMap promotionInfo = new HashMap();
            promotionInfo.put(ShapeType.NORMAL, normalList);
            promotionInfo.put(ShapeType.ENDING, endingList);
            promotionInfo.put(ShapeType.FREECHARGE, freeChargeList);

            List promoInfoList = info.getPromoInfoList();
            for (int i=0; i<promoInfoList.size(); ++i) {
                PromotionEx promoInfo = (PromotionEx) promoInfoList.get(i);

                List tmpList = null;
                // impressionType "1", "2" or "3" goes to NORMAL, "4" to ENDING, and any other
                // value, null included, to FREECHARGE. Example: types "1", "4" and "7" put one
                // item in each list. A null or non-numeric type then makes getCGPData throw at
                // Integer.valueOf, and the catch below turns that into a null result for the whole
                // response.
                if ("1".equalsIgnoreCase(promoInfo.impressionType)
                        || "2".equalsIgnoreCase(promoInfo.impressionType)
                        || "3".equalsIgnoreCase(promoInfo.impressionType)) {
                    tmpList = (List) promotionInfo.get(ShapeType.NORMAL);
                } else if ("4".equalsIgnoreCase(promoInfo.impressionType)) {
                    tmpList = (List) promotionInfo.get(ShapeType.ENDING);
                } else {
                    tmpList = (List) promotionInfo.get(ShapeType.FREECHARGE);
                }
                tmpList.add(getCGPData(promoInfo));
            }
            cgpResponse.setPromotionMap(promotionInfo);

            return cgpResponse;
        } catch (Exception ex) {
            Log.e(TAG, "getCGPResponse exception : ", ex);
            return null;
        }
    }
    
    /**
     * A null input yields a CGPData holding only its default values. Reward code and value are
     * copied only for REWARD and REWARD_INSTALL entries, so promotions keep CGPData's defaults for
     * them.
     */
    public static CGPData getCGPData(PromotionEx promoInfo) {
        CGPData cgpData = new CGPData();
        
        if (promoInfo != null) {
            cgpData.setId(promoInfo.promotionNo);
            cgpData.setName(promoInfo.promotionName);
            cgpData.setServiceType(promoInfo.serviceType);
            cgpData.setAdhostGamePlatform(promoInfo.adhostGamePlatform);
            cgpData.setAdhostGameNo(promoInfo.adhostGameNo);
            cgpData.setRewardGameNo(promoInfo.rewardGameNo);
            cgpData.setRewardType(promoInfo.rewardType);
            
            // A NullPointerException from these two setters is logged, and the remaining fields
            // are still filled.
            try {
                cgpData.setPromotionUrl(promoInfo.imagePageUrl);
                cgpData.setPromotionGameNo(promoInfo.targetGameNo);
            } catch (NullPointerException ex) {
                Log.e(TAG, "Not exist promotion url.");
            }
            
            cgpData.setButtonUrl(promoInfo.buttonUrl);
            cgpData.setBannerLandUrl(promoInfo.imageLandUrl);
            cgpData.setBannerPortUrl(promoInfo.imagePortUrl);
            cgpData.setAndroidStoreUrl(promoInfo.storeUrl);
            cgpData.setTypeCode(Integer.valueOf(promoInfo.impressionType));
            cgpData.setPackageName(promoInfo.appId);
            cgpData.setBubbleText(promoInfo.bubbleText);
            cgpData.setRewardBeforePromotion(promoInfo.allowAlreadyInstalledUser);
            cgpData.setPromotionType(promoInfo.promotionType);
            
            if (promoInfo.promotionType == PromotionType.REWARD_INSTALL.getValue() || promoInfo.promotionType == PromotionType.REWARD.getValue()) {
                cgpData.setRewardCode(promoInfo.rewardCode);
                cgpData.setRewardValue(promoInfo.rewardValue);
            }
            
        }
        return cgpData;
    }
    
    //Reading promotion or reward information after the request has been sent.
    public static HashMap getPromotionInfo(CGPResponse cgpResponse) {
        
        // Stays null, and is returned as null, when there is no response or no promotion map.
        // Otherwise the result always has NORMAL, ENDING and FREECHARGE lists. The input map needs
        // a list for every ShapeType value, since a missing one throws at shapeList.size() and
        // nothing in this method catches it.
        HashMap reformedPromotionInfo = null;
        
        // nothing promotion information
        if (cgpResponse == null || cgpResponse.getPromotionMap() == null) {
            return reformedPromotionInfo;
        }
        
        HashMap promotionInfo = cgpResponse.getPromotionMap();

        List normalList = new ArrayList();
        List endingList = new ArrayList();
        List freeChargeList = new ArrayList();
        
        reformedPromotionInfo = new HashMap();
        reformedPromotionInfo.put(ShapeType.NORMAL, normalList);
        reformedPromotionInfo.put(ShapeType.ENDING, endingList);
        reformedPromotionInfo.put(ShapeType.FREECHARGE, freeChargeList);
        
        
        ShapeType shapeType[] = ShapeType.values();
        
        for (int i = 0; i < shapeType.length; i++) {
            // promotionInfo 맵에서 shape별로 리스트를 분리한다.
            // 분리한 리스트를 이미지가 존재하는 프로모션만 다시 리스트에 담는다.
            List shapeList = (List) promotionInfo.get(shapeType[i]);
            for (int j = 0; j < shapeList.size(); j++) {
                CGPData cgpData = (CGPData) shapeList.get(j);
                
                // (전체 서버 Install상태값 확인.1)promotionType과 게임의 설치 여부를 고려한다.
                if (cgpData.getServiceType() == EventType.CROSS_GAME_PROMOTION.getValue() && // EventType확인
                        ((CGPVersion.INSTALL.getValue() == Integer.valueOf(cgpData.getRewardType()).intValue() && // rewardType이 INSTALL이면서
                                cgpData.getPromotionType() == PromotionType.REWARD.getValue()) // promotionType이 REWARD 인것만 대상
                        ||
                        (CGPVersion.ONEPLUSONE.getValue() == Integer.valueOf(cgpData.getRewardType()).intValue() && // rewardType이 ONEPLUSONE이면서
                                cgpData.getPromotionType() == PromotionType.REWARD_INSTALL.getValue()))// promotionType이 REWARD_INSTALL 인것만 대상
                        ) {
                    // This check applies only to cross-game-promotion entries with INSTALL reward
                    // type on a REWARD item, or ONEPLUSONE reward type on a REWARD_INSTALL item.
                    // Such an entry is dropped unless its target package is installed.
                    if (!CGPService.getInstance().checkGameInstallation(cgpData.getPackageName())) { // 해당게임의 설치 여부 확인.
                        continue;
                    }
                }
                
                // Example: a promotion whose game is installed, with rewardBeforePromotion false
                // and a reward type other than ONEPLUSONE, makes shouldExposePromotion return
                // false and is skipped.
                if (cgpData.getPromotionType() == PromotionType.PROMOTION.getValue() && // promotion 이면서
                        !shouldExposePromotion(cgpData)) { // 게임이 설치 된 유저가 promotion에 대한 정보를 받아오기로 한 플래그가 아닐 경우.
                    continue;
                }
                
                PromotionItem promotionItem = null;
                try {
                    promotionItem = getPromotionData(cgpData, shapeType[i]);
                } catch (Exception ex) {
                    promotionItem = new PromotionItem();
                }
                
                /*
                 * POPUP이거나, (리워드 이면서 노멀이미지가 아닌 경우) 또는 isSupportableImage(이미지가 jpg, png인 경우) 만 담는다.
                 */
                if (!(cgpData.getTypeCode() == ImageType.POPUP.getValue() ||
                        (cgpData.getPromotionType() != PromotionType.PROMOTION.getValue() &&
                        shapeType[i].getValue() != ShapeType.NORMAL.getValue()) ||
                        isSupportableImage(promotionItem))) {
                    // An item is kept when the type code is the POPUP image type, when it is not a
                    // promotion and the shape is not NORMAL, or when isSupportableImage finds jpg
                    // or png in a URL. Example: a promotion in ENDING whose URLs all end in .gif
                    // is dropped, while a reward with the same URLs in ENDING is kept.
                    continue;
                }
                
                /** 이미지와 리워드 코드가 모두 없으면 담지 않는다. */
                if (promotionItem.getButtonImg() == null && promotionItem.getPromotionBannerLandImg() == null
                        && promotionItem.getPromotionBannerPortImg() == null && promotionItem.getRewardCode().isEmpty()) {
                    // This check looks at the downloaded bitmaps, not the URLs. An item whose
                    // three images are all null survives only through a non-empty reward code.
                    continue;
                }
                
                List tempList = (List) reformedPromotionInfo.get(shapeType[i]);
                // sortPromoListAndAdd changes tempList in place and may remove an earlier item or
                // skip this one. The put stores back the same list object.
                sortPromoListAndAdd(tempList, promotionItem);
                reformedPromotionInfo.put(shapeType[i], tempList);
            }
            
            /* endingList에 대해서만 아래의 로직을 구현한다. (리스트에서 프로모션이 아닌 것들은 그대로 남겨두고, 프로모션인 것들 중 하나만 랜덤하게 넣는다. */
            if (shapeType[i].getValue() == ShapeType.ENDING.getValue()) {
                List tempList = (List) reformedPromotionInfo.get(shapeType[i]);
                List newEndingList = new ArrayList();
                // Non-promotion items keep their order, and one promotion chosen uniformly at
                // random is appended last. Example: [R1, P1, P2, R2] gives keys 0 and 1 for P1 and
                // P2. Math.random() * 2 truncates to 0 or 1, so the result is [R1, R2, P1] or [R1,
                // R2, P2]. Keys are boxed Integers, and the lookup boxes its int the same way, so
                // get matches.
                if (tempList.size() > 0) {
                    HashMap tempMap = new HashMap();
                        
                    // index 값을 새로운 map의 key값으로 활용한다.
                    for (int j = 0, index = 0, size = tempList.size(); j < size; j++) {
                        PromotionItem promotionItem = (PromotionItem) tempList.get(j);
                        if (promotionItem.getPromotionType() == PromotionType.PROMOTION.getValue()) {
                            tempMap.put(index++, promotionItem);
                        } else {
                            newEndingList.add(promotionItem);
                        }
                    }
                    if (tempMap.size() != 0) {
                        // 새로운 map의 크기만큼 랜덤값을 반환해 index 값을 골라내고, 그 값을 매개변수로 하여 맵의 값을 꺼내온다.
                        newEndingList.add(tempMap.get((int) (Math.random() * tempMap.size())));
                    }
                    reformedPromotionInfo.put(shapeType[i], newEndingList);
                }
            }
        }
        
        return reformedPromotionInfo;
    }

    /**
     * The method to retrieve images.
     * @param cgpData promotion data
     * @param shapetype shape of the promotion
     */
    public static PromotionItem getPromotionData(CGPData cgpData, ShapeType shapetype) {
        // The button, portrait banner and landscape banner images are each downloaded only when
        // their URL is non-empty. Each download uses a cache type tag that depends on whether the
        // item is a promotion (pbtn, pbanp, pbanl) or not (rbtn, rbanp, rbanl).
        // ImageDownloadUtil.getResult() is read after each step, whether or not a download ran,
        // into slots 0 to 2; slots 3 to 5 stay null. Any exception yields an empty PromotionItem.
        PromotionItem promotionItem = null;
        
        int id = cgpData.getId();
        int promotionType = cgpData.getPromotionType();
        String imageResult[] = new String[6];
        
        try {
            // Getting , Setting Promotion Images
            Bitmap buttonImg = null;
            Bitmap promotionBannerPortImg = null;
            Bitmap promotionBannerLandImg = null;
            
            int gameNo = HSPCore.getInstance().getGameNo();
            
            String btnUrl = cgpData.getButtonUrl();
            String bannerPortUrl = cgpData.getBannerPortUrl();
            String bannerLandUrl = cgpData.getBannerLandUrl();
            
            Log.i(TAG, "btnUrl[" + btnUrl + "]");
            Log.i(TAG, "bannerPortUrl[" + bannerPortUrl + "]");
            Log.i(TAG, "bannerLandUrl[" + bannerLandUrl + "]");
            
            // Getting Button Image
            if (!TextUtils.isEmpty(btnUrl)) {
                String type = cgpData.getPromotionType() == PromotionType.PROMOTION.getValue() ? "pbtn" : "rbtn";
                buttonImg = ImageDownloadUtil.downloadImageSupportedFileCache(btnUrl, gameNo, type);
            }
            imageResult[0] = ImageDownloadUtil.getResult();
            
            // Getting Banner Port Image
            if (!TextUtils.isEmpty(bannerPortUrl)) {
                String type = cgpData.getPromotionType() == PromotionType.PROMOTION.getValue() ? "pbanp" : "rbanp";
                promotionBannerPortImg = ImageDownloadUtil.downloadImageSupportedFileCache(bannerPortUrl, gameNo, type);
            }
            imageResult[1] = ImageDownloadUtil.getResult();
            
            // Getting Banner Land Image
            if (!TextUtils.isEmpty(bannerLandUrl)) {
                String type = cgpData.getPromotionType() == PromotionType.PROMOTION.getValue() ? "pbanl" : "rbanl";
                promotionBannerLandImg = ImageDownloadUtil.downloadImageSupportedFileCache(bannerLandUrl, gameNo, type);
            }
            imageResult[2] = ImageDownloadUtil.getResult();
            
            CGPService.getInstance().setImageInfo(shapetype , imageResult);
            
            // Setting Promotion Info
            String bubbleText = cgpData.getBubbleText();
            int typeCode = cgpData.getTypeCode();
            String buttonUrl = cgpData.getButtonUrl();
            String eventUrl = cgpData.getPromotionUrl();                
            String rewardCode = cgpData.getRewardCode();
            int rewardValue = cgpData.getRewardValue(); 
            
            promotionItem = new PromotionItem(id, promotionType, bubbleText, buttonUrl, 
                    bannerPortUrl, bannerLandUrl, 
                    buttonImg, promotionBannerPortImg, promotionBannerLandImg, 
                    typeCode, 
                    rewardCode, rewardValue, 
                    eventUrl);              
        } catch (Exception ex) {
            Log.e(TAG, "Fail to set PromotionInfo.", ex);
            promotionItem = new PromotionItem();
        }
        return promotionItem;
    }
    
    
    
    /**
     * 해당 프로모션을 노출해야 하는지 확인합니다.<BR>
     * 데이터가 없거나, 설치된 유저도 리워드를 받을 수 있거나, 게임이 설치되지 않았거나, 1+1인 경우 노출합니다.
     * 
     * @param cgpData Promotion Data
     * @return true : 프로모션을 노출하는 경우<BR>
     *            false : 프로모션을 노출하지 않는 경우
     */
    public static boolean shouldExposePromotion(CGPData cgpData) {
        // Promotion Data가 NULL일 경우 true값을 리턴함.
        if (cgpData == null) {
            return true;
        }
        
        if (cgpData.isRewardBeforePromotion()) { // 해당 게임이 설치되어있을때 프로모션 안내이미지를 통해 받아야 할 리워드가 있는경우 true;
            return true;
        }

        // The installation lookup runs only when rewardBeforePromotion is false, and the
        // ONEPLUSONE check runs only when the game is installed.
        if (!CGPService.getInstance().checkGameInstallation(cgpData.getPackageName())) { // 해당 게임이 설치되어 있지 않은경우 true;
            return true;
        }

        if (CGPVersion.ONEPLUSONE.getValue() == Integer.valueOf(cgpData.getRewardType()).intValue()) { // 1+1인경우.
            return true;
        }

        return false;
    }
    
    /**
     * Matches jpg or png as a lowercase substring of any of the three URLs. So a ".jpeg" URL does
     * not match, while a URL with "png" anywhere in its path does. The checks short-circuit, but a
     * null URL reached before a match throws NullPointerException, which getPromotionInfo does not
     * catch.
     */
    public static boolean isSupportableImage(PromotionItem item) {
        if (item.getPromotionBannerPortUrl().toLowerCase().contains(JPG) || item.getPromotionBannerLandUrl().toLowerCase().contains(JPG)
                || item.getButtonUrl().toLowerCase().contains(JPG) || item.getPromotionBannerPortUrl().toLowerCase().contains(PNG)
                || item.getPromotionBannerLandUrl().toLowerCase().contains(PNG) || item.getButtonUrl().toLowerCase().contains(PNG)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * For items whose type code is neither ENDING nor FREECHARGE, a promotion at the head of the
     * list is removed before the new item is appended, and a promotion is appended only to an
     * empty list. Example: adding P1, R1, P2, R2 in turn gives [P1], then [R1], then [R1] again
     * since P2 is skipped, then [R1, R2]. FREECHARGE type codes skip both rules and are always
     * appended.
     */
    public static void sortPromoListAndAdd(List shapeList, PromotionItem promoItem) {
       
        if (shapeList == null) {
            shapeList = new ArrayList();
        }
        
        /** ending, freecharge 타입이 아닌 아이템이 들어오면 최상위 프로모션을 소거한다. (ending타입이면 항상 넣는다) */
        if (promoItem.getTypeCode() != ImageType.ENDING.getValue() && promoItem.getTypeCode() != ImageType.FREECHARGE.getValue()) {
            if (shapeList.size() != 0 && ((PromotionItem) shapeList.get(0)).getPromotionType() == PromotionType.PROMOTION.getValue()) {
                shapeList.remove(0);
            } else if (shapeList.size() != 0 && promoItem.getPromotionType() == PromotionType.PROMOTION.getValue()) {
                return;
            }
        }

        /** 같은 id의 기존 항목이 promotion이면 소거한다. 기존 항목이 promotion이 아니고 담기는 항목이 promotion이면 담지 않는다. */
        if (promoItem.getTypeCode() == ImageType.ENDING.getValue()) {
            // Only the first item with the same promotion id is considered. A promotion there is
            // replaced by the new item, and a non-promotion there blocks a new promotion.
            // Otherwise the new item is appended even though its id repeats.
            for (int j = 0; j < shapeList.size(); j++) {
                PromotionItem tempPromoItem = ((PromotionItem) shapeList.get(j));
                
                if (tempPromoItem.getPromotionId() == promoItem.getPromotionId()) {

                    if ((tempPromoItem.getPromotionType() == PromotionType.PROMOTION.getValue())) {
                        shapeList.remove(j);
                        break;
                    } else if (promoItem.getPromotionType() == PromotionType.PROMOTION.getValue()) {
                        return;
                    }
                    break;
                }
            }
        }
        shapeList.add(promoItem);
    }
}
