/*
 * Tells the CGP server that a requested promotion has started, then logs the result, treating a
 * nonzero result as a duplicate start. run validates the request instance and calls
 * requestMeshupStrtPmt. That method builds the start request from the member, game, promotion and
 * device values in the parameter map, sends it, and waits on a per-call lock that its handler
 * notifies after filling the result holder. Parse or send exceptions reach run's catch and are
 * only logged; run reports nothing back to its caller.
 */
package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.model.PromotionResultInfo;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPromotionStart2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPromotionStart2;

import java.util.Map;

/**
 * CGP에 요청했던 프로모션/적립금이 타이틀에서 정상적으로 시작하였음을 알리는 Command
 */
public class RequestPromotionStartCommand extends CGPCommand {
	private final String TAG = "RequestPromotionStartCommand";

	public RequestPromotionStartCommand(Object target, Object self, long delayTime) {
		super(target, self, delayTime);
	}

	@Override
	public void run() {
		try {
			if (this.checkRequestInstance()) {
				PromotionResultInfo startInfo = this.requestMeshupStrtPmt(mHttpRequest);

				if(startInfo == null){
					Log.e(TAG, "No response from the CGP Server.");
				}else{
					int result = startInfo.getResult();
					Log.d(TAG, "Status : " + result);

					// A result left by a failed or timed-out request is also nonzero unless the
					// holder starts at 0, so it is logged here as a duplicate too.
					if (0 != result) {
						Log.d(TAG, "duplicated requestPromotionStart");
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Fail to request the messsage notifying promotion starts.", e);
		}
	}
	
	/**
	 * Blocks the caller up to 88 seconds for the answer. On timeout, the info is
	 * returned as constructed; on interrupt, null is returned.
	 */
	private PromotionResultInfo requestMeshupStrtPmt(HttpRequest httpRequest) {
		final PromotionResultInfo completeInfo = new PromotionResultInfo();
		final Object lock = new Object();
		
		final HSPUiResHandler handler = new HSPUiResHandler() {
		
			@Override
			public void onReceive(Object tag, HSPResult result, byte[] body) {
				// Sharing the sender's lock means the result is written and the notify sent only
				// after the sender's wait has released the monitor.
				synchronized (lock) {
					AnsPromotionStart2 resp = new AnsPromotionStart2();
					
					// a failed request keeps the info's error result
					if (result.isSuccess()) {
						MashupMessageUtil.load(resp, body);
					
						completeInfo.setResult(resp.result);
					}
					Log.d(TAG, "PromotionCompleteInfo: "+completeInfo);
					
					lock.notify();
				}
			}
		};
		
		ReqPromotionStart2 request  = new ReqPromotionStart2();
		MashupMessageUtil.makeHeader(request.header);
		Map parameterMap = httpRequest.parameterMap;
			
		// A missing or non-numeric memberNo, gameNo or promotionId throws NumberFormatException
		// here, before anything is sent.
		request.memberNo = Long.valueOf((String)parameterMap.get("memberNo"));
		request.gameNo = Integer.valueOf((String)parameterMap.get("gameNo"));
		request.promotionId = Integer.valueOf((String)parameterMap.get("promotionId"));
		request.deviceId = ((String)parameterMap.get("deviceId"));

		// Holding the lock while sending keeps a handler on another thread from notifying before
		// the wait starts.
		synchronized (lock) {
			MashupMessageUtil.request(request,handler);
			
			try 
			{
				// One timed wait; a timeout or spurious wakeup returns the holder just as an
				// answer would.
				lock.wait(88000);
			} catch (InterruptedException e) {
				Log.e(TAG, "requestCGPServer exception : ",e);
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return completeInfo;
	}
}
