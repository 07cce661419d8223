package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.HSPCGP;
import com.ixrorio.hsp.cgp.model.PromotionResultInfo;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameSendCustomData;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameSendCustomData;

import java.util.Map;

/**
 * 이벤트 타이틀이 특정 규칙에 대하여, CGP 프로모션의 팝업에 기록 할 필요가있는 사용자 정의 변수에 대하여 전송하는 Command
 */
public class SendCustomDataCommand extends CGPCommand {
	private final String TAG = "CustomDataCommand";
	private HSPCGP.HSPSendCustomDataCB callback = null;

	public SendCustomDataCommand(Object target, Object self, long delayTime, HSPCGP.HSPSendCustomDataCB callback) {
		super(target, self, delayTime);
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			if (this.checkRequestInstance()) {
				PromotionResultInfo startInfo = this.requestMeshupCstmData(mHttpRequest);

				if(startInfo == null){
					Log.e(TAG, "No response from the CGP Server.");
				}else{
					int result = startInfo.getResult();
					Log.d(TAG, "Status : " + result);

					if (0 != result) {
						Log.d(TAG, "duplicated CustomDataCommand");
					}
					
					// The callback runs on the thread executing run(), after the wait ends. If
					// parsing or the request throws, it is never called.
					if (callback != null) {
						callback.onSendCustomData(HSPResult.getResult("CGPSERVICE", result));
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Fail to request the messsage notifying promotion starts.", e);
		}
	}
	
	/**
	 * Blocks the caller up to 88 seconds for the answer. On timeout, interrupt or a failed request,
	 * the info is returned as constructed (result -1, an error), so the callback is always called.
	 */
	private PromotionResultInfo requestMeshupCstmData(HttpRequest httpRequest) {
		final PromotionResultInfo completeInfo = new PromotionResultInfo();
		
		HSPUiResHandler handler = new HSPUiResHandler() {
		
			@Override
			public void onReceive(Object tag, HSPResult result, byte[] body) {
				synchronized (completeInfo) {
					AnsSingleGameSendCustomData resp = new AnsSingleGameSendCustomData();
					
					// a failed request keeps the info's error result
					if (result.isSuccess()) {
						MashupMessageUtil.load(resp, body);
					
						completeInfo.setResult(resp.result);
					}
					Log.d(TAG, "PromotionCustomData send : "+completeInfo);
					
					completeInfo.notify();
				}
			}
		};
		
		ReqSingleGameSendCustomData request  = new ReqSingleGameSendCustomData();
		MashupMessageUtil.makeHeader(request.header);
		Map parameterMap = httpRequest.parameterMap;
			
		request.memberNo = Long.valueOf((String)parameterMap.get("memberNo"));
		request.gameNo = Integer.valueOf((String)parameterMap.get("gameNo"));
		request.customKey = ((String)parameterMap.get("customKey"));
		// customValue must parse as a long, and memberNo and gameNo likewise. Otherwise run logs
		// the exception and sends nothing.
		request.customValue = Long.valueOf((String)parameterMap.get("customValue"));
		
		// Holding completeInfo's monitor while sending keeps the handler's notify from landing
		// before the wait starts.
		synchronized (completeInfo) {
			MashupMessageUtil.request(request,handler);
			
			try 
			{
				completeInfo.wait(88000);
			} catch (InterruptedException e) {
				Log.e(TAG, "requestCGPServer exception : ",e);
				Thread.currentThread().interrupt();
			}
		}
		
		return completeInfo;
	}
}
