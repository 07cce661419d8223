/*
 * Caches the game numbers a member has played in the local SQLite table HSPPlayedGameNo, one row
 * per member and game number. getInstance hands out one shared instance that keeps the helper
 * supplied by HSPCacheManager, and each operation opens a database from it and releases it with
 * HSPCacheManager.dbClose. A list is written inside one transaction and read back as a list of
 * integers.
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

final class HSPPlayedGameNoCache {
	private static final String TAG = "HSPPlayedGameNoCache";
	private final SQLiteOpenHelper sDbHelper;
	
	private static HSPPlayedGameNoCache sCache = null;
	/**
	 * Columns requested by select, although only gameNo is read back.
	 */
	private static String[] COLUMS = {
		"memberNo",
		"gameNo"
	};
	
	/**
	 * Creates the instance lazily and under synchronization; the context passed on later calls is
	 * ignored.
	 */
	public static synchronized HSPPlayedGameNoCache getInstance(Context context) {
		if(sCache == null) {
			sCache = new HSPPlayedGameNoCache(context);
			Log.d(TAG, "getInstance");
		}
		
		return sCache;
	}
	
	private HSPPlayedGameNoCache(Context context) {
		sDbHelper = HSPCacheManager.getDbHelper(context);
		Log.d(TAG, "HSPPlayedGameNoCache");
	}

	private ContentValues makeContentValues(long memberNo, int gameNo) {
		ContentValues values = new ContentValues();
		values.put("memberNo", memberNo);
		values.put("gameNo", gameNo);
		return values;
	}
	
	/**
	 * Deletes all of the member's rows; returns false when none matched.
	 */
	public boolean delete(Long memberNo) {
		Log.d(TAG, "HSPPlayedGameNoCache Delete: " + memberNo);
		boolean ret = true;
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		
		int affected = db.delete("HSPPlayedGameNo", 
				"memberNo=" + memberNo,
				null);
		if(affected <= 0)
			ret = false;
		
		HSPCacheManager.dbClose(db);
		return ret;
	}
	
	/**
	 * Empties the table; returns false when it was already empty.
	 */
	public boolean deleteAll() {
		Log.d(TAG, "HSPPlayedGameNoCache Delete All");
		boolean ret = true;
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		
		
		int affected = db.delete("HSPPlayedGameNo", 
				null,
				null);
		if(affected <= 0)
			ret = false;
		
		HSPCacheManager.dbClose(db);
		return ret;
	}

	/**
	 * Every element must be an Integer: it is cast and unboxed, and a null or a wrong type throws,
	 * which the catch turns into a full rollback. The first failed insert stops the loop, yet the
	 * transaction is still marked successful, so for [1, 2, 3] with game 2 failing, only 1 is
	 * committed, 3 is never tried, and the result is false.
	 */
	public boolean insert(long memberNo, List gameNoList) {
		boolean ret = true;
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
			Iterator iter = gameNoList.iterator();
			while(iter.hasNext()) {
				int gameNo = (Integer)iter.next();
				ContentValues values = makeContentValues(memberNo, gameNo);
				Log.d(TAG, "HSPPlayedGameNoCache Insert: " + memberNo + ":" + gameNo);
				long rowID = db.insert("HSPPlayedGameNo", null, values);
				if(rowID < 0) {
					Log.w(TAG, "HSPPlayedGameNoCache Insert error!! "  + 
							memberNo + ":" + gameNo);
					ret = false;
					// stop at the first failed row
					break;
				}
			}
			
			db.setTransactionSuccessful();
		} catch(Exception e) {
			Log.d(TAG, "HSPPlayedGameNoCache Insert error in transaction", e);
			ret = false;
		} finally {
			db.endTransaction();
		}
		
		// Released only after endTransaction, so the transaction finishes on an open database.
		HSPCacheManager.dbClose(db);
		return ret;
	}
	
	/**
	 * Returns null when the member has no rows; otherwise the game numbers come back in cursor
	 * order, with duplicates kept.
	 */
	public List select(long memberNo) {
		List gameNoList = null;
		Log.d(TAG, "HSPPlayedGameNoCache select: " + memberNo);
		
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		Cursor cursor = db.query("HSPPlayedGameNo", 
				COLUMS,
				"memberNo=" + memberNo,
				null, null, null, null);
		
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				gameNoList = new ArrayList();
				do {
					gameNoList.add(cursor.getInt(cursor.getColumnIndex("gameNo")));
				} while(cursor.moveToNext());
				
			}
			
			cursor.close();
		}
		
		HSPCacheManager.dbClose(db);
		
		return gameNoList;
	}
}
