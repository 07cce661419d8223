package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetPlayedGameLog;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetPlayedGameLog;
import com.ixrorio.hsp.xdr.hsp13.response.PlayedGameLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 사용자가 플레이한 게임 정보
 */
public final class HSPGameLog {

    /**
     * logger
     */
    private static final String TAG = "HSPGameLog";

    /**
     * 사용자가 플레이한 게임의 GameNo
     */
    protected int mGameNo;
    /**
     * 게임을 처음으로 플레이한 날짜와 시간
     */
    protected Date mFirstPlayedDate;
    /**
     * 게임을 가장 최근에 플레이한 날짜와 시간
     */
    protected Date mLastPlayedDate;

    /**
     * <p>
     * 사용자가 플레이한 게임정보 리스트를 callback을 통해 리턴 합니다.
     * </p>
     *@param gameNos 게임번호
     * @param memberNo 회원번호
     * @param callback 사용자가 플레이한 게임정보 콜백
     */
    public static void loadGameLogs(final List gameNos, final long memberNo, final HSPLoadGameLogsCB callback) {
        
        Log.i(TAG, "loadGameLogs(gameNos=" + gameNos + ",memberNo=" + memberNo + ")");
        //캐시사용여부 판단
        final boolean  useCache = HSPCacheManager.useCacheData(System.currentTimeMillis());
        //캐시사용시 사용할 DB
        final HSPGameLogCache cacheDb = HSPGameLogCache.getInstance(ResourceUtil.getContext());
        
        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object sender, HSPResult result, byte[] resData) {
                if (callback != null) {
                	
                	// A failed transport result reaches the callback with a null list, and the
                	// body is not parsed.
                	if (result.isSuccess()) {
	                    AnsGetPlayedGameLog ansGetPlayedGameLog = new AnsGetPlayedGameLog();
	                    MashupMessageUtil.load(ansGetPlayedGameLog, resData);
	                    
	                    List gameLogs = new ArrayList();
	                    // Only status 0 counts as success. Any other status is reported as a
	                    // MASHUP result with a null list.
	                    if (ansGetPlayedGameLog.header.status == 0) {
	                        for (Object gameNoKey : ansGetPlayedGameLog.gameNoList) {
	                        	// Keys are cast to Integer. A number with no map entry is skipped,
	                        	// so the list can be shorter than gameNoList.
	                        	PlayedGameLog playedGameLog = ansGetPlayedGameLog.gameLogMap.get((Integer)gameNoKey);
	                        	HSPGameLog gameLog = new HSPGameLog();
	                        	
	                        	if (playedGameLog != null){
		                        	gameLog.mGameNo = playedGameLog.gameNo;
		                        	gameLog.mFirstPlayedDate = CalendarUtil.convertString14ToDate(playedGameLog.firstLoginTime);
		                        	gameLog.mLastPlayedDate = CalendarUtil.convertString14ToDate(playedGameLog.lastLoginTime);
		                        	
		                        	Log.i(TAG, "gameLog " + gameLog);
	                        		gameLogs.add(gameLog);
	                        	}
	                        }
	                        // 캐시사용시 DB에 저장수행.
	                        if(useCache && ansGetPlayedGameLog.gameNoList.size() > 0) {
	                        	//DB에 저장성공시 리스트를 갱신해주고 성공하지 못할경우 기존 리스트 반환수행
	                        	if(cacheDb.insert(memberNo, gameLogs)) {
		                        	// After a successful insert, the callback gets the cached
		                        	// rows, ordered as in gameNos. If the insert fails or no rows
		                        	// are found, it gets the list built from the response.
		                        	List cachedGameLogs = cacheDb.select(memberNo, gameNos);
		                        	if (cachedGameLogs != null) {
		                        		gameLogs.clear();
		                        		gameLogs.addAll(cachedGameLogs);
		                        	}
	                        	} 
	                        }
	                        callback.onGameLogsLoad(gameLogs, result);
	                    } else {
	                        callback.onGameLogsLoad(null, HSPResult.getResult("MASHUP", ansGetPlayedGameLog.header.status));
	                    }
                	}else{
                		callback.onGameLogsLoad(null, result);
                	}
                }
            }
        };
        //캐시사용에서 DB에서 로딩, DB에없을시에만 요청 수행
        if(useCache) {
        	// select returns null only when no requested game has a row, and one row per requested
        	// game otherwise. A partial hit requests all the games from the server.
        	final List<HSPGameLog> cacheGameLogs = cacheDb.select(memberNo, gameNos);
        	if(cacheGameLogs != null && cacheGameLogs.size() == gameNos.size()) {
        		Log.i(TAG, "All DB cache!!");
    			if(callback != null) {
    				// A cache hit is delivered through the UI thread instead of on the caller's
    				// thread.
    				UiThreadUtil.runOnUiThread( new Runnable (){
    					@Override
    					public void run() {
    						callback.onGameLogsLoad(cacheGameLogs, HSPResult.getSuccessResult("HSPSERVICE"));
    					}
    				});
    			}
        	} else {
        		// gameNos must hold Integer values, because the cache lookup casts each element.
        		ReqGetPlayedGameLog reqGetPlayedGameLog = new ReqGetPlayedGameLog();
                MashupMessageUtil.makeHeader(reqGetPlayedGameLog.header);
                reqGetPlayedGameLog.memberNo = memberNo;
                reqGetPlayedGameLog.gameNoList.addAll(gameNos);
                MashupMessageUtil.request(reqGetPlayedGameLog, handler);
        	}
        } else {
        	ReqGetPlayedGameLog reqGetPlayedGameLog = new ReqGetPlayedGameLog();
            MashupMessageUtil.makeHeader(reqGetPlayedGameLog.header);
            reqGetPlayedGameLog.memberNo = memberNo;
            reqGetPlayedGameLog.gameNoList.addAll(gameNos);
            MashupMessageUtil.request(reqGetPlayedGameLog, handler);
        }
    }

    /**
     * <p>
     * 같은 패키지에서만 생성한다.
     * </p>
     */
    protected HSPGameLog() {

    }

    /**
     * <p>
     * 게임을 처음으로 플레이한 날짜와 시간
     * </p>
     *@return 게임 처음 플레이한 날짜와 시간
     */
    public Date getFirstPlayedDate() {
        return mFirstPlayedDate;
    }

    /**
     * <p>
     * 사용자가 플레이한 게임의 GameNo
     * </p>
     *@return 유저가 플레이한 게임번호
     */
    public int getGameNo() {
        return mGameNo;
    }

    /**
     * <p>
     * 게임을 가장 최근에 플레이한 날짜와 시간
     * </p>
     *@return 게임을 가장 최근에 플레이한 날짜와 시간
     */
    public Date getLastPlayedDate() {
        return mLastPlayedDate;
    }

    /**
     * <p>
     * HSPGameLog를 문자열로 리턴한다.
     * </p>
     */
    @Override
    public String toString() {
		return "HSPGameLog [GameNo=" + mGameNo
				+ ", FirstPlayedDate=" + mFirstPlayedDate + ", LastPlayedDate="
				+ mLastPlayedDate + "]";
	}

    /**
     * <p>
     * 게임로그 로딩을 위한 callback
     * </p>
     */
    public static interface HSPLoadGameLogsCB{
        /**
         * gameLogs is null whenever result is not a success.
         */
        void onGameLogsLoad(List gameLogs, HSPResult result);
        
    }
}
