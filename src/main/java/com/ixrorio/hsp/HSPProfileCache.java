/*
 * Caches HSPProfile objects in the HSPProfile SQLite table through a single instance built by
 * getInstance. makeContentValues turns a profile into a row for the insert methods, and loadData
 * turns the cursor's current row back into a profile for the select methods. Each single-row
 * method gets the database from the helper supplied by HSPCacheManager, does one query or write,
 * and then passes the database to HSPCacheManager.dbClose. The list insert instead runs all its
 * rows in one transaction. Dates are kept as whole seconds.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 *
 * 이 클래스는 HSPProfile 테이블과 함께 동작하며;
 * HSPProfile 객체의 클라이언트 측 캐시와 연관된 동작들을 제공한다.
 * 
 */
final class HSPProfileCache {
    private static final String TAG = "HSPProfileCache";
    private static HSPProfileCache sCache = null;
    private final SQLiteOpenHelper sDbHelper;

    /**
     * This is the projection for every select; loadData looks columns up by name, so their order
     * does not matter, but a column left out here cannot be read by loadData.
     */
    private static String[] COLUMS = { "memberNo", "isValid", "nickname",
        "exposeOnline", "lastLoginDate", "recentPlayedGameNo",
        "reservedData" };

    private HSPProfileCache(Context context) {
        sDbHelper = HSPCacheManager.getDbHelper(context);
        Log.d(TAG, "HSPProfileCache");

    }
    
    /**
     * Synchronized so that concurrent first calls create only one instance. The context is used
     * only on the first call; later calls return the existing instance whatever context they pass.
     */
    public synchronized static HSPProfileCache getInstance(Context context) {
        if (sCache == null) {
            sCache = new HSPProfileCache(context);
            Log.d(TAG, "getInstance");
        }
        return sCache;
    }

    /**
     * The caller must already have moved the cursor onto a row. isValid and exposeOnline are true
     * only when the stored integer is exactly 1.
     */
    private HSPProfile loadData(Cursor cursor) {
        HSPProfile profile = new HSPProfile();
        profile.mMemberNo = cursor.getLong(cursor.getColumnIndex("memberNo"));
        profile.mIsValid = (cursor.getInt(cursor.getColumnIndex("isValid")) == 1);
        profile.mNickname = cursor.getString(cursor.getColumnIndex("nickname"));
        profile.mExposeOnline = cursor.getInt(cursor
                .getColumnIndex("exposeOnline")) == 1;
        // lastLoginDate holds seconds. A value of 0 leaves mLastLoginDate unset; any other value
        // is scaled back to milliseconds, so 1500 becomes new Date(1500000).
        long sec = cursor.getInt(cursor.getColumnIndex("lastLoginDate"));
        if (sec != 0) {
            profile.mLastLoginDate = new Date(sec *  1000);
        }
        profile.mRecentPlayedGameNo = cursor.getInt(cursor
                .getColumnIndex("recentPlayedGameNo"));
        profile.mReserved = cursor.getString(cursor
                .getColumnIndex("reservedData"));
        Log.d(TAG, "HSPProfileCache: " + profile.toString());
        return profile;
    }

    /**
     * nickname, lastLoginDate and reservedData are put only when non-null, so those columns are
     * left out of the row instead of being written as null.
     */
    private ContentValues makeContentValues(HSPProfile profile) {
        ContentValues values = new ContentValues();
        values.put("memberNo", profile.getMemberNo());
        values.put("isValid", profile.isValid());
        if (profile.getNickname() != null) {
            values.put("nickname", profile.getNickname());
        }
        values.put("exposeOnline", profile.isOnlineExposed());
        if (profile.getLastLoginDate() != null) {
            // Integer division drops the milliseconds: 1500999 ms is stored as 1500 and reads back
            // as 1500000 ms.
            values.put("lastLoginDate", (profile.getLastLoginDate().getTime() / 1000));
        }
        values.put("recentPlayedGameNo", profile.getRecentPlayedGameNo());
        if (profile.getReserved() != null) {
            values.put("reservedData", profile.getReserved());
        }
        return values;
    }

    /**
     * memberNo 에 해당하는 항목을 HSPProfile 테이블로부터 삭제한다.
     *
     * @param memberNo 삭제할 항목의 memberNo
     */
    public boolean delete(Long memberNo) {
        Log.d(TAG, "HSPProfileCache Delete: " + memberNo);
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        // The member number is placed straight into the where clause. The result is true only when
        // at least one row was removed, so deleting an absent member returns false.
        long ret = db.delete("HSPProfile", "memberNo=" + memberNo, null);
        boolean result = (ret > 0);
        HSPCacheManager.dbClose(db);
        return result;
    }

    /**
     * HSPProfile 테이블에 있는 모든 항목을 삭제한다.
     * 
     */
    public boolean deleteAll() {
        Log.d(TAG, "HSPProfileCache Delete All");
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        long ret = db.delete("HSPProfile", null, null);
        boolean result = (ret > 0);
        HSPCacheManager.dbClose(db);
        return result;
    }

    /**
     * HSPProfile 테이블에 profile 을 삽입한다.
     */
    public long insert(HSPProfile profile) {
        Log.d(TAG, "HSPProfileCache Insert: " + profile.toString());
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        long ret = db.insert("HSPProfile", null, makeContentValues(profile));
        HSPCacheManager.dbClose(db);
        return ret;
    }

