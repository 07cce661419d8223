/*
 * Checks the promotion state with the server on the thread that calls run(), through a chain of
 * PromotionProcessor steps, and delivers the outcome to the caller's callback on the UI thread. A
 * Timer started at the beginning raises a volatile flag after 88 seconds. The flag does not stop a
 * step in progress, but it is tested after each server-bound step, so a late result becomes a
 * failure. On success, the result is given either as the NORMAL shape's state or as the whole
 * state map, depending on which callback was supplied.
 */
package com.ixrorio.hsp.cgp.command;

import android.content.Context;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.cgp.HSPCGP.CheckPromotionCB;
import com.ixrorio.hsp.cgp.HSPCGP.CheckPromotionMapCB;
import com.ixrorio.hsp.cgp.constant.CGPType.ShapeType;
import com.ixrorio.hsp.cgp.core.CGPService;
import com.ixrorio.hsp.cgp.model.PromotionCheckInfo;
import com.ixrorio.hsp.cgp.model.PromotionState;
import com.ixrorio.hsp.cgp.processor.PromotionProcessor;
import com.ixrorio.hsp.cgp.response.CGPResponse;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a promotion check in blocking steps. Each failing step reports its own error code: 1001,
 * 1003, 1004, 1006 or 1007, and an exception reports HSP_RESULT_CODE_CGP_SERVER_RESPONSE_NOT_PROPERLY.
 * The constructor sets exactly one of the two callbacks.
 */
public class CheckPromotionCommand extends CGPCommand {
    private final String TAG = "CheckPromotionCommand";
    
    CheckPromotionCB mCallback;
    CheckPromotionMapCB mMapCallback;
    /**
     * Written by the timer thread and read by the run() thread, so volatile makes the write
     * visible here; it is only ever set to true.
     */
    volatile boolean isTimeout = false;
    /**
     * Each command owns its own Timer thread, created with the instance, so the cancel calls in
     * run() are what release that thread.
     */
    private Timer mTimer = new Timer();

	public CheckPromotionCommand(Object context, Object httpRequest, long requestTimestamp, CheckPromotionCB callback) {
        super(context, httpRequest, requestTimestamp);
        mCallback = callback;
    }
	
	public CheckPromotionCommand(Object context, Object httpRequest, long requestTimestamp, CheckPromotionMapCB callback) {
        super(context, httpRequest, requestTimestamp);
        mMapCallback = callback;
    }

