/*
 * Reports the completion of an install-reward promotion. run() first adjusts a local record keyed
 * by promotion id and member number. It then sends a request through MashupMessageUtil and blocks
 * the worker thread until the handler replies or 88 seconds pass. When the server result is 0, it
 * updates or deletes the local record.
 */
package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.db.CGPDBManager;
import com.ixrorio.hsp.cgp.db.CGPDBObject;
import com.ixrorio.hsp.cgp.model.PromotionResultInfo;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameRewardCompletedByInstall;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameRewardCompletedByInstall;

import java.util.Map;

public class CompleteInstallPromotionCommand extends CGPCommand {
	private final String TAG 		 = "CompletePromotionCommand";
	
	public CompleteInstallPromotionCommand(Object context, Object httpRequest, long requestTimestamp) {
        super(context,httpRequest,requestTimestamp);
    }
	
	/**
	 * Returns the filled info, or the info still as constructed if no reply arrives within 88
	 * seconds, or null if the waiting thread is interrupted.
	 */
	private PromotionResultInfo requestMeshupCpltPmt(HttpRequest httpRequest) {
		final PromotionResultInfo info = new PromotionResultInfo();
		final Object lock = new Object();

		HSPUiResHandler handler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object receivedContext, HSPResult result, byte[] responseBytes) {
				synchronized (lock) {
					AnsSingleGameRewardCompletedByInstall ans = new AnsSingleGameRewardCompletedByInstall();
					// a failed request keeps the info's error result
					if (result.isSuccess()) {
						MashupMessageUtil.load(ans, responseBytes);
						info.setResult(ans.result);
					}
					Log.d(TAG,"PromotionCompleteInfo: "+info);
					lock.notify();
				}
			}
		};

		ReqSingleGameRewardCompletedByInstall req = new ReqSingleGameRewardCompletedByInstall();
		MashupMessageUtil.makeHeader(req.header);
		
		Map parameters = httpRequest.parameterMap;
		// The parameters arrive as strings; a missing or non-numeric value throws
		// NumberFormatException, which the catch in run() logs, and no request is sent.
		req.memberNo		= Long.valueOf((String)parameters.get("memberNo"));
		req.gameNo			= Integer.valueOf((String)parameters.get("gameNo"));
		req.promotionId   	= Integer.valueOf((String)parameters.get("promotionId"));

		// The lock is held while the request is sent, and the handler must take the same lock to
		// notify. The notify therefore cannot happen before wait releases the lock, even when the
		// reply comes back immediately.
		synchronized (lock) {
			MashupMessageUtil.request(req, handler);
			
			try {
				lock.wait(88000L);
			} catch (InterruptedException e) {
				Log.e(TAG, "requestCGPServer exception : ", e);
				// Restores the interrupt flag that InterruptedException cleared, so the caller can
				// still see it.
				Thread.currentThread().interrupt();
				return null;
			}
		}

		return info;
	}

	@Override
	public void run() {
		try {
			if (checkRequestInstance() == false) {
				return;
			}
			
			int promotionId = Integer.parseInt((String)(mHttpRequest.parameterMap.get("promotionId")));
			String[] DBSelectionArgs = {String.valueOf(promotionId), String.valueOf(HSPCore.getInstance().getMemberNo())};
			// cgpDBInfo keeps the values read here. The updates below write new objects and do not
			// change it, so the later status checks test the status as first read.
			CGPDBObject cgpDBInfo = CGPDBManager.getInstance().selectData(ResourceUtil.getContext(),DBSelectionArgs);

			// With no stored record, nothing is written before the request.
			if (cgpDBInfo != null && cgpDBInfo.getPromoId() != promotionId) {
			
				CGPDBManager.getInstance().insert(ResourceUtil.getContext(), new CGPDBObject(promotionId, String.valueOf(HSPCore.getInstance().getMemberNo()), 2));
		
			}else if (cgpDBInfo != null && cgpDBInfo.getPromoId() == promotionId && cgpDBInfo.getStatus() == 1) {

				CGPDBManager.getInstance().update(ResourceUtil.getContext(), new CGPDBObject(promotionId, String.valueOf(HSPCore.getInstance().getMemberNo()), 3));
			}

			PromotionResultInfo info = requestMeshupCpltPmt(mHttpRequest);
			
			if(info == null) {
				// Reward Complete Process is not sucess.
				Log.e(TAG,"No response from the CGP Server.");
			}else {

				switch(info.getResult()) {
				case 0 :
					Log.d(TAG,"completeInstallReward success");
					// Traced example: a record read with status 3 is set back to 1. A record read
					// with status 1 was changed to 3 above, but it still reads as 1 here, so it is
					// deleted, as is any other case.
					if(cgpDBInfo != null && cgpDBInfo.getPromoId() == promotionId && cgpDBInfo.getStatus() == 3  ) {
						CGPDBManager.getInstance().update(ResourceUtil.getContext(), new CGPDBObject(promotionId, String.valueOf(HSPCore.getInstance().getMemberNo()), 1));
					}else {
						CGPDBManager.getInstance().delete(ResourceUtil.getContext(),promotionId);
					}
					
					break;
				// A result of 1 and any other non-zero result both leave the local record as it
				// is; only the log level differs.
				case 1 :
					Log.e(TAG,"completeInstallReward error - Status : "+info.getResult());
					break;
				default :
					Log.d(TAG,"completeInstallReward error - Status : "+info.getResult());
					break;
				}
			}

		}catch(Exception ex) {
			Log.e(TAG, "Fail to request the messsage notifying reward completion. " + ex.getMessage(), ex);
		}
		
	}
}
