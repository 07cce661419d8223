package com.ixrorio.hsp;

import android.graphics.Bitmap;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetAchieveItemList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetAchieveTotal;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.hsp13.response.AchieveItem;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetAchieveItemList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetAchieveTotal;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetAchieved;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * HSPAchievement 는 게임 유저의 업적 정보를 나타냅니다.
 * 주로 업적정보를 담고 있는 HSPAchievement 객체를 얻을때 사용됩니다.
 * 업적 정보 목록과 각 업적에 설정된 아이콘(달성/미달성) 정보를 가지고 있으며,
 * 이를 이용하여 직접 업적리스트를 구성할수 있습니다.
 * 
 */
public final class HSPAchievement {

	private static final String TAG = "HSPAchievement";
	
	/**
	 * 업적 요청 완료 콜백 인터페이스 입니다. 
	 */
	public static interface HSPLoadAchievementsCB {

		/**
		 * 성공적으로 업적정보를 로드한 경우 호출됩니다.
		 * @param achievements 업적 객체 리스트입니다.
		 * @param totalScore 업적을 통해서 번수 있는 전체 업적 점수 를 설명합니다.
		 * @param totalCount 업적 개수를 설명합니다.
		 * @param achievedScore 획득한 업적 점수를 설명합니다.
		 * @param achievedCount 업적을 달성한 건수를 설명합니다.
		 * @param result 요청작업의 결과입니다.
		 */
		public void onAchievementsLoad(List achievements, int totalScore, int totalCount, int achievedScore, int achievedCount, HSPResult result);
	}
	
	/**
	 * 업적 달성 정보 요청 완료 콜백 인터페이스 입니다. 
	 */
	public static interface HSPLoadAchievedInfoCB {

		/**
		 * 성공적으로 업적달성정보를 로드한 경우 호출됩니다.
		 * @param totalAchievedScore 달성한 전체 업적 점수가 설명되어 있습니다.
		 * @param totalAchievedCount 달성한 업적 개수를 설명합니다.
		 * @param result 요청작업의 결과입니다.
		 */
		public void onAchievedInfoLoad(int totalAchievedScore, int totalAchievedCount, HSPResult result);
	}
	
	/**
	 * 업적 보고 완료 콜백 인터페이스 입니다. 
	 */
	public static interface HSPReportAchievementCB {

		/**
		 * 업적 보고에 대한 응답으로 호출됩니다.
		 * @param result
		 */
		public void onAchievementReport(HSPResult result);
	}	
	
	/**
	 * 달성된 업적 아이콘 다운로드 완료 콜백 인터페이스 입니다. 
	 */
	public static interface HSPDownloadAchievedIconCB {

		/**
		 * 달성된 업적 아이콘 다운로드에 대한 응답으로 호출됩니다.
		 * @param achievedIcon
		 * @param result
		 */
		public void onIconDownload(Bitmap achievedIcon, HSPResult result);
	}
	
	/**
	 * 미달성 업적 아이콘 다운로드 완료 콜백 인터페이스 입니다. 
	 */
	public static interface HSPDownloadUnachievedIconCB {

		/**
		 * 미달성 업적 아이콘 다운로드에 대한 응답으로 호출됩니다.
		 * @param unachievedIcon
		 * @param result
		 */
		public void onIconDownload(Bitmap unachievedIcon, HSPResult result);
	}
	
