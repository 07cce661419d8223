/*
 * Keeps a separate list per game and member in SharedPreferences of achievement IDs and ranking
 * scores, so they can be resent later; each entry is AES-encrypted and the list is stored as a
 * JSON array of those strings. The add methods append entries on the thread pool. The report
 * methods decrypt the stored entries and send server requests, and a response with header status 0
 * deletes the sent entries through the remove methods. The remove methods encrypt the value again
 * and drop the equal string. Each list and its in-flight flag are guarded by their own lock, and
 * the flags stop a second report from starting while one is still waiting for responses.
 */
package com.ixrorio.hsp;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.AES128;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.xdr.hsp13.request.RankingScore;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetRankingScoreList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetAchieved;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetRankingScoreList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

final class FailedDataCacheManager {
    private static final String TAG = "FailedDataCacheManager";

    /**
     * The same seed is used by every encrypt and decrypt call in this class, so stored entries and
     * the ciphertexts built for removal come from one key input.
     */
    private static final String sEncryptionSeed = "ENCRYPTION_SEED_PLACEHOLDER";

    /**
     * sAchievementLock guards the achievement list and sAchievementFlag, and sRankingLock guards
     * the ranking list and sRankingFlag; every read-modify-write of a list runs inside its lock so
     * concurrent adds and removes don't overwrite each other's changes.
     */
    static final Object sAchievementLock = new Object[0];
    static final Object sRankingLock = new Object[0];

    /**
     * Number of requests from reportCachedAchievementIDs still awaiting a response; while it is
     * above zero a new report returns at once.
     */
    static int sAchievementFlag = 0;
    /**
     * True from the moment a ranking batch is sent until its response handler runs, which blocks a
     * second batch in the meantime.
     */
    static boolean sRankingFlag = false;

    private FailedDataCacheManager() {}

