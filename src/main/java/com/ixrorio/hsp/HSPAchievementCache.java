/*
 * Keeps a local SQLite copy of achievement rows in the "HSPAchievement" table, grouped by game
 * number, through one shared instance made lazily by getInstance. Outgoing objects become
 * ContentValues in makeContentValues, and cursor rows become HSPAchievement objects in loadData.
 * The delete methods and select each open a database from the helper and hand it to
 * HSPCacheManager.dbClose when done, while insert writes its whole list inside a single
 * transaction.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class HSPAchievementCache {
	private static final String TAG = "HSPAchievementCache";
	private static HSPAchievementCache sCache = null;
	
	/**
	 * Columns read back by select; there is no achieved flag among them.
	 */
	private static String[] COLUMS = {"achievementID", "gameNo", "title", "detail", "score", "achievedIconURL", "unachievedIconURL"};
	
	/**
	 * Set once in the constructor from HSPCacheManager.getDbHelper and reused for every read and
	 * write.
	 */
	private final SQLiteOpenHelper sDbHelper;
	
	private HSPAchievementCache(Context context) {
		sDbHelper = HSPCacheManager.getDbHelper(context);
		Log.d(TAG, "HSPAchievementCache");
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance; the context passed on
	 * any later call is ignored.
	 */
	public synchronized static HSPAchievementCache getInstance(Context context) {
		if (sCache == null) {
			sCache = new HSPAchievementCache(context);
			Log.d(TAG, "getInstance");
		}
		return sCache;
	}

	/**
	 * The cursor must already sit on a row; columns are found by name, and mIsAchieved is not set,
	 * so it keeps the default false.
	 */
	private HSPAchievement loadData(final Cursor cursor) {
		HSPAchievement achievement = new HSPAchievement();
		achievement.mAchievementID = cursor.getString(cursor.getColumnIndex("achievementID"));
		achievement.mTitle = cursor.getString(cursor.getColumnIndex("title"));
		achievement.mDetail = cursor.getString(cursor.getColumnIndex("detail"));
		achievement.mScore = cursor.getInt(cursor.getColumnIndex("score"));
		achievement.mAchievedIconURL = cursor.getString(cursor.getColumnIndex("achievedIconURL"));
		achievement.mUnachievedIconURL = cursor.getString(cursor.getColumnIndex("unachievedIconURL"));
		
		
		Log.d(TAG, "HSPAchievementCache: " + achievement.toString());
		return achievement;
	}
	
	private ContentValues makeContentValues(final int gameNo, final HSPAchievement achievement) {
		ContentValues newValues = new ContentValues();
		// Null strings are left out rather than stored, so those columns take whatever the table
		// gives an absent value.
		if (achievement.getAchievementID() != null) {
			newValues.put("achievementID", achievement.getAchievementID());
		}
		
		newValues.put("gameNo", gameNo);
		
		if (achievement.getTitle() != null) {
			newValues.put("title", achievement.getTitle());
		}
		
		if (achievement.getDetail() != null) {
			newValues.put("detail", achievement.getDetail());
		}
		
		newValues.put("score", achievement.getScore());
		
		if (achievement.getAchievedIconURL() != null) {
			newValues.put("achievedIconURL", achievement.getAchievedIconURL());
		}
		if (achievement.getUnachievedIconURL() != null) {
			newValues.put("unachievedIconURL", achievement.getUnachievedIconURL());
		}

		return newValues;
	}
	
	/*
	 * 저장된 HSPAchievement 데이터중 주어진 조건과 일치항 데이터를 삭제합니다.
	 */
	public boolean delete(final int gameNo) {
		Log.d(TAG, "HSPAchievementCache Delete: " + gameNo);
		SQLiteDatabase sqlDb = sDbHelper.getWritableDatabase();

		// The game number is joined into the where clause as an int; the result is true only if at
		// least one row was removed.
		boolean result =  sqlDb.delete("HSPAchievement", "gameNo=" + gameNo, null) > 0;
		
		HSPCacheManager.dbClose(sqlDb);

		return result;
	}
	
	/*
	 * 저장된 HSPAchievement 데이터를 전체 삭제 합니다.
	 */
	public boolean deleteAll() {
		Log.d(TAG, "HSPAchievementCache Delete All");
		SQLiteDatabase sqlDb = sDbHelper.getWritableDatabase();

		boolean result =  sqlDb.delete("HSPAchievement", null, null) > 0;
		
		HSPCacheManager.dbClose(sqlDb);

		return result;
	}
	
	/*
	 * 데이터베이스에 HSPAchivevment 데이터를 삽입하는 메서드 이다. 
	 * 이때 iterator를 이용한다.
	 */
	public boolean insert(final int gameNo, final List achievements) {
		
		boolean result = true;
		long val;
		
		SQLiteDatabase sqlDb = sDbHelper.getWritableDatabase();
		sqlDb.beginTransaction();
		try {
			for (Iterator iter = achievements.iterator(); iter.hasNext(); ) {
				ContentValues newValues = null;

				HSPAchievement achievement = (HSPAchievement)iter.next();
				newValues = makeContentValues(gameNo, achievement);
	
				Log.d(TAG, "HSPAchievementCache Insert: "  +  gameNo + ":" + achievement);
				val = sqlDb.insert("HSPAchievement", null, newValues); 
				// insert returns -1 on failure. The loop stops at the first failure, but
				// setTransactionSuccessful still runs, so earlier rows are committed: with three
				// items where the second fails, the first is kept and false is returned. An empty
				// list returns true.
				if (val < 0) {
					Log.w(TAG, "HSPAchievementCache Insert error!! " + gameNo + ":" + achievement);
					result = false;
					break;
				} else {
					result = true;
				}
			}
			sqlDb.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(TAG, "HSPAchievementCache Insert error in transaction");
			result = false;
		} finally {
			sqlDb.endTransaction();
		
		}
		
		return result;
	}

	/*
	 * 저장된 HSPAchievement 데이터를 읽어 들이는 메서드 이다.
	 */
	public List select(final int gameNO, final long memNo) {
		// Stays null, not an empty list, when no row matches.
		List retList = null;
		
		Log.d(TAG, "HSPAchievementCache select: " + memNo + ":" + memNo);
		
		SQLiteDatabase sqlDb = sDbHelper.getReadableDatabase();
		
		// Rows are filtered by game number only; memNo is used just in the log line.
		Cursor aidsCursor = sqlDb.query("HSPAchievement", COLUMS, "gameNo=" + gameNO, null, null, null, null);
		if (aidsCursor != null) {
			if (aidsCursor.moveToFirst()) {
				retList = new ArrayList();
				do {
					retList.add(loadData(aidsCursor));
				} while (aidsCursor.moveToNext());
			}
			aidsCursor.close();
		}

		HSPCacheManager.dbClose(sqlDb);
		
		return retList;		
	}

}
