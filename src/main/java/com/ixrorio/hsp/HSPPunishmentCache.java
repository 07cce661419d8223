/*
 * Caches each member's punishment entries in the HSPPunishment table through a single instance
 * built by getInstance. insert stores every value of a punishment map as its own row under the
 * given member number, writing the type as its string value. select reads the rows back through
 * loadData, which rebuilds the type with HSPCacheManager.getPunishmentType, and returns a map
 * keyed by that type. End dates are kept as whole seconds, and each method passes the database to
 * HSPCacheManager.dbClose or ends its transaction when done.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.util.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * 이 클래스는 HSPPunishment 테이블과 함께 동작하며,
 * HSPDetailedProfile.HSPPunishmentInfo 객체의 클라이언트 측 캐시와 연관된 동작들을 제공한다.
 * 
 */
final class HSPPunishmentCache {
    private static final String TAG = "HSPPunishmentCache";
    private static HSPPunishmentCache sCache = null;
    private final SQLiteOpenHelper sDbHelper;

    private static String[] COLUMS = { "memberNo", "type", "count", "endDate" };

    private HSPPunishmentCache(Context context) {
        sDbHelper = HSPCacheManager.getDbHelper(context);
        Log.d(TAG, "HSPPunishmentCache");

    }

    /**
     * Synchronized so that only one instance is created. The context matters only on the first
     * call; later calls return the existing instance.
     */
    public synchronized static HSPPunishmentCache getInstance(Context context) {
        if (sCache == null) {
            sCache = new HSPPunishmentCache(context);
            Log.d(TAG, "getInstance");
        }
        return sCache;
    }

    private HSPDetailedProfile.HSPPunishmentInfo loadData(Cursor cursor) {
        HSPDetailedProfile.HSPPunishmentInfo puninfo =
                new HSPDetailedProfile.HSPPunishmentInfo();
        String punType = cursor.getString(cursor.getColumnIndex("type"));

        puninfo.mType = HSPCacheManager.getPunishmentType(punType);
        puninfo.mCount = cursor.getInt(cursor.getColumnIndex("count"));

        // endDate holds seconds. A value of 0 leaves mReleaseDate unset; otherwise 90 becomes new
        // Date(90000).
        long sec = cursor.getInt(cursor.getColumnIndex("endDate"));
        if (sec != 0) {
            puninfo.mReleaseDate = new Date(sec * 1000);
        }

        Log.d(TAG, "HSPPunishmentCache: " + puninfo.toString());
        return puninfo;
    }

    /**
     * type and releaseDate are put only when non-null. The release date is stored as whole
     * seconds, so 90999 ms becomes 90.
     */
    private ContentValues makeContentValues(long memberNo, String type,
            int count, Date releaseDate) {
        ContentValues values = new ContentValues();
        values.put("memberNo", memberNo);
        if (type != null) {
            values.put("type", type);
        }
        values.put("count", count);
        if (releaseDate != null) {
            values.put("endDate", releaseDate.getTime() / 1000);
        }
        return values;
    }
    
    /**
     * memberNo 에 해당하는 항목을 HSPPunishment 테이블로부터 삭제한다.
     *
     * @param memberNo 삭제할 항목의 memberNo
     */
    public boolean delete(Long memberNo) {
        Log.d(TAG, "HSPPunishmentCache Delete: " + memberNo);
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        // This removes all of the member's punishment rows at once. It returns true only when at
        // least one row was removed.
        long ret = db.delete("HSPPunishment", "memberNo=" + memberNo, null);
        boolean result = (ret > 0);
        HSPCacheManager.dbClose(db);
        return result;
    }

    /**
     * HSPPunishment 테이블에 있는 모든 항목을 삭제한다.
     * 
     */
    public boolean deleteAll() {
        Log.d(TAG, "HSPPunishmentCache Delete All");
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        long ret = db.delete("HSPPunishment", null, null);
        boolean result = (ret > 0);
        HSPCacheManager.dbClose(db);
        return result;
    }

    /**
     * HSPPunishment 테이블에 Punishment 을 삽입한다.
     *
     * 
     * @param memberNo 삽입할 punishment 의 memberNo
     * @param punishments 삽입할 punishment 들
     * @return 성공 실패 여부 
     */
    public boolean insert(long memberNo, Map punishments) {
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        db.beginTransaction();
        boolean result = true;
        ContentValues values;
        try {
            // Map keys are not stored; each value supplies its own type. A null mType throws
            // inside the try, which skips setTransactionSuccessful and rolls back all rows. A
            // failed insert only clears result, and the other rows still commit.
            for (Iterator iter = punishments.values().iterator(); iter.hasNext();) {
                HSPDetailedProfile.HSPPunishmentInfo punishment = (HSPDetailedProfile.HSPPunishmentInfo) iter.next();
                values =
                        makeContentValues(memberNo, punishment.mType.getValue(), punishment
                                .mCount, punishment.mReleaseDate);
                Log.d(TAG, "HSPPunishmentCache Insert: " + memberNo + ":" + punishment + ":" + punishment.mCount + ":" + punishment.mReleaseDate);
                if (db.insert("HSPPunishment", null, values) < 0) {
                    Log.w(TAG, "HSPPunishmentCache insert error " + memberNo + ":" + punishment + ":" + punishment.mCount + ":" + punishment.mReleaseDate);
                    result = false;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "HSPPunishmentCache Insert error in transaction", e);
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * DB select
     * 
     * @param memberNo 쿼리하고자 하는 punishment 의 memberNo
     * @return 성공할 경우 쿼리한 punishment 을 리턴하며, 실패할 경우에는 NULL 을 리턴한다.
     */
    public Map select(long memberNo) {
        Log.d(TAG, "HSPPunishmentCache select: " + memberNo);
        SQLiteDatabase db = sDbHelper.getReadableDatabase();
        Cursor cursor = db.query("HSPPunishment", COLUMS, "memberNo="
                + memberNo, null, null, null, null);

        // The map stays null when the member has no rows. Rows are keyed by type, so if two rows
        // share a type, the later one replaces the earlier.
        Map punishments = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                punishments = new HashMap();
                do {
                    HSPDetailedProfile.HSPPunishmentInfo puninfo = loadData(cursor);
                    punishments.put(puninfo.mType, puninfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        HSPCacheManager.dbClose(db);
        return punishments;
    }

}