    /**
     * Timeout 측정용 Timer
     */
    private void startPromotionTimer() {
        try {
        	TimerTask timoutTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e(TAG, "Promotion Timeout : True");
                    isTimeout = true;
                }
            };
        	// Timer.schedule throws if this timer was already cancelled; that lands in the catch
        	// below, and run() then goes on with no timeout.
        	mTimer.schedule(timoutTask, 88000); // Promotion timeout is 88sec.
        } catch(Exception ex) {
            Log.e(TAG,"checkPromotionTimer exception : ",ex);
        }
    }
    
    /**
     * The map callback receives NORMAL, ENDING and FREECHARGE, all set to CGP_NONE, so it gets an
     * entry per shape even on failure. The try only covers posting the Runnable; an exception
     * thrown by a callback happens later on the UI thread and is not caught here.
     */
    private void respondCheckPromotionFail(final Object receivedContext, final int errorCode, final String errorMsg) {
    	try {
    		Log.e(TAG, errorMsg);
    		
    		UiThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					HSPResult hspResult = HSPResult.getResult("Promotion", errorCode, errorMsg);
					if (mCallback != null) {
						mCallback.onCheckPromotion(hspResult, receivedContext, PromotionState.CGP_NONE);
		            } else {
		            	HashMap promotionStateMap = new HashMap();
		            	promotionStateMap.put(ShapeType.NORMAL,     PromotionState.CGP_NONE);
		            	promotionStateMap.put(ShapeType.ENDING,     PromotionState.CGP_NONE);
		            	promotionStateMap.put(ShapeType.FREECHARGE, PromotionState.CGP_NONE);
		            	mMapCallback.onCheckPromotion(hspResult, receivedContext, promotionStateMap);
		            }
				}
    		});
		} catch(Exception ex) {
			Log.e(TAG,"respondCheckPromotionFail exception : ",ex);
		}
    }
    
    private void respondCheckPromotionSuccess(final Object receivedContext, final CGPResponse cgpResult) {
    	try {
    		UiThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// This CGP_NONE start value is replaced before use whenever mCallback is set,
					// because that branch reads the NORMAL shape's current state from the
					// response.
					PromotionState rewardAndPushStateCommunityFeed = PromotionState.CGP_NONE;
					HSPResult hspResult = HSPResult.getResult("Promotion", 0);

	        		if (mCallback != null) {
	        			rewardAndPushStateCommunityFeed = cgpResult.getCurPromotionStatus(ShapeType.NORMAL);
	    				mCallback.onCheckPromotion(hspResult, receivedContext, rewardAndPushStateCommunityFeed);
	                } else {
	    				// The map callback gets the response's full status map rather than a
	    				// single shape.
	    				mMapCallback.onCheckPromotion(hspResult, receivedContext, cgpResult.getPromotionStatusMap());
	                }
				}
    		});
    	} catch(Exception ex) {
			Log.e(TAG,"respondCheckPromotionSuccess exception : ",ex);
		}
    }

    @Override
    public void run() {
        try {
    		// When this check fails, neither callback is called and the timer is never started;
    		// the finally block still cancels it.
    		if (checkRequestInstance() == false) {
    			return;
    		}
    		// Starts empty. The no-promotion path stores this empty map in CGPService, and later
    		// steps replace it with the processor's result.
    		HashMap resultMap = new HashMap();
    		
			/*********************************
			 * Step 1. Promotion Timer Start
			 *********************************/
			Log.d(TAG ,"********  check promotion step 1 : Timer Start ********");

			// Started before the server call, so the 88-second budget covers the server request
			// and the two processing steps after it.
			startPromotionTimer();
			
			/***********************************************************
			 * Step 2. Get PromotionCheckInfo Object via Promotion
			 ***********************************************************/
			Log.d(TAG ,"********  check promotion step 2 : Request CGP Server - check promotion  ********");
			// Blocks this thread until the processor returns; a null return is reported as 1001,
			// the same as a timeout.
			PromotionCheckInfo promotionCheckInfo = PromotionProcessor.requestCGPServer(mHttpRequest);
			
			Log.d(TAG ,"********  check promotion step 3 : CGP Server Timeout Check ********");
			if(isTimeout == true || promotionCheckInfo == null) {
				respondCheckPromotionFail(mContext, 1001, "ResultMap is null. Timeout : "+isTimeout);
			} else {
				/*****************************************************
				 * Step 4. Get CGP data via PromotionCheckInfo Object
				 ******************************************************/
                Log.d(TAG, "********  check promotion step 4 : CGP data Check ********");
                // A missing promo info list counts as success, not failure. A response built from
                // 0 and the empty map are stored in CGPService before the success callback runs.
                if (promotionCheckInfo.getPromoInfoList() == null) {
                    Log.d(TAG, "Not exists any promotion.");
                    // The timer is stopped on this path, at step 7 and when run() ends.
                    mTimer.cancel();

                    CGPResponse noPromotionResponse = new CGPResponse(0);

                    CGPService.getInstance().setCgpResponse(noPromotionResponse);
                    CGPService.getInstance().setPromotionMap(resultMap);
                    respondCheckPromotionSuccess(mContext, noPromotionResponse);

                } else {

                    /***********************************************************
                     * Step 5. Get CGPResponse Object via PromotionCheckInfo Object
                     ***********************************************************/
                    Log.d(TAG, "********  check promotion step 5 : Get CGPResponse Object ********");
                    CGPResponse cgpResponse = PromotionProcessor.getCGPResponse(promotionCheckInfo);

                    // isTimeout is read again because the timer may have fired while
                    // getCGPResponse ran; a late response is discarded even when it is not null.
                    if (isTimeout == true || cgpResponse == null) {
                        respondCheckPromotionFail(mContext, 1003, "Getting promotion info error. Timeout : " + isTimeout);
                    } else {
                        /***********************************************************
                         * Step 6. Get PromotionInfo Object via CGPResponse Object
                         ***********************************************************/
                        Log.d(TAG, "********  check promotion step 6 : Get PromotionInfo Object ********");
                        resultMap = PromotionProcessor.getPromotionInfo(cgpResponse);

                        // Same late-result rule as above, now applied to the map built from the
                        // response.
                        if (isTimeout == true || resultMap == null) {
                            respondCheckPromotionFail(mContext, 1004, "Getting promotion info error. Timeout : " + isTimeout);
                        } else {
                            /*****************************************************
                             * Step 7. Timer Cancel
                             *****************************************************/
                            Log.d(TAG, "********  check promotion step 7 : Timer cancel ********");
                            // From here on, the reward DB check and the impression report run
                            // without any timeout check.
                            mTimer.cancel();

                            /*****************************************************
                             * Step 8. Check Client DB for Reward Validation
                             ******************************************************/
                            Log.d(TAG, "********  check promotion step 8 : Check Client DB for Reward Validation ********");
                            // A false result ends the run with 1006 before any impression report
                            // is attempted.
                            if (PromotionProcessor.checkRewardDB(mContext, resultMap) == false) {
                                respondCheckPromotionFail(mContext, 1006, "Client DB Error.");
                            } else {
                            	
                            	/*****************************************************
                                 * Step 9. Report Impression 
                                 ******************************************************/
                            	Log.d(TAG, "********  check promotion step 9 : Check Report Impression ********");
                            	// mContext is cast to Context here; the constructor accepts any
                            	// Object, so a non-Context value throws ClassCastException and is
                            	// reported through the catch below.
                            	if(PromotionProcessor.checkReportImpression((Context) mContext, cgpResponse, resultMap) == false) {
                            		respondCheckPromotionFail(mContext, 1007, "Promotion & Reward info parsing error.");
                            	}else {
                            	
                            		Log.d(TAG, "********  check promotion step 11 : Response Success ********");
                            		respondCheckPromotionSuccess(mContext, cgpResponse);
                            	}
                            }
                        }
                    }
                }
			}	
			
		} catch(Exception ex) {
			Log.e(TAG,"CheckPromotionCommand run exception : ",ex);
			// Every exception from the steps above, including a parse failure inside the
			// processor, ends in this single generic code rather than a step code.
			respondCheckPromotionFail(mContext, HSPResultCode.HSP_RESULT_CODE_CGP_SERVER_RESPONSE_NOT_PROPERLY, "CheckPromotionCommand run exception : " + ex);
		} finally {
			mTimer.cancel();
		}
    }
}
