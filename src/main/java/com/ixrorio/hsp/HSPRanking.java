/*
 * Loads the ranking definitions of a game, queries score lists in several scopes and reports a
 * member's score, all as asynchronous Mashup requests whose answers reach the caller through the
 * callback interfaces declared here. The static loaders build HSPRanking objects from RankingInfo
 * rows, taken either from HSPRankingInfoCache when HSPCacheManager allows cached data or from a
 * ReqGetRankingInfoList response that is then written back to that cache. Each HSPRanking holds a
 * factor, a game number, its periods and a reserved JSON string per period, and its instance query
 * methods send the factor and game number as the ranking key. Every response handler decodes the
 * answer, treats header status 0 as success, turns RankingItem rows into HSPScore objects and, on
 * failure, calls back with nulls and reports through HSPBip when sendNeloBi allows.
 */
package com.ixrorio.hsp;

import android.text.TextUtils;

import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain.HSPServiceDomainPermission;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.RankingKey;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetFriendRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameMateRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByMember;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListNearMember2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetRankingScore;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetFriendRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameMateRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByMember;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListNearMember2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetRankingScore;
import com.ixrorio.hsp.xdr.hsp13.response.RankingInfo;
import com.ixrorio.hsp.xdr.hsp13.response.RankingItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public final class HSPRanking {
    private static final String TAG = "HSPRanking";
    /**
     * Ranking factor id; rows with the same rankingFactor are merged into one HSPRanking, and
     * every instance query sends it as rankingKey.rankingFactor.
     */
    protected int mFactor;
    /**
     * Game number given to the loader; the instance queries send it as gameNo, while
     * reportRankingScore uses HSPCore's game number instead.
     */
    protected int mGameNo;
    protected String mName;
    /**
     * Periods this factor is kept for, one entry per RankingInfo row;
     * convertRankingInfoList2HSPRankingList sorts them by order, but loadRanking's server path
     * leaves them in response order.
     */
    protected List mPeriods = new ArrayList();
    /**
     * Maps each period to the raw reserved string of its RankingInfo row, which getResetDate
     * parses for a reset time.
     */
    protected Map mReservedMap = new LinkedHashMap();
    protected String mUnit;

    /**
     * Protected in a final class, so instances come only from code in this package, in practice
     * the loaders below that fill every field.
     */
    protected HSPRanking() {
    }

    /**
     * Groups RankingInfo rows by rankingFactor into HSPRanking objects in first-seen order; for
     * example rows (factor 1, monthly), (factor 2, daily), (factor 1, daily) give two rankings,
     * factor 1 with periods [daily, monthly] after sorting and factor 2 with [daily].
     */
    static List convertRankingInfoList2HSPRankingList(List rankingInfoList, int gameNo) {
        List rankings;
        Map rankingsMap = new LinkedHashMap();
        // A null input gives an empty list, never null, so callers such as loadRanking can test
        // isEmpty directly.
        if (rankingInfoList == null) {
            rankings = new ArrayList();
        } else {
            HSPRanking ranking;
            RankingInfo rankingInfo;
            Iterator it = rankingInfoList.iterator();
            while (it.hasNext()) {
                rankingInfo = (RankingInfo) it.next();
                // The LinkedHashMap keyed by the boxed factor finds an earlier ranking for the
                // same factor while keeping first-seen order for the result list.
                ranking = (HSPRanking) rankingsMap.get(Integer.valueOf(rankingInfo.rankingFactor));
                if (ranking == null) {
                    ranking = new HSPRanking();
                    ranking.mFactor = rankingInfo.rankingFactor;
                    ranking.mName = rankingInfo.rankingName;
                    ranking.mUnit = rankingInfo.unitTxt;
                    ranking.mGameNo = gameNo;
                    HSPRankingPeriod period = getRankingPeriod(rankingInfo.rankingPeriod);
                    ranking.mPeriods.add(period);
                    ranking.mReservedMap.put(period, rankingInfo.reserved);
                    rankingsMap.put(Integer.valueOf(rankingInfo.rankingFactor), ranking);
                } else {
                    HSPRankingPeriod period2 = getRankingPeriod(rankingInfo.rankingPeriod);
                    ranking.mPeriods.add(period2);
                    ranking.mReservedMap.put(period2, rankingInfo.reserved);
                }
            }
            // The map values are copied into a new ArrayList so the caller gets a plain list of
            // rankings.
            rankings = new ArrayList(rankingsMap.values());
            Iterator rankingsIt = rankings.iterator();
            while (rankingsIt.hasNext()) {
                ranking = (HSPRanking) rankingsIt.next();
                // Sorts by the enum's order field, daily 0, weekly 1, monthly 2, total 3, so the
                // periods read from shortest to longest whatever order the rows came in.
                Collections.sort(ranking.mPeriods, new Comparator<HSPRankingPeriod>() {
                    public int compare(HSPRankingPeriod period1, HSPRankingPeriod period2) {
                        return period1.order > period2.order ? 1 : -1;
                    }
                });
            }
        }
        return rankings;
    }

    /**
     * Maps a wire byte to its HSPRankingPeriod by comparing it with each constant's getValue.
     */
    static HSPRankingPeriod getRankingPeriod(int period) {
        if (period == HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL.getValue()) {
            return HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL;
        }
        if (period == HSPRankingPeriod.HSP_RANKINGPERIOD_MONTHLY.getValue()) {
            return HSPRankingPeriod.HSP_RANKINGPERIOD_MONTHLY;
        }
        if (period == HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY.getValue()) {
            return HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY;
        }
        if (period == HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY.getValue()) {
            return HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY;
        }
        // Any byte that matches none of the four constants falls back to daily rather than null,
        // so callers never receive a null period.
        return HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY;
    }

    /**
     * Returns null when reserved is null or empty, when it does not parse to a JSON object, or
     * when its "resetTime" entry is missing or empty; otherwise it converts that entry with
     * CalendarUtil.convertString14ToDate.
     */
    private Date getResetTime(String reserved) {
        Date date = null;
        Log.d(TAG, "getResetTime: " + reserved);
        if (!TextUtils.isEmpty(reserved)) {
            Object jsonObj = JSONValue.parse(reserved);
            if (jsonObj instanceof JSONObject) {
                // The value is cast to String, so a non-string resetTime in the JSON would throw
                // ClassCastException here.
                String resetTime = (String) ((JSONObject) jsonObj).get("resetTime");
                if (!TextUtils.isEmpty(resetTime)) {
                    date = CalendarUtil.convertString14ToDate(resetTime);
                }
            }
        }
        return date;
    }

    /**
     * Loads one ranking by factor: with cached data enabled it answers from HSPRankingInfoCache
     * and asks the server only when the cache yields nothing; otherwise it always sends
     * ReqGetRankingInfoList for the whole game and keeps only the rows of the requested factor.
     */
    public static void loadRanking(final int gameNo, final int factor, final HSPLoadRankingCB cb) {
        Log.i(TAG, "loadRanking(gameNo=" + gameNo + ",factor=" + factor + ")");
        // Read once at call time and captured by the handler, so a server answer is written to the
        // cache only if caching was allowed when the call started.
        final boolean useCacheData = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPRankingInfoCache cache = HSPRankingInfoCache.getInstance(ResourceUtil.getContext());
        HSPResHandler handler = new HSPUiResHandler() {
            public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
                // All work in the handler, including cache writes, happens only when cb is
                // non-null.
                if (cb != null) {
                    if (hspResult.isSuccess()) {
                        AnsGetRankingInfoList ansGetRankingInfoList = new AnsGetRankingInfoList();
                        MashupMessageUtil.load(ansGetRankingInfoList, resData);
                        // Header status 0 is the only success value here; any other status becomes
                        // a MASHUP result passed to cb with a null ranking.
                        if (ansGetRankingInfoList.header.status == 0) {
                            HSPRanking ranking = null;
                            byte defaultRankingPeriod = ansGetRankingInfoList.defaultRanking.rankingPeriod;
                            int defaultRankingFactor = ansGetRankingInfoList.defaultRanking.rankingFactor;
                            Iterator it = ansGetRankingInfoList.rankingInfoList.iterator();
                            while (it.hasNext()) {
                                RankingInfo info = (RankingInfo) it.next();
                                // Only rows of the requested factor build the ranking; the first
                                // match fills name, unit and game number, later matches only add a
                                // period and its reserved string.
                                if (info.rankingFactor == factor) {
                                    if (ranking != null) {
                                        HSPRankingPeriod period = HSPRanking.getRankingPeriod(info.rankingPeriod);
                                        ranking.mPeriods.add(period);
                                        ranking.mReservedMap.put(period, info.reserved);
                                    } else {
                                        ranking = new HSPRanking();
                                        ranking.mFactor = info.rankingFactor;
                                        ranking.mName = info.rankingName;
                                        ranking.mUnit = info.unitTxt;
                                        ranking.mGameNo = gameNo;
                                        HSPRankingPeriod period = HSPRanking.getRankingPeriod(info.rankingPeriod);
                                        ranking.mPeriods.add(period);
                                        ranking.mReservedMap.put(period, info.reserved);
                                    }
                                }
                                // A row is the game's default when both its factor and its period
                                // byte equal those of the response's defaultRanking.
                                boolean isDefault = defaultRankingFactor == info.rankingFactor && defaultRankingPeriod == info.rankingPeriod;
                                if (useCacheData) {
                                    // Every row of the game is cached, not only the rows of the
                                    // requested factor, so a later loadRanking for another factor
                                    // or a loadRankings can be answered from the cache.
                                    cache.insert(info, gameNo, isDefault);
                                }
                            }
                            // ranking stays null when no row has the requested factor, yet the
                            // call still reports the successful hspResult.
                            cb.onRankingLoad(ranking, hspResult);
                            return;
                        }
                        cb.onRankingLoad(null, HSPResult.getResult("MASHUP", ansGetRankingInfoList.header.status));
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetRankingInfoList.header.status));
                            return;
                        }
                        return;
                    }
                    cb.onRankingLoad(null, hspResult);
                    if (HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(hspResult.getCode()));
                    }
                }
            }
        };
        List rankingInfoList;
        if (useCacheData) {
            // Selects the cached rows for this game and factor and groups them as in
            // convertRankingInfoList2HSPRankingList.
            rankingInfoList = cache.select(gameNo, factor);
            final List rankings = convertRankingInfoList2HSPRankingList(rankingInfoList, gameNo);
            // An empty cache result, or a null one, which the conversion turns into an empty list,
            // falls through to a server request that refills the cache.
            if (rankings.isEmpty()) {
                ReqGetRankingInfoList req = new ReqGetRankingInfoList();
                MashupMessageUtil.makeHeader(req.header);
                req.gameNo = gameNo;
                MashupMessageUtil.request(req, handler);
                return;
            } else if (cb != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        // The cache select was for one factor, so the grouped list holds at most
                        // that factor's ranking; get(0) is it, reported with an HSPSERVICE success
                        // result on the UI thread.
                        cb.onRankingLoad((HSPRanking) rankings.get(0), HSPResult.getSuccessResult("HSPSERVICE"));
                    }
                });
                return;
            } else {
                return;
            }
        }
        // Reached only when cached data is not allowed; the handler then skips every cache insert.
        ReqGetRankingInfoList req = new ReqGetRankingInfoList();
        MashupMessageUtil.makeHeader(req.header);
        req.gameNo = gameNo;
        MashupMessageUtil.request(req, handler);
    }

    /**
     * Loads every ranking of a game plus the game's default factor and period, from the cache when
     * allowed and filled, otherwise from the server.
     */
    public static void loadRankings(final int gameNo, final HSPLoadRankingsCB cb) {
        Log.i(TAG, "loadRankings(gameNo=" + gameNo + ")");
        final boolean useCacheData = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPRankingInfoCache cache = HSPRankingInfoCache.getInstance(ResourceUtil.getContext());
        HSPResHandler handler = new HSPUiResHandler() {
            public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
                if (cb != null) {
                    if (hspResult.isSuccess()) {
                        AnsGetRankingInfoList ansGetRankingInfoList = new AnsGetRankingInfoList();
                        MashupMessageUtil.load(ansGetRankingInfoList, resData);
                        // Rows are copied into a local list while being cached so the same rows
                        // feed convertRankingInfoList2HSPRankingList below.
                        List rankingInfoList = new ArrayList();
                        if (ansGetRankingInfoList.header.status == 0) {
                            byte defaultRankingPeriod = ansGetRankingInfoList.defaultRanking.rankingPeriod;
                            int defaultRankingFactor = ansGetRankingInfoList.defaultRanking.rankingFactor;
                            Iterator it = ansGetRankingInfoList.rankingInfoList.iterator();
                            while (it.hasNext()) {
                                RankingInfo info = (RankingInfo) it.next();
                                boolean isDefault = defaultRankingFactor == info.rankingFactor && defaultRankingPeriod == info.rankingPeriod;
                                if (useCacheData) {
                                    cache.insert(info, gameNo, isDefault);
                                }
                                rankingInfoList.add(info);
                            }
                            // The default period byte is mapped through getRankingPeriod, so an
                            // unknown byte is reported as daily.
                            cb.onRankingsLoad(HSPRanking.convertRankingInfoList2HSPRankingList(rankingInfoList, gameNo), defaultRankingFactor, HSPRanking.getRankingPeriod(defaultRankingPeriod), hspResult);
                            return;
                        }
                        // On failure the rankings are null, the default factor is -1 and the
                        // default period is daily; the callback's period is never null.
                        cb.onRankingsLoad(null, -1, HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY, HSPResult.getResult("MASHUP", ansGetRankingInfoList.header.status));
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetRankingInfoList.header.status));
                            return;
                        }
                        return;
                    }
                    cb.onRankingsLoad(null, -1, HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY, hspResult);
                    if (HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(hspResult.getCode()));
                    }
                }
            }
        };
        List rankingInfoList;
        if (useCacheData) {
            rankingInfoList = cache.select(gameNo);
            // Only a null select result triggers a server request; a non-null empty list is
            // delivered to cb as an empty ranking list.
            if (rankingInfoList != null) {
                final List rankings = convertRankingInfoList2HSPRankingList(rankingInfoList, gameNo);
                // The cached default row, marked through the isDefault flag when it was inserted;
                // when it is absent the callback gets -1 and daily.
                final RankingInfo info = cache.selectRepRanking(gameNo);
                if (cb != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            int defaultRankingFactor = -1;
                            HSPRankingPeriod defaultRankingPeriod = HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY;
                            if (info != null) {
                                defaultRankingFactor = info.rankingFactor;
                                defaultRankingPeriod = HSPRanking.getRankingPeriod(info.rankingPeriod);
                            }
                            cb.onRankingsLoad(rankings, defaultRankingFactor, defaultRankingPeriod, HSPResult.getSuccessResult("HSPSERVICE"));
                        }
                    });
                    return;
                }
                return;
            }
            ReqGetRankingInfoList req = new ReqGetRankingInfoList();
            MashupMessageUtil.makeHeader(req.header);
            req.gameNo = gameNo;
            MashupMessageUtil.request(req, handler);
            return;
        }
        ReqGetRankingInfoList req2 = new ReqGetRankingInfoList();
        MashupMessageUtil.makeHeader(req2.header);
        req2.gameNo = gameNo;
        MashupMessageUtil.request(req2, handler);
    }

    /**
     * Fetches one member's scores for several ranking keys in a single ReqGetRankingListByMember;
     * rankingKeys must be non-null, since it is iterated without a check.
     */
    public static void queryScores(long memberNo, int gameNo, List rankingKeys, final HSPQueryScoresCB cb) {
        Log.i(TAG, "queryScores(memberNo=" + memberNo + "gameNo=" + gameNo + "rankingKeys=" + rankingKeys + ")");
        HSPResHandler handler = new HSPUiResHandler() {
            public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
                if (cb != null) {
                    if (hspResult.isSuccess()) {
                        AnsGetRankingListByMember ansGetMemberRelatedRankingList = new AnsGetRankingListByMember();
                        MashupMessageUtil.load(ansGetMemberRelatedRankingList, resData);
                        if (ansGetMemberRelatedRankingList.header.status == 0) {
                            List scores = new ArrayList();
                            Iterator it = ansGetMemberRelatedRankingList.rankingList.iterator();
                            while (it.hasNext()) {
                                RankingItem rankingItem = (RankingItem) it.next();
                                // Each RankingItem becomes an HSPScore from its score, grade, rank
                                // change, profile member number and extra data, in response order.
                                scores.add(new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra));
                            }
                            cb.onScoresReceive(scores, hspResult);
                            return;
                        }
                        cb.onScoresReceive(null, HSPResult.getResult("MASHUP", ansGetMemberRelatedRankingList.header.status));
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetMemberRelatedRankingList.header.status));
                            return;
                        }
                        return;
                    }
                    cb.onScoresReceive(null, hspResult);
                    if (HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(hspResult.getCode()));
                    }
                }
            }
        };
        ReqGetRankingListByMember req = new ReqGetRankingListByMember();
        MashupMessageUtil.makeHeader(req.header);
        // The requester is always the signed-in member from HSPCore, while memberNo is the member
        // whose scores are wanted.
        req.requesterMemberNo = HSPCore.getInstance().getMemberNo();
        req.memberNo = memberNo;
        req.gameNo = gameNo;
        Iterator it = rankingKeys.iterator();
        while (it.hasNext()) {
            HSPRankingKey rankingKey = (HSPRankingKey) it.next();
            RankingKey hsp12rankingKey = new RankingKey();
            hsp12rankingKey.rankingFactor = rankingKey.getFactor();
            // Converts the public HSPRankingKey into the wire RankingKey, whose period is the
            // enum's byte value, for example daily sends its byte through getValue.
            hsp12rankingKey.rankingPeriod = rankingKey.getPeriod().getValue();
            req.rankingKeyList.add(hsp12rankingKey);
        }
        MashupMessageUtil.request(req, handler);
    }

    /**
     * Asks for the scores near one member in this ranking, upCount entries above and downCount
     * below, for the current period or, when past is true, the previous one.
     */
    private void queryScoresAroundMemberNo(long memberNo, HSPRankingPeriod period, boolean past, int upCount, int downCount, final HSPQueryScoresAroundMemberNoCB cb) {
        Log.i(TAG, "queryScoresAroundMemberNo(memberNo=" + memberNo + ",period=" + period.getValue() + ",upCount=" + upCount + ",downCount=" + downCount + ")");
        HSPResHandler handler = new HSPUiResHandler() {
            public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
                if (cb != null) {
                    if (hspResult.isSuccess()) {
                        AnsGetRankingListNearMember2 ansGetRankingListNearMember = new AnsGetRankingListNearMember2();
                        MashupMessageUtil.load(ansGetRankingListNearMember, resData);
                        // 458763 is accepted like success here
                        if (ansGetRankingListNearMember.header.status == 0 || ansGetRankingListNearMember.header.status == 458763) {
                            List scores = new ArrayList();
                            Iterator it = ansGetRankingListNearMember.rankingList.iterator();
                            while (it.hasNext()) {
                                RankingItem rankingItem = (RankingItem) it.next();
                                scores.add(new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra));
                            }
                            cb.onScoresReceive(scores, hspResult);
                            return;
                        }
                        cb.onScoresReceive(null, HSPResult.getResult("MASHUP", ansGetRankingListNearMember.header.status));
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetRankingListNearMember.header.status));
                            return;
                        }
                        return;
                    }
                    cb.onScoresReceive(null, hspResult);
                    if (HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(hspResult.getCode()));
                    }
                }
            }
        };
        ReqGetRankingListNearMember2 req = new ReqGetRankingListNearMember2();
        MashupMessageUtil.makeHeader(req.header);
        req.requesterMemberNo = HSPCore.getInstance().getMemberNo();
        req.memberNo = memberNo;
        // Game number and factor come from this instance, so only the period and member vary
        // between calls.
        req.gameNo = this.mGameNo;
        req.rankingKey.rankingFactor = this.mFactor;
        req.rankingKey.rankingPeriod = period.getValue();
        req.past = past;
        req.up = upCount;
        req.down = downCount;
        MashupMessageUtil.request(req, handler);
    }

    /**
     * Sends one or two requests depending on scope; a scope that matches none of the three
     * branches sends nothing and cb is never called.
     */
    private void queryScoresByScope(HSPRankingScope scope, HSPRankingPeriod period, boolean past, int index, int count, final HSPQueryScoresByScopeCB cb) {
        Log.i(TAG, "queryScoresByScope(scope=" + scope + ",period=" + period.getValue() + ",index=" + index + ",count=" + count + ")");
        HSPResHandler handler;
        ReqGetRankingListNearMember2 aroundReq;
        if (scope == HSPRankingScope.HSP_RANKINGSCOPE_ALL) {
            // Two requests: the own score (context 1) and the requested ranking page (context 2)
            handler = new QueryScoresByAllHandler(cb);
            aroundReq = new ReqGetRankingListNearMember2();
            MashupMessageUtil.makeHeader(aroundReq.header);
            aroundReq.requesterMemberNo = HSPCore.getInstance().getMemberNo();
            aroundReq.memberNo = HSPCore.getInstance().getMemberNo();
            aroundReq.gameNo = this.mGameNo;
            aroundReq.rankingKey.rankingFactor = this.mFactor;
            aroundReq.rankingKey.rankingPeriod = period.getValue();
            aroundReq.past = past;
            // Zero entries above and below asks only for the signed-in member's own entry, which
            // QueryScoresByAllHandler turns into myScore.
            aroundReq.up = 0;
            aroundReq.down = 0;
            ReqGetRankingListByRankingKey2 aroundReq2 = new ReqGetRankingListByRankingKey2();
            MashupMessageUtil.makeHeader(aroundReq2.header);
            aroundReq2.requesterMemberNo = HSPCore.getInstance().getMemberNo();
            aroundReq2.gameNo = this.mGameNo;
            aroundReq2.rankingKey.rankingFactor = this.mFactor;
            aroundReq2.rankingKey.rankingPeriod = period.getValue();
            aroundReq2.past = past;
            // index and count page the whole ranking list as offset and count.
            aroundReq2.offset = index;
            aroundReq2.count = count;
            // The Integer contexts 1 and 2 come back as eventCtx so QueryScoresByAllHandler can
            // tell the two answers apart whatever order they arrive in.
            MashupMessageUtil.request(Integer.valueOf(1), aroundReq, handler);
            MashupMessageUtil.request(Integer.valueOf(2), aroundReq2, handler);
        } else if (scope == HSPRankingScope.HSP_RANKINGSCOPE_FRIEND) {
            handler = new HSPUiResHandler() {
                public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
                    if (cb != null) {
                        if (hspResult.isSuccess()) {
                            AnsGetFriendRankingListByRankingKey2 ansGetFriendRankingListByRankingKey = new AnsGetFriendRankingListByRankingKey2();
                            MashupMessageUtil.load(ansGetFriendRankingListByRankingKey, resData);
                            if (ansGetFriendRankingListByRankingKey.header.status == 0) {
                                // myScore is built from memberRanking, while the page of friend
                                // entries goes into scores.
                                HSPScore myScore = new HSPScore(ansGetFriendRankingListByRankingKey.memberRanking.rankingScore, ansGetFriendRankingListByRankingKey.memberRanking.rankingGrade, ansGetFriendRankingListByRankingKey.memberRanking.rankChanged, ansGetFriendRankingListByRankingKey.memberRanking.profile.memberNo, ansGetFriendRankingListByRankingKey.memberRanking.rankingExtra);
                                List scores = new ArrayList();
                                Iterator it = ansGetFriendRankingListByRankingKey.rankingList.iterator();
                                while (it.hasNext()) {
                                    RankingItem rankingItem = (RankingItem) it.next();
                                    scores.add(new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra));
                                }
                                cb.onScoresReceive(myScore, scores, hspResult);
                                return;
                            }
                            cb.onScoresReceive(null, null, HSPResult.getResult("MASHUP", ansGetFriendRankingListByRankingKey.header.status));
                            if (HSPServiceDomainPermission.sendNeloBi()) {
                                HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetFriendRankingListByRankingKey.header.status));
                                return;
                            }
                            return;
                        }
                        cb.onScoresReceive(null, null, hspResult);
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(hspResult.getCode()));
                        }
                    }
                }
            };
            ReqGetFriendRankingListByRankingKey2 req = new ReqGetFriendRankingListByRankingKey2();
            MashupMessageUtil.makeHeader(req.header);
            // The member is always the signed-in member from HSPCore; no other member can be named
            // for this scope.
            req.memberNo = HSPCore.getInstance().getMemberNo();
            req.gameNo = this.mGameNo;
            req.rankingKey.rankingFactor = this.mFactor;
            req.rankingKey.rankingPeriod = period.getValue();
            req.past = past;
            req.offset = index;
            req.count = count;
            MashupMessageUtil.request(req, handler);
        } else if (scope == HSPRankingScope.HSP_RANKINGSCOPE_GAMEMATE) {
            handler = new HSPUiResHandler() {
                public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
                    if (cb != null) {
                        if (hspResult.isSuccess()) {
                            AnsGetGameMateRankingListByRankingKey2 ansGetGameMateRankingListByRankingKey = new AnsGetGameMateRankingListByRankingKey2();
                            MashupMessageUtil.load(ansGetGameMateRankingListByRankingKey, resData);
                            if (ansGetGameMateRankingListByRankingKey.header.status == 0) {
                                HSPScore myScore = new HSPScore(ansGetGameMateRankingListByRankingKey.memberRanking.rankingScore, ansGetGameMateRankingListByRankingKey.memberRanking.rankingGrade, ansGetGameMateRankingListByRankingKey.memberRanking.rankChanged, ansGetGameMateRankingListByRankingKey.memberRanking.profile.memberNo, ansGetGameMateRankingListByRankingKey.memberRanking.rankingExtra);
                                List scores = new ArrayList();
                                Iterator it = ansGetGameMateRankingListByRankingKey.rankingList.iterator();
                                while (it.hasNext()) {
                                    RankingItem rankingItem = (RankingItem) it.next();
                                    scores.add(new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra));
                                }
                                cb.onScoresReceive(myScore, scores, hspResult);
                                return;
                            }
                            cb.onScoresReceive(null, null, HSPResult.getResult("MASHUP", ansGetGameMateRankingListByRankingKey.header.status));
                            if (HSPServiceDomainPermission.sendNeloBi()) {
                                HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetGameMateRankingListByRankingKey.header.status));
                                return;
                            }
                            return;
                        }
                        cb.onScoresReceive(null, null, hspResult);
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(hspResult.getCode()));
                        }
                    }
                }
            };
            ReqGetGameMateRankingListByRankingKey2 req2 = new ReqGetGameMateRankingListByRankingKey2();
            MashupMessageUtil.makeHeader(req2.header);
            req2.memberNo = HSPCore.getInstance().getMemberNo();
            req2.gameNo = this.mGameNo;
            req2.rankingKey.rankingFactor = this.mFactor;
            req2.rankingKey.rankingPeriod = period.getValue();
            req2.past = past;
            req2.offset = index;
            req2.count = count;
            MashupMessageUtil.request(req2, handler);
        }
    }

    /**
     * Ranks only the given member numbers within this ranking and returns the signed-in member's
     * entry as myScore beside the page of entries.
     */
    private void queryScoresByScopeInMembers(List memberNoList, HSPRankingPeriod period, boolean past, int index, int count, final HSPQueryScoresByScopeCB cb) {
        HSPResHandler handler = new HSPUiResHandler() {
            public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
                if (cb != null) {
                    if (hspResult.isSuccess()) {
                        AnsGetRankingListByMemberNoList ansGetRankingListByMemberNoList = new AnsGetRankingListByMemberNoList();
                        MashupMessageUtil.load(ansGetRankingListByMemberNoList, resData);
                        if (ansGetRankingListByMemberNoList.header.status == 0) {
                            // myScore comes from targetMemberRanking, which answers the
                            // targetMemberNo set from HSPCore below.
                            HSPScore myScore = new HSPScore(ansGetRankingListByMemberNoList.targetMemberRanking.rankingScore, ansGetRankingListByMemberNoList.targetMemberRanking.rankingGrade, ansGetRankingListByMemberNoList.targetMemberRanking.rankChanged, ansGetRankingListByMemberNoList.targetMemberRanking.profile.memberNo, ansGetRankingListByMemberNoList.targetMemberRanking.rankingExtra);
                            List scores = new ArrayList();
                            Iterator it = ansGetRankingListByMemberNoList.rankingList.iterator();
                            while (it.hasNext()) {
                                RankingItem rankingItem = (RankingItem) it.next();
                                scores.add(new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra));
                            }
                            cb.onScoresReceive(myScore, scores, hspResult);
                            return;
                        }
                        cb.onScoresReceive(null, null, HSPResult.getResult("MASHUP", ansGetRankingListByMemberNoList.header.status));
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetRankingListByMemberNoList.header.status));
                            return;
                        }
                        return;
                    }
                    cb.onScoresReceive(null, null, hspResult);
                    if (HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(hspResult.getCode()));
                    }
                }
            }
        };
        ReqGetRankingListByMemberNoList aroundReq = new ReqGetRankingListByMemberNoList();
        MashupMessageUtil.makeHeader(aroundReq.header);
        aroundReq.targetMemberNo = HSPCore.getInstance().getMemberNo();
        // Every number of memberNoList is added to the request list; memberNoList must be
        // non-null.
        aroundReq.memberNoList.addAll(memberNoList);
        aroundReq.gameNo = this.mGameNo;
        aroundReq.rankingKey.rankingFactor = this.mFactor;
        aroundReq.rankingKey.rankingPeriod = period.getValue();
        aroundReq.past = past;
        aroundReq.offset = index;
        aroundReq.count = count;
        MashupMessageUtil.request(aroundReq, handler);
    }

    /**
     * Posts a score for the signed-in member and HSPCore's game; rankingFactor picks the ranking
     * and extraData travels as rankingExtra.
     */
    public static void reportRankingScore(double score, int rankingFactor, String extraData, final HSPReportRankingCB cb) {
        Log.i(TAG, "reportRankingScore(score=" + score + ",factor=" + rankingFactor + "extraData=" + extraData + ")");
        final HSPResHandler handler = new HSPUiResHandler() {
            public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
                // The whole answer path, including caching a failed score for resend, runs only
                // when cb is non-null.
                if (cb != null) {
                    if (hspResult.isSuccess()) {
                        AnsSetRankingScore ansSetRankingScore = new AnsSetRankingScore();
                        MashupMessageUtil.load(ansSetRankingScore, resData);
                        if (ansSetRankingScore.header.status == 0) {
                            cb.onRankingReport(hspResult);
                            return;
                        } else if (HSPCore.getInstance().getConfiguration().isResendFailedData()) {
                            // On 4097/4098 the score is cached for a later resend and reported as success
                            if (ansSetRankingScore.header.status == 4097 || ansSetRankingScore.header.status == 4098) {
                                FailedDataCacheManager.addRankingScore(score, rankingFactor, extraData);
                                cb.onRankingReport(HSPResult.getSuccessResult("MASHUP"));
                                return;
                            }
                            cb.onRankingReport(HSPResult.getResult("MASHUP", ansSetRankingScore.header.status));
                            if (HSPServiceDomainPermission.sendNeloBi()) {
                                HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_POST_RANK_FAILED", Integer.toString(ansSetRankingScore.header.status));
                                return;
                            }
                            return;
                        } else {
                            // With resending disabled, any non-zero status is reported as a MASHUP
                            // failure and nothing is cached.
                            cb.onRankingReport(HSPResult.getResult("MASHUP", ansSetRankingScore.header.status));
                            if (HSPServiceDomainPermission.sendNeloBi()) {
                                HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_POST_RANK_FAILED", Integer.toString(ansSetRankingScore.header.status));
                                return;
                            }
                            return;
                        }
                    } else if (HSPCore.getInstance().getConfiguration().isResendFailedData()) {
                        if (hspResult.getCode() == 4097 || hspResult.getCode() == 4098) {
                            FailedDataCacheManager.addRankingScore(score, rankingFactor, extraData);
                            cb.onRankingReport(HSPResult.getSuccessResult("MASHUP"));
                            return;
                        }
                        // Other transport failures are passed through unchanged and reported
                        // through HSPBip when allowed.
                        cb.onRankingReport(hspResult);
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_POST_RANK_FAILED", Integer.toString(hspResult.getCode()));
                            return;
                        }
                        return;
                    } else {
                        cb.onRankingReport(hspResult);
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_POST_RANK_FAILED", Integer.toString(hspResult.getCode()));
                            return;
                        }
                        return;
                    }
                }
            }
        };
        ReqSetRankingScore req = new ReqSetRankingScore();
        MashupMessageUtil.makeHeader(req.header);
        // Member and game come from HSPCore, not from parameters, so scores are always posted for
        // the signed-in member of the current game.
        req.memberNo = HSPCore.getInstance().getMemberNo();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.rankingFactor = rankingFactor;
        req.rankingScore = score;
        req.rankingExtra = extraData;
        MashupMessageUtil.request(req, handler);
    }

    public int getFactor() {
        return this.mFactor;
    }

    public String getName() {
        return this.mName;
    }

    /**
     * Returns the internal list itself, so a change by the caller changes this ranking's periods.
     */
    public List getPeriods() {
        return this.mPeriods;
    }

    /**
     * Looks up the reserved string stored for that period; a period this ranking was not loaded
     * with has no entry, and getResetTime then returns null.
     */
    public Date getResetDate(HSPRankingPeriod period) {
        return getResetTime((String) mReservedMap.get(period));
    }
    
    /**
     * Always returns null; reset times are per period and come from getResetDate.
     */
    @Deprecated
    public Date getResetTime() {
        return null;
    }

    public String getUnit() {
        return this.mUnit;
    }

    /**
     * The public query methods differ only in the past flag: the Previous variants pass true, the
     * others false, to the private query methods.
     */
    public void queryPreviousScoresAroundMemberNo(long memberNo, HSPRankingPeriod period, int upCount, int downCount, HSPQueryScoresAroundMemberNoCB cb) {
        queryScoresAroundMemberNo(memberNo, period, true, upCount, downCount, cb);
    }

    public void queryPreviousScoresByScope(HSPRankingScope scope, HSPRankingPeriod period, int index, int count, HSPQueryScoresByScopeCB cb) {
        queryScoresByScope(scope, period, true, index, count, cb);
    }

    public void queryPreviousScoresByScopeInMembers(List memberNoList, HSPRankingPeriod period, int index, int count, HSPQueryScoresByScopeCB cb) {
        queryScoresByScopeInMembers(memberNoList, period, true, index, count, cb);
    }

    public void queryScoresAroundMemberNo(long memberNo, HSPRankingPeriod period, int upCount, int downCount, HSPQueryScoresAroundMemberNoCB cb) {
        queryScoresAroundMemberNo(memberNo, period, false, upCount, downCount, cb);
    }

    public void queryScoresByScope(HSPRankingScope scope, HSPRankingPeriod period, int index, int count, HSPQueryScoresByScopeCB cb) {
        queryScoresByScope(scope, period, false, index, count, cb);
    }

    public void queryScoresByScopeInMembers(List memberNoList, HSPRankingPeriod period, int index, int count, HSPQueryScoresByScopeCB cb) {
        queryScoresByScopeInMembers(memberNoList, period, false, index, count, cb);
    }

    public String toString() {
        return "HSPRanking [Factor=" + this.mFactor + ", Name=" + this.mName + ", Periods=" + this.mPeriods + ", Unit=" + this.mUnit + ", GameNo=" + this.mGameNo + ", Reserved=" + this.mReservedMap + "]";
    }

    // Collects both responses of the "all" scope query and calls back once both have arrived
    class QueryScoresByAllHandler implements HSPResHandler {
        /**
         * Raw answers and results of the two requests, filled by onReceive as each arrives;
         * context 1 is the member's own entry and context 2 the ranking page.
         */
        byte[] mResData1;
        byte[] mResData2;
        HSPResult mResult1;
        HSPResult mResult2;
        HSPQueryScoresByScopeCB mCallback;

        /**
         * One handler instance is created per queryScoresByScope call, so the stored answers of
         * different calls never mix.
         */
        QueryScoresByAllHandler(HSPQueryScoresByScopeCB callback) {
            this.mCallback = callback;
        }

        /**
         * Called once both results are set; the first answer's failures are checked before the
         * second's, so when both fail only the first one reaches the callback.
         */
        private void onScoresReceive() {
            // Both transport results must succeed before either answer is decoded.
            if (mResult1.isSuccess() && mResult2.isSuccess()) {
                final AnsGetRankingListNearMember2 ansGetRankingListNearMember = new AnsGetRankingListNearMember2();
                final AnsGetRankingListByRankingKey2 ansGetRankingListByRankingKey = new AnsGetRankingListByRankingKey2();
                MashupMessageUtil.load(ansGetRankingListNearMember, mResData1);
                MashupMessageUtil.load(ansGetRankingListByRankingKey, mResData2);
                // The first answer also accepts status 458763, as queryScoresAroundMemberNo does,
                // while the ranking page needs status 0.
                if ((ansGetRankingListNearMember.header.status == 0 || ansGetRankingListNearMember.header.status == 458763) && ansGetRankingListByRankingKey.header.status == 0) {
                    // With up and down set to 0 the first answer's first item is the member's
                    // entry; an empty list yields a zeroed score with member number 0 and null
                    // extra data.
                    HSPScore myScore = ansGetRankingListNearMember.rankingList.size() > 0 ? new HSPScore(((RankingItem)ansGetRankingListNearMember.rankingList.get(0)).rankingScore, ((RankingItem)ansGetRankingListNearMember.rankingList.get(0)).rankingGrade, ((RankingItem)ansGetRankingListNearMember.rankingList.get(0)).rankChanged, ((RankingItem)ansGetRankingListNearMember.rankingList.get(0)).profile.memberNo, ((RankingItem)ansGetRankingListNearMember.rankingList.get(0)).rankingExtra) : new HSPScore(0.0d, 0, 0, 0L, null);
                    List scores = new ArrayList();
                    Iterator it = ansGetRankingListByRankingKey.rankingList.iterator();
                    while (it.hasNext()) {
                        RankingItem rankingItem = (RankingItem) it.next();
                        scores.add(new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra));
                    }
                    if (mCallback != null) {
                        final HSPScore score = myScore;
                        final List list = scores;
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                // The callback receives the second request's result as the overall
                                // result.
                                mCallback.onScoresReceive(score, list, mResult2);
                            }
                        });
                    }
                } else if (ansGetRankingListNearMember.header.status != 0 && ansGetRankingListNearMember.header.status != 458763) {
                    if (mCallback != null) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                mCallback.onScoresReceive(null, null, HSPResult.getResult("MASHUP", ansGetRankingListNearMember.header.status));
                                if (HSPServiceDomainPermission.sendNeloBi()) {
                                    HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetRankingListNearMember.header.status));
                                }
                            }
                        });
                    }
                } else if (ansGetRankingListByRankingKey.header.status != 0 && mCallback != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            mCallback.onScoresReceive(null, null, HSPResult.getResult("MASHUP", ansGetRankingListByRankingKey.header.status));
                            if (HSPServiceDomainPermission.sendNeloBi()) {
                                HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(ansGetRankingListByRankingKey.header.status));
                            }
                        }
                    });
                }
            } else if (!mResult1.isSuccess()) {
                if (mCallback != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            mCallback.onScoresReceive(null, null, mResult1);
                            if (HSPServiceDomainPermission.sendNeloBi()) {
                                HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(mResult1.getCode()));
                            }
                        }
                    });
                }
            } else if (!mResult2.isSuccess() && mCallback != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        mCallback.onScoresReceive(null, null, mResult2);
                        if (HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportStabilityIndex("ERROR", "LINEGAME_STABILITY_GET_RANK_FAILED", Integer.toString(mResult2.getCode()));
                        }
                    }
                });
            }
        }

        /**
         * This class implements plain HSPResHandler, so onScoresReceive posts each callback itself
         * through UiThreadUtil.runOnUiThread.
         */
        public void onReceive(Object eventCtx, HSPResult hspResult, byte[] resData) {
            if (mCallback != null) {
                // eventCtx must be the Integer passed to MashupMessageUtil.request; any other
                // value than 1 or 2 is ignored.
                int scopeMessageId = ((Integer) eventCtx).intValue();
                // Whichever answer arrives second triggers onScoresReceive; for example if context
                // 2 arrives first it is stored and waits, and the later context 1 finds mResult2
                // set and finishes.
                if (scopeMessageId == 1) {
                    mResult1 = hspResult;
                    mResData1 = resData;
                    if (mResult2 != null) {
                        onScoresReceive();
                    }
                } else if (scopeMessageId == 2) {
                    mResult2 = hspResult;
                    mResData2 = resData;
                    if (mResult1 != null) {
                        onScoresReceive();
                    }
                }
            }
        }
    }

    /**
     * Receives the ranking found by loadRanking; on failure the ranking is null, on success it can
     * still be null when no row had the factor.
     */
    public interface HSPLoadRankingCB {
        void onRankingLoad(HSPRanking ranking, HSPResult result);
    }

    /**
     * On failure rankings is null, the default factor -1 and the default period daily.
     */
    public interface HSPLoadRankingsCB {
        void onRankingsLoad(List<HSPRanking> rankings, int defaultRankingFactor, HSPRankingPeriod defaultRankingPeriod, HSPResult result);
    }

    /**
     * Receives the entries near a member; scores is null on failure.
     */
    public interface HSPQueryScoresAroundMemberNoCB {
        void onScoresReceive(List<HSPScore> scores, HSPResult result);
    }

    /**
     * myScore is the signed-in member's entry and scores the requested page; both are null on
     * failure.
     */
    public interface HSPQueryScoresByScopeCB {
        void onScoresReceive(HSPScore myScore, List<HSPScore> scores, HSPResult result);
    }

    /**
     * Receives the scores of queryScores in answer order, or null on failure.
     */
    public interface HSPQueryScoresCB {
        void onScoresReceive(List<HSPScore> scores, HSPResult result);
    }

    /**
     * Pairs a factor with a period for queryScores; instances come only from getRankingKey because
     * the constructor is private.
     */
    public static class HSPRankingKey {
        private int mFactor;
        private HSPRankingPeriod mPeriod;

        private HSPRankingKey() {
        }

        /**
         * Stores both values as given; a null period makes queryScores throw when it reads the
         * period's byte.
         */
        public static HSPRankingKey getRankingKey(int factor, HSPRankingPeriod period) {
            HSPRankingKey key = new HSPRankingKey();
            key.mFactor = factor;
            key.mPeriod = period;
            return key;
        }

        public int getFactor() {
            return this.mFactor;
        }

        public HSPRankingPeriod getPeriod() {
            return this.mPeriod;
        }
    }

    /**
     * Each constant holds the byte sent on the wire and a sort order; getRankingPeriod maps bytes
     * back and unknown bytes become daily.
     */
    public enum HSPRankingPeriod {
        HSP_RANKINGPERIOD_DAILY((byte) 68, 0),
        HSP_RANKINGPERIOD_WEEKLY((byte) 87, 1),
        HSP_RANKINGPERIOD_MONTHLY((byte) 77, 2),
        HSP_RANKINGPERIOD_TOTAL((byte) 84, 3);

        private final byte value;
        /**
         * Sort key used when grouping periods: daily 0, weekly 1, monthly 2, total 3.
         */
        final int order;

        private HSPRankingPeriod(byte value2, int order2) {
            this.value = value2;
            this.order = order2;
        }

        /**
         * Package-private, so only code in this package reads the wire byte, for example when
         * building a RankingKey.
         */
        final byte getValue() {
            return this.value;
        }
    }

    /**
     * Picks the branch of queryScoresByScope: all sends two requests, friend and game mate one
     * each.
     */
    public enum HSPRankingScope {
        HSP_RANKINGSCOPE_ALL,
        HSP_RANKINGSCOPE_FRIEND,
        HSP_RANKINGSCOPE_GAMEMATE
    }

    /**
     * Receives the outcome of reportRankingScore; a score cached for resend is reported as a
     * MASHUP success.
     */
    public interface HSPReportRankingCB {
        void onRankingReport(HSPResult result);
    }
}
