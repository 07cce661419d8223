/*
 * Sends the CGP server a delete-promotion-record request for the member named in the request
 * parameters, then logs whether the answer's result is 0. run checks the request instance and
 * calls requestMeshupDelPmt. That method builds and sends the request, then waits on a per-call
 * lock until the handler fills the result holder and notifies the lock. A null holder means the
 * wait was interrupted. Other failures, including a memberNo that does not parse, propagate to
 * run's catch and are only logged.
 */
package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.model.PromotionResultInfo;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqDeletePromotionRecord;
import com.ixrorio.hsp.xdr.hsp13.response.AnsDeletePromotionRecord;

import java.util.Map;

/**
 * 지우고 싶은 프로모션 혹은 적립금에 대하여 CGP서버로 삭제 의사를 표명하는 Command
 */
public class DeletePromotionCommand extends CGPCommand {
	private final String TAG = "CompletePromotionCommand";

	public DeletePromotionCommand(Object target, Object self, long delayTime) {
		super(target, self, delayTime);
	}

	@Override
	public void run() {
		try {
			if (this.checkRequestInstance()) {
				PromotionResultInfo completeInfo = this.requestMeshupDelPmt(mHttpRequest);

				// A timed-out wait returns the holder unchanged, so this branch is taken only on
				// interrupt.
				if(completeInfo == null){
					Log.e(TAG, "No response from the CGP Server.");
				}else{
					int result = completeInfo.getResult();
					// Any nonzero value goes to the error branch, whether the server sent it or a
					// failed or timed-out request left it in the holder.
					if (0 == result) {
						Log.d(TAG, "DeletePromotionCommand success");
					}
					
					else {
						Log.e(TAG, "DeletePromotionCommand error - Status : " + result);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Fail to request the messsage notifying reward completion. " + e.getMessage(), e);
		}
	}
	
	/**
	 * Blocks the caller up to 88 seconds for the answer. On timeout, the info is
	 * returned as constructed; on interrupt, null is returned.
	 */
	private PromotionResultInfo requestMeshupDelPmt(HttpRequest httpRequest) {
		final PromotionResultInfo completeInfo = new PromotionResultInfo();
		final Object lock = new Object();
		
		final HSPUiResHandler handler = new HSPUiResHandler() {
		
			@Override
			public void onReceive(Object tag, HSPResult result, byte[] body) {
				// The handler locks the same object the sender waits on, so it can set the result
				// and notify only after the sender's wait has released the monitor.
				synchronized (lock) {
					AnsDeletePromotionRecord resp = new AnsDeletePromotionRecord();

					// a failed request keeps the info's error result
					if (result.isSuccess()) {
						MashupMessageUtil.load(resp, body);
						// 결과-Delete
						completeInfo.setResult(resp.result);
					}
					Log.d(TAG, "requestMeshupDelPmt: "+completeInfo);

					lock.notify();
				}
			}
		};
		
		ReqDeletePromotionRecord request  = new ReqDeletePromotionRecord();
		MashupMessageUtil.makeHeader(request.header);
		Map parameterMap = httpRequest.parameterMap;
			
		request.memberNo = Long.valueOf((String)parameterMap.get("memberNo"));
		// memberNo is the only value read from the parameter map; the promotion id is always sent
		// as 0.
		request.promotionId = 0;
		
		Log.d(TAG, "reqMsg : requestMeshupDelPmt : memberNo " + request.memberNo);
		

		Log.d(TAG, "reqMsg : requestMeshupDelPmt :  promotionId " + request.promotionId);
		
		// Sending while holding the lock means a handler running on another thread cannot notify
		// before the wait below has begun.
		synchronized (lock) {
			MashupMessageUtil.request(request,handler);
			
			try 
			{
				// A single timed wait ends on a notify, a spurious wakeup or 88000 ms, and all
				// three return the same holder.
				lock.wait(88000);
				
			} catch (InterruptedException e) {
				Log.e(TAG, "requestMeshupDelPmt exception : ",e);
				Thread.currentThread().interrupt();
				return null;
			}
		}
		
		return completeInfo;
	}

}
