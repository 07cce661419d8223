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
import com.ixrorio.hsp.xdr.hsp13.request.ReqSingleGameRewardCompleted;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSingleGameRewardCompleted;

import java.util.Map;

/**
 * CGP서버로 보상 완료처리 하는 Command
 */
public class CompletePromotionCommand extends CGPCommand {
	private final String TAG = "CompletePromotionCommand";

	public CompletePromotionCommand(Object target, Object self, long delayTime) {
		super(target, self, delayTime);
	}

	/**
	 * <pre>
	 * CGP Server에 보상이 완료되었음을 알리는 메서드
	 * 
	 * 전송 전에 CGP DB의 이력을 갱신하고(다른 promoId면 상태 1로 추가, 같은 promoId의 상태 2는 3으로 변경),
	 * 서버 응답이 성공(0)이면 상태 3인 이력은 2로 변경하고 그 외에는 해당 promoId의 이력을 삭제한다.
	 * 서버 응답은 최대 88초까지 기다린다.
	 * </pre>
	 */
	@Override
	public void run() {
		try {
			// A missing or non-numeric promotionId throws before any DB change, and the catch
			// below only logs it.
			if (this.checkRequestInstance()) {
				// 서버에 전송할 이력의 정보
				int promotionId = Integer.parseInt((String) mHttpRequest.parameterMap.get("promotionId"));
				String[] columns = new String[] {
					String.valueOf(promotionId),
					String.valueOf(HSPCore.getInstance().getMemberNo()), 
				};
				CGPDBObject object = CGPDBManager.getInstance().selectData(ResourceUtil.getContext(), columns);								
				// 보상완료 커맨드가 날라가기 전에 CGP DB 상태를 갱신한다.
				if(object != null && object.getPromoId() != promotionId) {
					// This runs only when a stored record exists for another promoId. With no
					// record, nothing is written before sending.
					CGPDBManager.getInstance().insert(ResourceUtil.getContext(),new CGPDBObject(promotionId, String.valueOf(HSPCore.getInstance().getMemberNo()), 1));
				} else if(object != null && object.getPromoId() == promotionId && object.getStatus() == 2) {
					CGPDBManager.getInstance().update(ResourceUtil.getContext(),new CGPDBObject(promotionId, String.valueOf(HSPCore.getInstance().getMemberNo()), 3));
				}
				// 서버에 보상완료 메시지 전송
				PromotionResultInfo completeInfo = this.requestMeshupCpltPmt(mHttpRequest);

				if(completeInfo == null){
					Log.e(TAG, "No response from the CGP Server.");
				}else{
					int result = completeInfo.getResult();
					if (0 == result) {
						Log.d(TAG, "completeReward success");
						// object is the record read before sending. A record just changed from 2
						// to 3 above still shows 2 here and is deleted. Only a record that was
						// already 3 goes back to 2.
						if(object != null && object.getPromoId() == promotionId && object.getStatus() == 3) {
							CGPDBManager.getInstance().update(ResourceUtil.getContext(),
									new CGPDBObject(promotionId, String.valueOf(HSPCore.getInstance().getMemberNo()), 2));
						//그 외의 경우 해당 promotionId에 대한 DB를 삭제
						} else {
							CGPDBManager.getInstance().delete(ResourceUtil.getContext(), promotionId);
						}	
					} else if (1 == result) {
						// On any nonzero result, the DB keeps the state written before sending.
						Log.e(TAG, "completeReward error or one reward completed - Status : " + result);
					} else {
						Log.d(TAG, "completeReward error or one reward completed - Status : " + result);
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
	private PromotionResultInfo requestMeshupCpltPmt(HttpRequest httpRequest) {
		final PromotionResultInfo completeInfo = new PromotionResultInfo();
		final Object lock = new Object();
		
		final HSPUiResHandler handler = new HSPUiResHandler() {
		
			@Override
			public void onReceive(Object tag, HSPResult result, byte[] body) {
				synchronized (lock) {
					AnsSingleGameRewardCompleted resp = new AnsSingleGameRewardCompleted();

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
		
		ReqSingleGameRewardCompleted request  = new ReqSingleGameRewardCompleted();
		MashupMessageUtil.makeHeader(request.header);
		Map parameterMap = httpRequest.parameterMap;
			
		request.memberNo = Long.valueOf((String)parameterMap.get("memberNo"));
		request.gameNo = Integer.valueOf((String)parameterMap.get("gameNo"));
		request.promotionId = Integer.valueOf((String)parameterMap.get("promotionId"));
		
		// Holding lock while sending keeps the handler out until wait releases the lock, so its
		// notify cannot come before the wait.
		synchronized (lock) {
			MashupMessageUtil.request(request,handler);
			
			try 
			{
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