    /**
     * HSPProfile 테이블에 profiles 를 삽입한다. 
     * 이 함수는 transaction 을 수행하므로, 한번이라도 실패할 경우에는 함수 전체 실패로 간주된다.
     */
    public boolean insert(List profiles) {
        SQLiteDatabase db = sDbHelper.getWritableDatabase();
        // All rows share one transaction, which endTransaction in the finally block commits only
        // if setTransactionSuccessful was reached.
        db.beginTransaction();
        boolean result = true;
        ContentValues values;
        try {
            for (Iterator iter = profiles.iterator(); iter.hasNext();) {
                HSPProfile profile = (HSPProfile) iter.next();
                values = makeContentValues(profile);
                Log.d(TAG, "HSPProfileCache Insert: " + profile.toString());
                // A failed insert only clears result. The loop carries on, the transaction is
                // still marked successful, and the other rows are committed. Only an exception,
                // such as an element that is not an HSPProfile, skips setTransactionSuccessful and
                // rolls back every row.
                if (db.insert("HSPProfile", null, values) < 0) {
                    Log.w(TAG,"HSPProfileCache insert error " + profile);
                    result = false;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG,"HSPGameCache Insert error in transaction",e);
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

	/**
	 * DB select
	 * 
	 * @param memberNo 쿼리하고자 하는 profile 의 memberNo
	 * @return 성공할 경우 쿼리한 profile 을 리턴하며, 실패할 경우에는 NULL 을 리턴한다.
	 */
	public HSPProfile select(long memberNo) {
		Log.d(TAG, "HSPProfileCache select: " + memberNo);
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		// Only the first matching row is used. The method returns null when no row matches or the
		// query yields no cursor.
		Cursor cursor = db.query("HSPProfile", COLUMS, "memberNo="
				+ memberNo, null, null, null, null);
		HSPProfile profile = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				profile = loadData(cursor);
			}
			cursor.close();
		}
		HSPCacheManager.dbClose(db);
		return profile;
	}

	/**
	 * 캐시에 있는 memberNo 목록을 요청 순서대로 반환한다.
	 * 
	 * @param memberNos 쿼리하고자 하는 profile들의 memberNo
	 * @return 성공할 경우 캐시에 있는 memberNo들을 리턴하며, 실패할 경우에는 NULL 을 리턴한다.
	 */
	public List selectMemberNos(List memberNos) {
		Log.d(TAG, "HSPProfileCache select: " + memberNos);
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		List result = null;
		// The two trailing spaces are consumed by the final replace. For two numbers the text
		// becomes "memberNo IN (  ?, ?, " and its last two characters turn into ")". For an empty
		// list the two spaces themselves become ")", giving "memberNo IN ()".
		StringBuilder where = new StringBuilder("memberNo IN (  ");
		String[] args = new String[memberNos.size()];
		for (int i = 0; i < memberNos.size(); i++) {
			where.append("?, ");
			args[i] = ((Long) memberNos.get(i)).toString();
		}
		where.replace(where.length()-2, where.length(), ")");

		Cursor cursor = db.query("HSPProfile", COLUMS, where
				.toString(), args, null, null, null);
		List tempResult = null;
		if (cursor != null) {
			// tempResult stays null when no row matches, so the method returns null rather than an
			// empty list.
			if (cursor.moveToFirst()) {
				tempResult = new ArrayList();
				do {
					tempResult.add(Long.valueOf(cursor.getLong(cursor
							.getColumnIndex("memberNo"))));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		if (tempResult != null) {
			result = new ArrayList();
			// This rebuilds the request's order. Numbers missing from the cache are skipped, and a
			// number requested twice appears twice. For the request [7, 3, 9] with 3 and 7 cached,
			// the result is [7, 3].
			for(Long memberNo : (List<Long>)memberNos) {
				long member = memberNo.longValue();
				for(Long cachedMemberNo : (List<Long>)tempResult) {
					if(member == cachedMemberNo.longValue()) {
						result.add(cachedMemberNo);
						break;
					}
				}
			}
		}
		HSPCacheManager.dbClose(db);
		return result;
	}
	
	/**
	 * DB select 목록을 반환한다.
	 * 
	 * @param memberNos 쿼리하고자 하는 profile들의 memberNo
	 * @return 성공할 경우 쿼리한 profile들을 리턴하며, 실패할 경우에는 NULL 을 리턴한다.
	 */
	public List selectProfiles(List memberNos) {
		Log.d(TAG, "HSPProfileCache select: " + memberNos);
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		List result = null;
		StringBuilder where = new StringBuilder("memberNo IN (  ");
		String[] args = new String[memberNos.size()];
		for (int i = 0; i < memberNos.size(); i++) {
			where.append("?, ");
			args[i] = ((Long) memberNos.get(i)).toString();
		}
		where.replace(where.length()-2, where.length(), ")");

		Cursor cursor = db.query("HSPProfile", COLUMS, where
				.toString(), args, null, null, null);
		List tempResult = null;
		HSPProfile profile = null;
		if (cursor != null) {
			// Unlike selectMemberNos, the list is created before checking for rows. No matches
			// therefore gives an empty list, and null comes back only when the cursor itself is
			// null.
			tempResult =new ArrayList();
			if (cursor.moveToFirst()) {
				do {
					profile = loadData(cursor);
					tempResult.add(profile);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		if (tempResult != null) {
			result = new ArrayList();
			// This uses the same reordering as selectMemberNos, comparing against each loaded
			// profile's mMemberNo. Its cost is the request size times the number of rows found.
			for(Long memberNo : (List<Long>)memberNos) {
				long member = memberNo.longValue();
				for(HSPProfile cachedMemberNo : (List<HSPProfile>)tempResult) {
					if(member == cachedMemberNo.mMemberNo) {
						result.add(cachedMemberNo);
						break;
					}
				}
			}
		}
		HSPCacheManager.dbClose(db);
		Log.d(TAG, "HSPProfileCache select List!!!!" + result);
		
		return result;
	}

}