    /**
     * Returns at once and does the work on the thread pool. The ID is encrypted first and appended
     * only if that exact ciphertext isn't stored yet, so adding an ID twice keeps one entry when
     * encryption gives the same output for the same input. Any exception, including stored text
     * that isn't a JSON array, is logged and leaves the stored list unchanged.
     */
    static void addAchievementID(final String achievementID) {
        Log.i(TAG, "addAchievementID");
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (sAchievementLock) {
                    try {
                        String encryptedID = AES128.encrypt(sEncryptionSeed, achievementID);
                        SharedPreferences prefs = PreferenceUtil.getPreferences();

                        JSONArray array = null;
                        // A missing or empty stored value starts a new array instead of being
                        // parsed.
                        String json = prefs.getString(getAchievementKey(), null);
                        if (TextUtils.isEmpty(json)) {
                            array = new JSONArray();
                        } else {
                            array = (JSONArray) JSONValue.parse(json);
                        }

                        if (!array.contains(encryptedID)) {
                            array.add(encryptedID);
                        }

                        Editor edit = prefs.edit();
                        if (edit != null) {
                            edit.putString(getAchievementKey(), array.toJSONString());
                            // commit writes before returning; this already runs off the caller's
                            // thread.
                            edit.commit();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                    }
                }
            }
        });
    }

    /**
     * Works like addAchievementID but for a score: the score, factor and extra data are serialized
     * by RankingData.toJSONString, encrypted, and appended unless an identical ciphertext is
     * already stored. If encryption fails nothing is written.
     */
    static void addRankingScore(final double score, final int factor, final String extraData) {
        Log.i(TAG, "addRankingScore");
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (sRankingLock) {
                    SharedPreferences prefs = PreferenceUtil.getPreferences();

                    JSONArray array = null;
                    String json = prefs.getString(getRankingKey(), null);
                    if (TextUtils.isEmpty(json)) {
                        array = new JSONArray();
                    } else {
                        array = (JSONArray) JSONValue.parse(json);
                    }

                    RankingData rd = new RankingData(score, factor, extraData);
                    String encryptedData = null;
                    try {
                        encryptedData = AES128.encrypt(sEncryptionSeed, rd.toJSONString());
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                        return;
                    }

                    if (!array.contains(encryptedData)) {
                        array.add(encryptedData);
                    }

                    Editor edit = prefs.edit();
                    if (edit != null) {
                        edit.putString(getRankingKey(), array.toJSONString());
                        edit.commit();
                    }
                }
            }
        });
    }

    /**
     * Removes both stored lists for the current game and member, since putting null through a
     * SharedPreferences editor removes the key; neither lock is taken.
     */
    private static void clear() {
        SharedPreferences prefs = PreferenceUtil.getPreferences();
        Editor edit = prefs.edit();
        if (edit != null) {
            edit.putString(getAchievementKey(), null);
            edit.commit();
        }

        if (edit != null) {
            edit.putString(getRankingKey(), null);
            edit.commit();
        }
    }

    /**
     * Logs the raw stored JSON of both lists and each decrypted entry, logging a decrypt failure
     * per entry and moving on. It also assigns sAchievementFlag the size of each list it reads,
     * which makes reportCachedAchievementIDs return early while the value stays above zero.
     */
    private static void dump() {
        SharedPreferences prefs = PreferenceUtil.getPreferences();
        String json = null;

        json = prefs.getString(getAchievementKey(), null);
        Log.i(TAG, "Achievement: " + json);
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = (JSONArray) JSONValue.parse(json);
            if (array != null) {
                sAchievementFlag = array.size();
                for (Object obj : array) {
                    String encryptedID = (String) obj;
                    try {
                        String achievementID = AES128.decrypt(sEncryptionSeed, encryptedID);
                        Log.i(TAG, "decryptAchievementID: " + achievementID);
                    } catch (Exception e) {
                        try {
                            Log.e(TAG, e.toString(), e);
                        } catch (Exception e2) {
                            Log.e(TAG, e2.toString(), e2);
                        }
                    }
                }
            }
        }

        json = prefs.getString(getRankingKey(), null);
        Log.i(TAG, "Ranking: " + json);
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = (JSONArray) JSONValue.parse(json);
            if (array != null) {
                sAchievementFlag = array.size();
                for (Object obj : array) {
                    String encryptedScore = (String) obj;
                    try {
                        String rankingScore = AES128.decrypt(sEncryptionSeed, encryptedScore);
                        Log.i(TAG, "decryptAchievementID: " + rankingScore);
                    } catch (Exception e) {
                        try {
                            Log.e(TAG, e.toString(), e);
                        } catch (Exception e2) {
                            Log.e(TAG, e2.toString(), e2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Built from the current game and member numbers, e.g. game 7 and member 1234 give
     * achievement_7_1234, so each member's pending entries are kept apart and are read back only
     * while the same game and member are current.
     */
    static String getAchievementKey() {
        return "achievement_" + HSPCore.getInstance().getGameNo() + "_" + HSPCore.getInstance().getMemberNo();
    }

    static String getRankingKey() {
        return "ranking_" + HSPCore.getInstance().getGameNo() + "_" + HSPCore.getInstance().getMemberNo();
    }

    /**
     * Runs on the caller's thread. The ID is encrypted again and the equal string is removed from
     * the array, so the stored entry is found only when encryption gives the same ciphertext for
     * the same input. Java monitors are reentrant, so calling this from a response handler that
     * already holds sAchievementLock does not block.
     */
    static void removeAchievementID(String achievementID) {
        Log.i(TAG, "removeAchievementID");
        String encryptedID;
        synchronized (sAchievementLock) {
            try {
                encryptedID = AES128.encrypt(sEncryptionSeed, achievementID);
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
                return;
            }

            SharedPreferences prefs = PreferenceUtil.getPreferences();

            String json = prefs.getString(getAchievementKey(), null);
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = (JSONArray) JSONValue.parse(json);
                array.remove(encryptedID);
                Editor edit = prefs.edit();
                if (edit != null) {
                    // An emptied list is stored as null, which removes the key, so later reads see
                    // no value rather than an empty array.
                    if (array.size() == 0) {
                        edit.putString(getAchievementKey(), null);
                    } else {
                        edit.putString(getAchievementKey(), array.toJSONString());
                    }
                    edit.commit();
                }
            }
        }
    }

    /**
     * Ranking counterpart of removeAchievementID. It only finds the entry when toJSONString yields
     * the same text as when the entry was added, and the fixed key order in toJSONString is what
     * keeps that text stable.
     */
    static void removeRankingScore(RankingData data) {
        Log.i(TAG, "removeRankingScore");
        synchronized (sRankingLock) {
            String encryptedData = null;
            try {
                encryptedData = AES128.encrypt(sEncryptionSeed, data.toJSONString());
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
                return;
            }

            SharedPreferences prefs = PreferenceUtil.getPreferences();

            String json = prefs.getString(getRankingKey(), null);
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = (JSONArray) JSONValue.parse(json);
                array.remove(encryptedData);
                Editor edit = prefs.edit();
                if (edit != null) {
                    if (array.size() == 0) {
                        edit.putString(getRankingKey(), null);
                    } else {
                        edit.putString(getRankingKey(), array.toJSONString());
                    }
                    edit.commit();
                }
            }
        }
    }

    /**
     * Sends each cached achievement ID in its own ReqSetAchieved on the thread pool. A new round
     * starts only after every response has arrived or every failing entry has been counted down.
     * An entry is deleted only when the response succeeds and its header status is 0; otherwise it
     * stays for the next round.
     */
    static void reportCachedAchievementIDs() {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (sAchievementLock) {
                    if (sAchievementFlag > 0) {
                        return;
                    }

                    SharedPreferences prefs = PreferenceUtil.getPreferences();

                    String json = prefs.getString(getAchievementKey(), null);
                    if (!TextUtils.isEmpty(json)) {
                        JSONArray array = (JSONArray) JSONValue.parse(json);
                        if (array != null) {
                            Log.i(TAG, "reportCachedAchievementIDs");
                            // Set to one per stored entry before any request goes out. Each
                            // response, or an entry that cannot be sent, then lowers it by one.
                            sAchievementFlag = array.size();
                            for (Object obj : array) {
                                final String encryptedID = (String) obj;
                                try {
                                    final String achievementID = AES128.decrypt(sEncryptionSeed, encryptedID);
                                    HSPResHandler handler = new HSPResHandler() {
                                        @Override
                                        public void onReceive(Object reqData, HSPResult hspResult, byte[] content) {
                                            // Runs when the response arrives and takes the same
                                            // lock as the sender. The counter goes down whether or
                                            // not the request succeeded.
                                            synchronized (sAchievementLock) {
                                                if (hspResult.isSuccess()) {
                                                    AnsSetAchieved ans = new AnsSetAchieved();
                                                    MashupMessageUtil.load(ans, content);
                                                    Log.i(TAG, "reportCachedAchievementID result: " + hspResult.getCode());
                                                    if (ans.header.status == 0) {
                                                        removeAchievementID(achievementID);
                                                    }

                                                }
                                                sAchievementFlag--;
                                            }
                                        }
                                    };

                                    ReqSetAchieved req = new ReqSetAchieved();
                                    MashupMessageUtil.makeHeader(req.header);
                                    req.gameNo = HSPCore.getInstance().getGameNo();
                                    req.memberNo = HSPCore.getInstance().getMemberNo();
                                    req.achieveId = achievementID;
                                    MashupMessageUtil.request(req, handler);
                                } catch (Exception e) {
                                    // This entry will get no response, so it is counted down here
                                    // to let the counter reach zero; the encrypted entry stays
                                    // stored.
                                    Log.e(TAG, e.toString(), e);
                                    sAchievementFlag--;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends all cached ranking scores for the current game in one ReqSetRankingScoreList. Entries
     * that fail to decrypt or parse are skipped and stay stored; if every entry is skipped, the
     * request still goes out with an empty score list. sRankingFlag is cleared in the handler
     * whatever the outcome.
     */
    static void reportCachedRankingScores() {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (sRankingLock) {
                    if (sRankingFlag) {
                        return;
                    }

                    SharedPreferences prefs = PreferenceUtil.getPreferences();

                    String json = prefs.getString(getRankingKey(), null);
                    if (!TextUtils.isEmpty(json)) {
                        Log.i(TAG, "reportCachedRankingScores");
                        JSONArray array = (JSONArray) JSONValue.parse(json);
                        if (array != null) {
                            List<RankingData> list = new ArrayList<RankingData>();
                            for (Object obj : array) {
                                String encryptedRankingString = (String) obj;
                                String rankingString = null;
                                try {
                                    rankingString = AES128.decrypt(sEncryptionSeed, encryptedRankingString);
                                } catch (Exception e) {
                                    Log.e(TAG, e.toString(), e);
                                    continue;
                                }

                                // parseJsonString returns null when the text isn't a JSON object;
                                // such an entry is left out of this batch only.
                                RankingData rd = RankingData.parseJsonString(rankingString);
                                if (rd != null) {
                                    list.add(rd);
                                }
                            }

                            ReqSetRankingScoreList req = new ReqSetRankingScoreList();
                            MashupMessageUtil.makeHeader(req.header);
                            req.gameNo = HSPCore.getInstance().getGameNo();

                            for (RankingData rd : list) {
                                RankingScore rs = new RankingScore();
                                rs.memberNo = HSPCore.getInstance().getMemberNo();
                                rs.rankingFactor = rd.mFactor;
                                rs.rankingScore = rd.mScore;
                                rs.rankingExtra = rd.mExtraData;
                                req.scoreList.add(rs);
                            }

                            // The handler removes exactly the entries that went into this request,
                            // so scores added while it is pending remain for the next round.
                            final List<RankingData> rankingList = list;
                            HSPResHandler handler = new HSPResHandler() {
                                @Override
                                public void onReceive(Object reqData, HSPResult hspResult, byte[] content) {
                                    synchronized (sRankingLock) {
                                        if (hspResult.isSuccess()) {
                                            AnsSetRankingScoreList ans = new AnsSetRankingScoreList();
                                            MashupMessageUtil.load(ans, content);

                                            Log.i(TAG, "reportCachedRankingScores result: " + hspResult.getCode());
                                            // Each sent entry is deleted with its own
                                            // read-modify-write; removeRankingScore takes
                                            // sRankingLock again, which the reentrant monitor
                                            // allows.
                                            if (ans.header.status == 0) {
                                                for (RankingData rd : rankingList) {
                                                    removeRankingScore(rd);
                                                }
                                            }
                                        }
                                        sRankingFlag = false;
                                    }
                                }
                            };

                            // Set while the lock is still held and before the request goes out, so
                            // a report started meanwhile sees it and returns.
                            sRankingFlag = true;
                            MashupMessageUtil.request(req, handler);
                        }
                    }
                }
            }
        });
    }

    /**
     * One cached score; instances with equal fields serialize to identical JSON text, which
     * removal by ciphertext relies on.
     */
    static class RankingData {
        private static final String SCORE_KEY = "score";
        private static final String FACTOR_KEY = "factor";
        private static final String EXTRA_DATA_KEY = "extraData";

        final double mScore;
        final int mFactor;
        final String mExtraData;

        RankingData(double score, int factor, String extraData) {
            mScore = score;
            mFactor = factor;
            mExtraData = extraData;
        }

        /**
         * Reads text written by toJSONString. json-simple parses the score, written with a decimal
         * point, as Double and the factor, written without one, as Long, hence the casts; e.g.
         * {"score":1500.0,"factor":2,"extraData":"x"} gives 1500.0, 2 and x.
         */
        static RankingData parseJsonString(String dataString) {
            JSONObject jsonObj = (JSONObject) JSONValue.parse(dataString);
            if (jsonObj != null) {
                return new RankingData((Double) jsonObj.get(SCORE_KEY), ((Long) jsonObj.get(FACTOR_KEY)).intValue(),
                        (String) jsonObj.get(EXTRA_DATA_KEY));
            }
            Log.e(TAG, "failed to parse ranking json string: " + dataString);
            return null;
        }

        /**
         * LinkedHashMap keeps the keys in the order score, factor, extraData, so equal data always
         * gives identical text, which the ciphertext comparisons in add and remove depend on.
         * Score 1500.0, factor 2 and extra data x give
         * {"score":1500.0,"factor":2,"extraData":"x"}.
         */
        final String toJSONString() {
            Map<String, Object> jsonObj = new LinkedHashMap<String, Object>();
            jsonObj.put(SCORE_KEY, Double.valueOf(mScore));
            jsonObj.put(FACTOR_KEY, Integer.valueOf(mFactor));
            jsonObj.put(EXTRA_DATA_KEY, mExtraData);

            return JSONValue.toJSONString(jsonObj);
        }

        /**
         * Compares the score by bit pattern, so 0.0 and -0.0 are unequal and NaN equals NaN; two
         * null extra data values count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof RankingData)) {
                return false;
            }

            RankingData other = (RankingData) obj;
            return Double.doubleToLongBits(mScore) == Double.doubleToLongBits(other.mScore) && mFactor == other.mFactor
                    && (mExtraData == null ? other.mExtraData == null : mExtraData.equals(other.mExtraData));
        }
    }
}
