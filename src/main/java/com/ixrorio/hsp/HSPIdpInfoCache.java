/*
 * Caches identity-provider records per member number in a local SQLite table named HSPIdpInfo, one
 * row per provider code holding that provider's id and an expose flag. getInstance hands out one
 * shared instance that keeps the database helper supplied by HSPCacheManager. Each operation opens
 * a database from that helper, and most release it through HSPCacheManager.dbClose when done. Rows
 * are written either one at a time or as a whole map inside one transaction, and are read back
 * into a map keyed by provider code.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class HSPIdpInfoCache {
	private static final String TAG = "HSPIdpInfoCache";
	/**
	 * Obtained once from HSPCacheManager in the constructor; every operation opens its database
	 * through this helper.
	 */
	private final SQLiteOpenHelper sDbHelper;
	
	private static HSPIdpInfoCache sCache = null;
	/**
	 * Columns requested by select; loadData looks up idpCode, idpId and isExpose by name, so
	 * renaming a column here means changing loadData too.
	 */
	private static String[] COLUMS = {
		"memberNo",
		"idpCode",
		"idpId",
		"isExpose"
	};
	
	/**
	 * Creates the instance lazily on the first call; synchronized so that two concurrent first
	 * calls still build only one, and the context passed on later calls is ignored.
	 */
	public static synchronized HSPIdpInfoCache getInstance(Context context) {
		if(sCache == null) {
			sCache = new HSPIdpInfoCache(context);
			Log.d(TAG, "getInstance");
		}
		
		return sCache;
	}
	
	private HSPIdpInfoCache(Context context) {
		sDbHelper = HSPCacheManager.getDbHelper(context);
		Log.d(TAG, "HSPIdpInfoCache");
	}
	
	/**
	 * Turns the row the cursor currently points at into an info object, so the caller must have
	 * moved the cursor onto a valid row; memberNo is not read, and only a stored isExpose of 1
	 * gives true, so 0 or any other number reads as false.
	 */
	private HSPDetailedProfile.HSPIDPInfo loadData(Cursor cursor) {
		HSPDetailedProfile.HSPIDPInfo info = new HSPDetailedProfile.HSPIDPInfo();
		
		info.mCode = HSPCacheManager.getIdpCode(cursor.getString(cursor.getColumnIndex("idpCode")));
		info.mIDPID = cursor.getString(cursor.getColumnIndex("idpId"));
		info.mExposeID = (cursor.getInt(cursor.getColumnIndex("isExpose")) == 1);
		Log.d(TAG, "HSPIdpInfoCache: " + info.mCode + ":" + info.mIDPID + ":" + info.mExposeID);
		
		return info;
	}
	
	/**
	 * A null idpCode or idpId leaves that column out of the row, so SQLite stores the column
	 * default instead; the boolean isExpose is stored as 1 or 0, which is what loadData's
	 * comparison with 1 expects.
	 */
	private ContentValues makeContentValues(long memberNo, String idpCode, String idpId, boolean isExpose) {
		ContentValues values = new ContentValues();
		values.put("memberNo", memberNo);
		if(idpCode != null)
			values.put("idpCode", idpCode);
		if(idpId != null)
			values.put("idpId", idpId);
		values.put("isExpose", isExpose);
		return values;
	}
	
	/**
	 * Removes one provider's row for a member: the code name is bound as a query argument while
	 * memberNo is written into the clause as a number, and idpCode must not be null because
	 * getName is called on it. Returns false when nothing matched, so deleting the same pair twice
	 * gives true and then false.
	 */
	public boolean delete(long memberNo, HSPDetailedProfile.HSPIDPCode idpCode) {
		Log.d(TAG, "HSPIdpInfoCache Delete: " + memberNo + ":" + idpCode);
		boolean ret = true;
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		
		int affected = db.delete("HSPIdpInfo", "memberNo=" + memberNo
				+ " and idpCode=?", new String[] { idpCode.getName() });
		
		if(affected <= 0)
			ret = false;
		
		HSPCacheManager.dbClose(db);
		return ret;
	}
	
	/**
	 * Removes every provider row of the member and returns false when the member had no rows.
	 */
	public boolean delete(Long memberNo) {
		Log.d(TAG, "HSPIdpInfoCache Delete: " + memberNo);
		boolean ret = true;
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		
		int affected = db.delete("HSPIdpInfo", 
				"memberNo=" + memberNo,
				null);
		if(affected <= 0)
			ret = false;
		
		HSPCacheManager.dbClose(db);
		return ret;
	}
	
	/**
	 * Empties the whole table; returns false when it was already empty.
	 */
	public boolean deleteAll() {
		Log.d(TAG, "HSPIdpInfoCache Delete All");
		boolean ret = true;
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		
		int affected = db.delete("HSPIdpInfo", 
				null,
				null);
		if(affected <= 0)
			ret = false;
		
		HSPCacheManager.dbClose(db);
		return ret;
	}
	
	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 on failure; the starting value of
	 * 0 is always overwritten.
	 */
	public long insert(long memberNo, String idpCode, String idpId, boolean isExpose) {
		Log.d(TAG, "HSPIdpInfoCache Insert: " + memberNo + ":" + idpCode + ":" + idpId + ":" + isExpose);
		long rowID = 0L;
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		
		rowID = db.insert("HSPIdpInfo", null, makeContentValues(memberNo, idpCode, idpId, isExpose));
		
		HSPCacheManager.dbClose(db);
		return rowID;
	}
	

	/**
	 * Inserts each value of idpList, which must be an info object (the keys are ignored), inside
	 * one transaction. A failed row (rowID < 0) sets the result to false but the loop goes on and
	 * the transaction is still marked successful, so the rows that did insert are kept. An
	 * exception, such as a failed cast or a null mCode, skips setTransactionSuccessful, so every
	 * row is rolled back. An empty map returns true.
	 */
	public boolean insert(long memberNo, Map idpList) {
		boolean ret = true;
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		db.beginTransaction();
		
		try {
			Iterator iter = idpList.values().iterator();
			while(iter.hasNext()) {
				HSPDetailedProfile.HSPIDPInfo info = (HSPDetailedProfile.HSPIDPInfo)iter.next();
				ContentValues values = makeContentValues(memberNo, info.mCode.getName(), info.mIDPID, info.mExposeID);
				Log.d(TAG, "HSPIdpInfoCache Insert: " + memberNo + ":" + info + ":" + info.mCode.getName() + ":" + info.mExposeID);
				long rowID = db.insert("HSPIdpInfo", null, values);
				if(rowID < 0) {
					ret = false;
					Log.w(TAG, "HSPPunishmentCache insert error "  + memberNo + ":" + info + ":" + info.mCode.getName() + ":" + info.mExposeID);
				}
			}
			
			db.setTransactionSuccessful();
		} catch(Exception e) {
			Log.d(TAG, "HSPPunishmentCache Insert error in transaction", e);
			ret = false;
		} finally {
			// Runs in finally so the transaction is always closed; it commits only when
			// setTransactionSuccessful was reached.
			db.endTransaction();
		}
		
		return ret;
	}

	
	/**
	 * Returns a map from provider code, resolved through HSPCacheManager.getIdpCode, to its info.
	 * The result is null rather than empty when the member has no rows, and when two rows resolve
	 * to the same code the one read last wins.
	 */
	public Map select(long memberNo) {
		Map idpList = null;
		Log.d(TAG, "HSPIdpInfoCache select: " + memberNo);
		
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		Cursor cursor = db.query("HSPIdpInfo", 
				COLUMS,
				"memberNo=" + memberNo, null, null, null, null);
		
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				idpList = new HashMap();
				do {
					HSPDetailedProfile.HSPIDPInfo info = loadData(cursor);
					idpList.put(info.mCode, info);
				} while(cursor.moveToNext());
			}
			
			// The cursor is closed before the database is released.
			cursor.close();
		}
		
		HSPCacheManager.dbClose(db);
		
		return idpList;
	}
	
}
