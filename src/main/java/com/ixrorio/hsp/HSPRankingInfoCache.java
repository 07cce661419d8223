/*
 * Caches RankingInfo entries in the HSPRanking table through a single instance built by
 * getInstance. Each row holds a ranking's factor, period, name, unit and reserved text, plus a
 * game number and a representative flag passed in at insert time. The select methods filter on
 * those two extra columns, but loadData copies only the five ranking fields back into a
 * RankingInfo. Every method opens the database from the helper supplied by HSPCacheManager and
 * hands it to HSPCacheManager.dbClose when done.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.RankingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 이 클래스는 HSPRanking 테이블과 함께 동작하며;
 * RankingInfo 객체의 클라이언트 측 캐시와 연관된 동작들을 제공한다.
 *  
 */
final class HSPRankingInfoCache {

    private static final String TAG = "HSPRankingInfoCache";
    private static HSPRankingInfoCache sCache = null;
    private final SQLiteOpenHelper sDbHelper;

    /**
     * gameNo and repRanking are part of the projection, but they serve only as query filters;
     * loadData never reads them.
     */
    private static String[] COLUMS = { "factor", "period", "name", "unit",
        "reservedData", "gameNo", "repRanking" };

    private HSPRankingInfoCache(Context context) {
        sDbHelper = HSPCacheManager.getDbHelper(context);
        Log.d(TAG, "HSPRankingInfoCache");

    }

    /**
     * Synchronized so that only one instance is created. The context matters only on the first
     * call.
     */
    public synchronized static HSPRankingInfoCache getInstance(Context context) {
        if (sCache == null) {
            sCache = new HSPRankingInfoCache(context);
            Log.d(TAG, "getInstance");
        }
        return sCache;
    }

    private RankingInfo loadData(Cursor cursor) {
        RankingInfo rankinginfo = new RankingInfo();
        rankinginfo.rankingFactor = cursor.getInt(cursor.getColumnIndex("factor"));
        rankinginfo.rankingName = cursor.getString(cursor.getColumnIndex("name"));
        rankinginfo.unitTxt = cursor.getString(cursor.getColumnIndex("unit"));
        // period is stored as an integer and narrowed back to a byte, so a value written from the
        // byte field reads back unchanged.
        rankinginfo.rankingPeriod = (byte)cursor.getInt(cursor.getColumnIndex("period"));
        rankinginfo.reserved = cursor.getString(cursor.getColumnIndex("reservedData"));

        Log.d(TAG, "loadData: " + rankinginfo);    
        return rankinginfo;
    }

    private ContentValues makeContentValues(RankingInfo rankinginfo, int gameNo,
            boolean repRanking) {
        Log.d(TAG, "makeContentValues: " + rankinginfo);
        ContentValues values = new ContentValues();
        values.put("factor", rankinginfo.rankingFactor);
        values.put("period", rankinginfo.rankingPeriod);
        values.put("name", rankinginfo.rankingName);
        values.put("unit", rankinginfo.unitTxt);
        values.put("reservedData", rankinginfo.reserved);
        values.put("gameNo", gameNo);
        // The boolean is stored as the integer 1 or 0, which is what the repRanking=1 filter in
        // selectRepRanking matches.
        values.put("repRanking", repRanking);
        return values;
    }

    /**
     * factor 에 해당하는 항목을 HSPRanking 테이블로부터 삭제한다.
     * 
     * @param factor 삭제할 항목의 factor
     */
    public boolean delete(int factor) {
        Log.d(TAG, "delete: " + factor);
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        // This removes every row with this factor across all game numbers. It returns true only
        // when at least one row was removed.
        long ret = db.delete("HSPRanking", "factor=" + factor, null);
        boolean result = (ret > 0);
        HSPCacheManager.dbClose(db);
        return result;
    }

    /**
     * HSPRanking 테이블에 있는 모든 항목을 삭제한다.
     * 
     */
    public boolean deleteAll() {
        Log.d(TAG, "deleteAll");
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        long ret = db.delete("HSPRanking", null, null);
        boolean result = (ret > 0);
        HSPCacheManager.dbClose(db);
        return result;
    }

