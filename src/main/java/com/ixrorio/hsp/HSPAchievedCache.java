/*
 * Caches an achieved flag per achievement ID, game and member in the SQLite table HSPAchieved,
 * using a database helper from HSPCacheManager. getInstance lazily creates one shared instance.
 * Each method opens the database, runs one delete, insert or query, and closes it again through
 * HSPCacheManager.dbClose, so no connection is kept between calls.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.util.Log;

import java.util.List;

final class HSPAchievedCache {
    private static final String TAG = "HSPAchievedCache";

    private static HSPAchievedCache sCache = null;
    private final SQLiteOpenHelper sDbHelper;

    private static String[] COLUMS = { "achievementID", "gameNo", "memberNo",
            "isAchieved" };

    private HSPAchievedCache(Context context) {
        sDbHelper = HSPCacheManager.getDbHelper(context);
        Log.d(TAG, "HSPAchievedCache");
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context is used
     * only on that first call and ignored afterwards.
     */
    public static synchronized HSPAchievedCache getInstance(Context context) {
        if (sCache == null) {
            sCache = new HSPAchievedCache(context);
            Log.d(TAG, "getInstance");
        }

        return sCache;
    }

    /**
     * A null ID leaves the column out of the row. SQLite stores the Boolean flag as 1 or 0, and
     * select compares the stored value against 1.
     */
    private ContentValues makeContentValues(String achievementID, int gameNo,
            long memberNo, boolean isAchieved) {
        ContentValues cv = new ContentValues();
        if (achievementID != null) {
            cv.put(COLUMS[0], achievementID);
        }
        cv.put(COLUMS[1], gameNo);
        cv.put(COLUMS[2], memberNo);
        cv.put(COLUMS[3], isAchieved);

        return cv;
    }

    /**
     * Matches by achievement ID alone, across all games and members, with the number written
     * straight into the where clause. Returns true when at least one row was deleted.
     */
    public boolean delete(int achievementID) {
        Log.d(TAG, "HSPAchievedCache Delete: " + achievementID);

        boolean result = true;

        SQLiteDatabase db = sDbHelper.getWritableDatabase();

        String whereClause = COLUMS[0] + "=" + achievementID;
        int deletedRow = db.delete("HSPAchieved", whereClause,
                null);
        result = deletedRow > 0;

        HSPCacheManager.dbClose(db);

        return result;
    }

    /**
     * Returns false when the table was already empty, since no row was deleted.
     */
    public boolean deleteAll() {
        Log.d(TAG, "HSPAchievedCache Delete ALL");
        
        boolean result = true;

        SQLiteDatabase db = sDbHelper.getWritableDatabase();

        int deletedRow = db.delete("HSPAchieved", null, null);
        result = deletedRow > 0;

        HSPCacheManager.dbClose(db);

        return result;
    }

    /**
     * Returns the new row ID, or -1 when SQLiteDatabase.insert fails.
     */
    public long insert(String achievementID, int gameNo, long memberNo,
            boolean isAchieved) {
        Log.d(TAG, "HSPAchievedCache Insert: " + achievementID + ":" + gameNo
                + ":" + memberNo + ":" + isAchieved);
        
        long result = 0;

        SQLiteDatabase db = sDbHelper.getWritableDatabase();

        ContentValues cv = makeContentValues(achievementID, gameNo, memberNo,
                isAchieved);

        result = db.insert("HSPAchieved", null, cv);

        HSPCacheManager.dbClose(db);

        return result;
    }

    /**
     * Inserts pairs from two parallel lists in one transaction: achievementIDList must hold
     * Strings, and isAchievedList must hold Booleans and be at least as long. A failed insert
     * makes the result false and stops the loop. An exception, e.g. a wrong element type or a
     * short list, skips setTransactionSuccessful, so endTransaction rolls back every row of the
     * call.
     */
    public boolean insert(List achievementIDList, int gameNo, long memberNo,
            List isAchievedList) {
        boolean result = true;

        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        db.beginTransaction();

        try {
            for (int i = 0; i < achievementIDList.size(); i++) {
                ContentValues cv = makeContentValues(
                        (String) achievementIDList.get(i), gameNo, memberNo,
                        (Boolean) isAchievedList.get(i));
                
                Log.d(TAG, "HSPAchievedCache Insert: " + (String) achievementIDList.get(i) + ":" + gameNo
                        + ":" + memberNo + ":" + isAchievedList.get(i));

                if (db.insert("HSPAchieved", null, cv) < 0) {
                    result = false;
                    Log.w(TAG, "HSPAchievedCache Insert error!! " + (String) achievementIDList.get(i) + ":" + gameNo
                            + ":" + memberNo + ":" + isAchievedList.get(i));
                    break;
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            result = false;
            Log.d(TAG, "HSPAchievedCache Insert error in transaction", e);
        } finally {
            db.endTransaction();
        }

        HSPCacheManager.dbClose(db);

        return result;
    }

    /**
     * Returns the stored flag of the first row matching all three keys, or false when no row
     * matches. A null ID is bound as the text null by String.valueOf.
     */
    public boolean select(String achievementID, int gameNo, long memberNo) {
        Log.d(TAG, "HSPAchievedCache Select: " + achievementID + ":" + gameNo + ":" + memberNo);
        
        boolean result = false;

        SQLiteDatabase db = sDbHelper.getReadableDatabase();

        // the achievement ID is bound as an argument instead of being quoted into the SQL
        String selection = COLUMS[0] + "=?";

        selection += " AND " + COLUMS[1] + "=" + gameNo;

        selection += " AND " + COLUMS[2] + "=" + memberNo;

        Cursor cursor = db.query("HSPAchieved", COLUMS,
                selection, new String[] { String.valueOf(achievementID) }, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(COLUMS[3]);
                result = cursor.getInt(idx) == 1;
            } else {
                result = false;
            }

            cursor.close();
        }

        HSPCacheManager.dbClose(db);

        return result;
    }
}
