/*
 * Reports a promotion BI event to the CGP server and logs whether the answer's result is 0. run
 * validates the request instance and calls reqMeshupReportPmt. That method copies member,
 * promotion, device and two option strings from the parameter map and adds the SDK version and
 * HSPCore's game number. It then sends the request and waits until its handler records an answer.
 * The lock is static and shared by every instance, and a one-element flag array marks whether this
 * call's answer arrived. A timeout therefore returns null instead of the unfilled holder.
 */
package com.ixrorio.hsp.cgp.command;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.model.PromotionResultInfo;
import com.ixrorio.hsp.cgp.request.HttpRequest;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.HSPVersion;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqReportPromotionScalableBI;
import com.ixrorio.hsp.xdr.hsp13.response.AnsReportPromotionScalableBI;

import java.util.Map;

/**
 * 프로모션 BI 정보를 CGP서버로 리포트하는 Command
 */
public class ReportBICommand extends CGPCommand {
	private final String TAG = "ReportBICommand";
	/**
	 * Static, so all reports send and handle answers under one monitor. A notifyAll from any
	 * handler wakes every waiting report, and each then rechecks its own answered flag.
	 */
	static final Object lock = new Object();

	public ReportBICommand(Object target,Object self,long delayTime) {
		super(target,self,delayTime);
	}

	@Override
	public void run() {
		try {
			if (this.checkRequestInstance()) {
				PromotionResultInfo reportInfo = this.reqMeshupReportPmt(mHttpRequest);

				if(reportInfo == null){
					Log.e(TAG, "No response from the CGP Server.");
				}else{
					int result = reportInfo.getResult();
					if (0 == result) {
						Log.d(TAG, "reportBI success");
					}
					else {
						Log.e(TAG, "reportBI error - Status : " + result);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Fail to request the messsage notifying reportBI.", e);
		}
	}

	/**
	 * Blocks the caller up to 88 seconds for the answer. On timeout or interrupt, null is
	 * returned.
	 */
	private PromotionResultInfo reqMeshupReportPmt(HttpRequest httpRequest) {
		final PromotionResultInfo reportInfo = new PromotionResultInfo();
		// An array, so the anonymous handler can set a flag that the waiting thread reads; both
		// touch it only while holding lock.
		final boolean[] answered = new boolean[1];
		
		HSPUiResHandler handler = new HSPUiResHandler() {
		
			@Override
			public void onReceive(Object tag, HSPResult result, byte[] body) {
				synchronized (lock) {
					AnsReportPromotionScalableBI resp = new AnsReportPromotionScalableBI();

					// a failed request keeps the info's error result
					if (result.isSuccess()) {
						MashupMessageUtil.load(resp, body);
						// 결과-Reporting
						reportInfo.setResult(resp.result);
					}
					Log.d(TAG, "PromotionReportInfo: "+reportInfo);

					// Set under the lock before waking the waiters, so the loop below sees it once
					// it reacquires the monitor.
					answered[0] = true;
					// notifyAll because other reports may be waiting on the shared lock; a single
					// notify could wake one of them and leave this call's waiter asleep.
					lock.notifyAll();
				}
			}
		};
		
		ReqReportPromotionScalableBI request  = new ReqReportPromotionScalableBI();
		MashupMessageUtil.makeHeader(request.header);
		Map parameterMap = httpRequest.parameterMap;
			
		request.version = HSPVersion.getHSPVersion();
		request.memberNo = Long.valueOf((String)parameterMap.get("memberNo"));		
		request.promotionId = Integer.valueOf((String)parameterMap.get("promotionId"));
		request.deviceId = ((String)parameterMap.get("deviceId"));
		// The game number comes from HSPCore rather than from the parameter map.
		request.gameNo = HSPCore.getInstance().getGameNo();
	
		request.param.put("optionType", (String)parameterMap.get("optionType"));
		request.param.put("alreadyInstalled", (String)parameterMap.get("alreadyInstalled"));
		
		synchronized (lock) {
			MashupMessageUtil.request(request,handler);
			
			try 
			{
				// The time left is recomputed after each wakeup, so foreign or spurious wakeups
				// never stretch the total past 88000 ms; a wakeup at 30000 ms leaves 58000 ms for
				// the next wait.
				long deadline = System.currentTimeMillis() + 88000;
				long remaining = 88000;
				while (!answered[0] && remaining > 0) {
					lock.wait(remaining);
					remaining = deadline - System.currentTimeMillis();
				}
			} catch (InterruptedException e) {
				Log.e(TAG, "requestCGPServer exception : ",e);
				Thread.currentThread().interrupt();
			}
			if (!answered[0]) {
				return null;
			}
		}
		return reportInfo;
	}
}