	/**
	 * 해당 게임의 업적을 로딩하는 메소드 입니다.
	 * @param gameNo 게임 식별자 입니다.  
	 * @param memberNo 회원 번호 입니다.
	 * @param cb 요청된 작업의 결과에 대한 응답을 받아오는 콜백 오브젝트 입니다.
	 */
	public static void loadAchievements(final int gameNo, final long memberNo, final HSPLoadAchievementsCB cb) {
		Log.i(TAG, "loadAchievements(gameNo=" + gameNo + ",memberNo=" + memberNo + ")");
		
		// Both caches are fetched through the application context from ResourceUtil.
		final HSPAchievementCache achievementCache = HSPAchievementCache.getInstance(ResourceUtil.getContext());
		final HSPAchievedCache achievedCache = HSPAchievedCache.getInstance(ResourceUtil.getContext());
		
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object request, HSPResult result, byte[] body) {
				// With no callback the response is dropped and the body is never parsed.
				if (cb != null) {
					if (result.isSuccess()) {
						AnsGetAchieveItemList ansObj = new AnsGetAchieveItemList();
						MashupMessageUtil.load(ansObj, body);
						// A transport success can still carry a non-zero status in the body. That
						// status is passed on as a "MASHUP" result with a null list and zero
						// totals.
						if (ansObj.header.status == 0) {
							int totalScore = 0;
							int totalCount = 0;
							int achievedScore = 0;
							int achievedCount = 0;
							
							List achievements = new ArrayList();
							List newAchievements = new ArrayList();
							List newAchievementIds = new ArrayList();
							
							HSPAchievement achievement;
							// Totals are summed over every returned item, and only achieved items
							// add to the achieved sums. With scores 10, 20 and 30, where only the
							// second is achieved: totalScore 60, totalCount 3, achievedScore 20,
							// achievedCount 1.
							for (Object item : ansObj.achieveItemList) {
								achievement = new HSPAchievement();
								achievement.mAchievementID = ((AchieveItem)item).achieveId;
								achievement.mTitle = ((AchieveItem)item).achieveName;
								achievement.mDetail = ((AchieveItem)item).achieveDetailName;
								achievement.mScore = ((AchieveItem)item).achieveScore;
								achievement.mAchievedIconURL = ((AchieveItem)item).achievedIconUrl;
								achievement.mUnachievedIconURL = ((AchieveItem)item).unachievedIconUrl;
								achievement.mIsAchieved = ((AchieveItem)item).achieved;
								Log.d(TAG, "insert :: memno : " + memberNo + "  mIsAchieved : " +achievement.mIsAchieved);
								
								totalScore += ((AchieveItem)item).achieveScore;
								totalCount++;
								if (((AchieveItem)item).achieved) {
									achievedScore += ((AchieveItem)item).achieveScore;
									achievedCount++;
								}
								
								// The list keeps the order in which the server returned the items.
								achievements.add(achievement);						
							}
							
							cb.onAchievementsLoad(achievements, totalScore, totalCount, achievedScore, achievedCount, result);
						} else {
							cb.onAchievementsLoad(null, 0, 0, 0, 0, HSPResult.getResult("MASHUP", ansObj.header.status));
						}
					} else {
						// Transport failures reach the caller unchanged, with a null list.
						cb.onAchievementsLoad(null, 0, 0, 0, 0, result);
					}
				}
			}
		};
		ReqGetAchieveItemList message = new ReqGetAchieveItemList();
		// The header is filled before the body fields are set and the message is sent.
		MashupMessageUtil.makeHeader(message.header);
		message.gameNo = gameNo;
		message.memberNo = memberNo;
		MashupMessageUtil.request(message, resHandler);
	}
	
	/**
	 * 해당 게임의 업적 달성 정보를 로드하는 메소드 입니다.
	 * @param gameNo 게임 식별자 입니다.  
	 * @param memberNo 회원 번호 입니다.
	 * @param cb 요청된 작업의 결과에 대한 응답을 받아오는 콜백 오브젝트 입니다.
	 */
	public static void loadAchievedInfo(final int gameNo, final long memberNo, final HSPLoadAchievedInfoCB cb) {
		Log.i(TAG, "loadAchievedInfo(gameNo=" + gameNo + ",memberNo=" + memberNo + ")");
		
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object request, HSPResult result, byte[] body) {
				if (cb != null) {
					if (result.isSuccess()) {
						AnsGetAchieveTotal ansObj = new AnsGetAchieveTotal();
						MashupMessageUtil.load(ansObj, body);
						// Only a zero status yields the server totals. Any other status gives 0, 0
						// and a "MASHUP" result.
						if (ansObj.header.status == 0) {
							cb.onAchievedInfoLoad(ansObj.achievedTotalScore, 
												  ansObj.achievedTotalCount, 
												  result);
						} else {
							cb.onAchievedInfoLoad(0, 0, HSPResult.getResult("MASHUP", ansObj.header.status));
						}
					} else {
						cb.onAchievedInfoLoad(0, 0, result);
					}
				}
			}
		};
		ReqGetAchieveTotal message = new ReqGetAchieveTotal();
		MashupMessageUtil.makeHeader(message.header);
		message.gameNo = gameNo;
		message.memberNo = memberNo;
		MashupMessageUtil.request(message, resHandler);
	}
	
	/**
	 * 해당 게임의 업적을 보고하는 메소드 입니다.
	 * @param achievementID 보고할 업적 식별자 입니다. 일반적으로 달성을 보고할때 사용합니다.
	 * @param cb 요청된 작업의 결과에 대한 응답을 받아오는 콜백 오브젝트 입니다.
	 */
	public static void reportAchievement(final String achievementID, final HSPReportAchievementCB cb) {
		Log.i(TAG, "reportAchievement(achievementID=" + achievementID + ")");
		
		HSPUiResHandler resHandler = new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object request, HSPResult result, byte[] body) {
				if (cb != null) {
					if (result.isSuccess()) {
						AnsSetAchieved ansObj = new AnsSetAchieved();
						MashupMessageUtil.load(ansObj, body);
						if (ansObj.header.status == 0) {
							
							// The local achieved cache is updated only when HSPCacheManager allows
							// cache use at this time. It uses the game and member from HSPCore,
							// not values passed by the caller.
							if (HSPCacheManager.useCacheData(System.currentTimeMillis())) {
								HSPAchievedCache.getInstance(ResourceUtil.getContext()).insert(achievementID, HSPCore.getInstance().getGameNo(), HSPCore.getInstance().getMemberNo(), true);
							}
							
							cb.onAchievementReport(result);
						} else {
							// With resend enabled, these two body status codes queue the ID in
							// FailedDataCacheManager. The caller then gets a success result, so
							// the failure is not visible to it.
							if (HSPCore.getInstance().getConfiguration().isResendFailedData() 
									&& (ansObj.header.status == 4097 || ansObj.header.status == 4098)) {						
								FailedDataCacheManager.addAchievementID(achievementID);					
								cb.onAchievementReport(HSPResult.getSuccessResult("MASHUP"));
							} else {
								cb.onAchievementReport(HSPResult.getResult("MASHUP", ansObj.header.status));
							}
						}
					} else {
						// This is the same resend rule, applied to a transport-level result code
						// instead of a body status.
						if (HSPCore.getInstance().getConfiguration().isResendFailedData()
								&& (result.getCode() == 4097 || result.getCode() == 4098)) {							
							FailedDataCacheManager.addAchievementID(achievementID);					
							cb.onAchievementReport(HSPResult.getSuccessResult("MASHUP"));
						} else {
							cb.onAchievementReport(result);
						}
					}
				}
			}
		};
		ReqSetAchieved message = new ReqSetAchieved();
		MashupMessageUtil.makeHeader(message.header);
		// Unlike the load methods, reporting always targets the game and member currently held by
		// HSPCore.
		message.gameNo = HSPCore.getInstance().getGameNo();
		message.memberNo = HSPCore.getInstance().getMemberNo();
		message.achieveId = achievementID;
		MashupMessageUtil.request(message, resHandler);
	}
	
	/**
	 * HSPAchievement의 AchievedIconURL 주소를 통해 해당 이미지를 다운로드 합니다.
	 * 이때, {@link HSPDownloadAchievedIconCB} 콜백 오브젝트를 이용하여 결과를 받을 수 있습니다.
	 * @param callback API 작업의 결과를 받아오기 위한 콜백 인터페이스입니다.
	 */
	public void downloadAchievedIcon(final HSPDownloadAchievedIconCB callback) {
		Log.i(TAG, "downloadAchievedIcon()");
		
		HSPUiHttpResHandler resHandler = new HSPUiHttpResHandler() {
			
			@Override
			public void onReceive(Object request, HSPResult result, int statusCode, Object body) {
				if (callback != null) {
					if (result.isSuccess()) {
						// On success the handler delivers the body as a Bitmap.
						Bitmap bitmap = (Bitmap)body;
						callback.onIconDownload(bitmap, HSPResult.getSuccessResult("ICONSERVICE"));
					} else {
						// 404 error가 발생되더라도 빈 값과
						// HSPResult.SUCCESS Result를 반환한다.
						if (statusCode == 404) {
							callback.onIconDownload(null, HSPResult.getSuccessResult("ICONSERVICE"));
						} else {
							// Any failure other than 404 keeps its code under the "ICONSERVICE"
							// domain.
							callback.onIconDownload(null, HSPResult.getResult("ICONSERVICE", result.getCode()));
						}
					}
				}
			}
		};
		
		// The URL is whatever loadAchievements or the cache stored on this instance.
		HSPImageService.downloadIcon(mAchievedIconURL, resHandler);
	}
	
	/**
	 * HSPAchievement의 UnachievedIconURL 주소를 통해 해당 이미지를 다운로드 합니다.
	 * 이때, {@link HSPDownloadUnachievedIconCB} 콜백 오브젝트를 이용하여 결과를 받을 수 있습니다.
	 * @param callback API 작업의 결과를 받아오기 위한 콜백 인터페이스입니다.
	 */
	public void downloadUnachievedIcon(final HSPDownloadUnachievedIconCB callback) {
		Log.i(TAG, "downloadUnachievedIcon()");
		
		HSPUiHttpResHandler resHandler = new HSPUiHttpResHandler() {
			
			@Override
			public void onReceive(Object request, HSPResult result, int statusCode, Object body) {
				if (callback != null) {
					if (result.isSuccess()) {
						Bitmap bitmap = (Bitmap)body;
						callback.onIconDownload(bitmap, HSPResult.getSuccessResult("ICONSERVICE"));
					} else {
						// 404 error가 발생되더라도 빈 값과
						// HSPResult.SUCCESS Result를 반환한다.
						if (statusCode == 404) {
							callback.onIconDownload(null, HSPResult.getSuccessResult("ICONSERVICE"));
						} else {
							// Any failure other than 404 keeps its code under the "ICONSERVICE"
							// domain.
							callback.onIconDownload(null, HSPResult.getResult("ICONSERVICE", result.getCode()));
						}
					}
				}
			}
		};
		
		HSPImageService.downloadIcon(mUnachievedIconURL, resHandler);
	}
	
	/**
	 * 해당 업적을 달성했을 경우 획득한 아이콘 URL을 반환합니다.
	 * @return String 업적을 달성했을 경우 획득한 아이콘 URL
	 */
	public String getAchievedIconURL() {
		return mAchievedIconURL;
	}
	
	/** 
	 * 업적 ID를 반환합니다.
	 * @return String 업적 ID
	 */
	public String getAchievementID() {
		return mAchievementID;
	}
	
	/**
	 * 업적 설명을 반환합니다.
	 * @return String 업적 설명
	 */
	public String getDetail() {
		return mDetail;
	}

	/**
	 * 업적 획득점수를 반환합니다.
	 * @return int 업적 획득점수
	 */
	public int getScore() {
		return mScore;
	}

	/**
	 * 업적 제목을 반환합니다.
	 * @return String 업적 제목
	 */
	
	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * 업적을 달성하지 못했을때 (미획득) 아이콘 URL을 반환합니다.
	 * @return String 업적을 달성하지 못했을 경우(미획득) 아이콘 URL
	 */
	public String getUnachievedIconURL() {
		return mUnachievedIconURL;
	}
	
	/**
	 * 업적 획득 상태를 반환합니다.
	 * @return <code>boolean</code> 업적 획득 여부
	 */
	public boolean isAchieved() {
		return mIsAchieved;
	}

	/**
	 * These fields are written directly by loadAchievements and HSPAchievementCache.loadData. No
	 * setters exist.
	 */
	protected String mAchievementID;
	protected String mTitle;
	protected String mDetail;
	protected int mScore;
	protected String mAchievedIconURL;
	protected String mUnachievedIconURL;
	protected boolean mIsAchieved;
	
	/**
	 * Callers outside the package cannot construct instances, so they only obtain them from the
	 * load paths.
	 */
	protected HSPAchievement() {
	}
	
	/** 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "HSPAchievement [AchievementID=" + mAchievementID + ", Title=" + mTitle +
			   ", Detail=" + mDetail + ", Score=" + mScore + 
			   ", AchievedIconURL=" +  mAchievedIconURL +
			   ", UnachievedIconURL=" + mUnachievedIconURL +
			   ", IsAchieved=" + mIsAchieved +
			   "]";
	}
}