    /**
     * HSPRanking 테이블에 rankinginfo 을 삽입한다.
     * 
     * @param rankinginfo 삽입할 항목
     */
    public long insert(RankingInfo rankinginfo, int gameNo, boolean repRanking) {
        Log.d(TAG, "Insert: " + rankinginfo + ":" + repRanking);
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        // Returns the new row id, or -1 if the insert fails.
        long ret =
            db.insert("HSPRanking", null, makeContentValues(rankinginfo,
                        gameNo, repRanking));
        HSPCacheManager.dbClose(db);
        return ret;
    }

    /**
     * DB select list of all
     * 
     * @return 성공할 경우 쿼리한 ranking 을 리턴하며, 실패할 경우에는 NULL 을 리턴한다.
     */
    public List select() {
        Log.d(TAG, "select: All");
        SQLiteDatabase db = sDbHelper.getReadableDatabase();
        Cursor cursor = db.query("HSPRanking", COLUMS, null, null, null, null,
                null);
        List result = null;
        if (cursor != null) {
            // The result is null, not an empty list, when no rows match. The three select variants
            // share this shape and differ only in their where clause.
            if (cursor.moveToFirst()) {
                result = new ArrayList();
                do {
                    RankingInfo rankinginfo = loadData(cursor);
                    result.add(rankinginfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        HSPCacheManager.dbClose(db);

        if (result == null) {
            Log.d(TAG, "select failed");
        } else {
            Log.d(TAG, "select success: " + result.size());
        }
        return result;
    }

    /**
     * DB select list by given gameNo
     * 
     * @return 성공할 경우 쿼리한 ranking 을 리턴하며, 실패할 경우에는 NULL 을 리턴한다.
     */
    public List select(int gameNo) {
        Log.d(TAG, "select: " + gameNo);
        SQLiteDatabase db = sDbHelper.getReadableDatabase();
        Cursor cursor =
                db.query("HSPRanking", COLUMS, "gameNo=" + gameNo, null, null,
                        null, null);

        List result = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = new ArrayList();
                do {
                    RankingInfo rankinginfo = loadData(cursor);
                    result.add(rankinginfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        HSPCacheManager.dbClose(db);

        if (result == null) {
            Log.d(TAG, "select failed");
        } else {
            Log.d(TAG, "select success: " + result.size());
        }
        return result;
    }

    /**
     * DB select list by game no, factor.
     * 
     * @return 성공할 경우 쿼리한 ranking 을 리턴하며, 실패할 경우에는 NULL 을 리턴한다.
     */
    public List select(int gameNo, int factor) {
        Log.d(TAG, "select: " + gameNo + ":" + factor);
        SQLiteDatabase db = sDbHelper.getReadableDatabase();
        Cursor cursor =
                db.query("HSPRanking", COLUMS, "gameNo=" + gameNo
                        + " AND factor=" + factor, null, null,
                null, null);

        List result = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = new ArrayList();
                do {
                    RankingInfo rankinginfo = loadData(cursor);
                    result.add(rankinginfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        HSPCacheManager.dbClose(db);

        if (result == null) {
            Log.d(TAG, "select failed");
        } else {
            Log.d(TAG, "select success: " + result.size());
        }
        return result;
    }

    /**
     * DB select representative ranking info
     * 
     * @return 성공할 경우 쿼리한 ranking 을 리턴하며, 실패할 경우에는 NULL 을 리턴한다.
     */
    public RankingInfo selectRepRanking(int gameNo) {
        Log.d(TAG, "selectRepRanking: " + gameNo);
        SQLiteDatabase db = sDbHelper.getReadableDatabase();
        Cursor cursor =
            db.query("HSPRanking", COLUMS, "gameNo=" + gameNo
                        + " AND repRanking=1", null, null, null, null);

        RankingInfo result = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = loadData(cursor);
            }
            cursor.close();
        }
        HSPCacheManager.dbClose(db);

        if (result == null) {
            Log.d(TAG, "selectRepRanking failed");
        } else {
            Log.d(TAG, "selectRepRanking success: " + result);
        }
        return result;
    }
}
