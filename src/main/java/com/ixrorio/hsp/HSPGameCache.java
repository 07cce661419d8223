/*
 * Stores game records in the local SQLite table HSPGame and reads them back as HSPGame objects.
 * One shared instance, made on the first getInstance call, keeps the database helper that
 * HSPCacheManager supplies. Writes go through makeContentValues and reads through loadData, so the
 * two must agree on the column names. Most methods run one statement and then hand the database to
 * HSPCacheManager.dbClose, while insert wraps all its rows in one transaction.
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

final class HSPGameCache {
	private static final String TAG = "HSPGameCache";
	/**
	 * Every query fetches these columns, and loadData looks each one up by name, so their order
	 * here does not matter.
	 */
	private static String[] COLUMS = { "gameNo", "gameId", "name", "iconURL",
			"statusCode", "adminMemberNo", "redirectionURL", "bundleId",
			"customURL", "marketURL" };

	private static HSPGameCache sCache = null;

	private final SQLiteOpenHelper sDbHelper;

	private HSPGameCache(Context context) {
		sDbHelper = HSPCacheManager.getDbHelper(context);
		Log.d(TAG, "HSPGameCache");
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; the context is used
	 * only on that first call.
	 */
	public static synchronized HSPGameCache getInstance(Context context) {
		if (sCache == null) {
			sCache = new HSPGameCache(context);
			Log.d(TAG, "getInstance");
		}
		return sCache;
	}

	/**
	 * Copies the row under the cursor into a new HSPGame; the caller moves the cursor and closes
	 * it.
	 */
	private HSPGame loadData(Cursor cursor) {
		HSPGame HSPGame = new HSPGame();

		HSPGame.mGameNo = cursor.getInt(cursor.getColumnIndex("gameNo"));
		HSPGame.mGameID = cursor.getString(cursor.getColumnIndex("gameId"));
		HSPGame.mGameName = cursor.getString(cursor.getColumnIndex("name"));
		HSPGame.mGameIconURL = cursor.getString(cursor
				.getColumnIndex("iconURL"));
		HSPGame.mStatusCode = cursor.getString(cursor
				.getColumnIndex("statusCode"));
		HSPGame.mAdminMemberNo = cursor.getLong(cursor
				.getColumnIndex("adminMemberNo"));
		HSPGame.mRedirectionURL = cursor.getString(cursor
				.getColumnIndex("redirectionURL"));
		HSPGame.mBundleID = cursor.getString(cursor
				.getColumnIndex("bundleId"));
		HSPGame.mCustomURL = cursor.getString(cursor
				.getColumnIndex("customURL"));
		HSPGame.mMarketURL = cursor.getString(cursor
				.getColumnIndex("marketURL"));
		Log.d(TAG, "HSPGameCache: " + HSPGame.toString());
		return HSPGame;
	}

	/**
	 * The game and admin numbers are always written, but a null string field is left out, so that
	 * column stays unset in the new row.
	 */
	private ContentValues makeContentValues(HSPGame HSPGame) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("gameNo", HSPGame.getGameNo());
		if (HSPGame.getGameID() != null)
			contentValues.put("gameId", HSPGame.getGameID());
		if (HSPGame.getGameName() != null)
			contentValues.put("name", HSPGame.getGameName());
		if (HSPGame.getGameIconURL() != null)
			contentValues.put("iconURL", HSPGame.getGameIconURL());
		if (HSPGame.getStatusCode() != null)
			contentValues.put("statusCode", HSPGame.getStatusCode());
		contentValues.put("adminMemberNo", HSPGame.getAdminMemberNo());
		if (HSPGame.getRedirectionURL() != null)
			contentValues.put("redirectionURL", HSPGame.getRedirectionURL());
		if (HSPGame.getBundleID() != null)
			contentValues.put("bundleId", HSPGame.getBundleID());
		if (HSPGame.getCustomURL() != null)
			contentValues.put("customURL", HSPGame.getCustomURL());
		if (HSPGame.getMarketURL() != null)
			contentValues.put("marketURL", HSPGame.getMarketURL());

		return contentValues;
	}

	public boolean delete(int gameNo) {
		boolean result = false;
		Log.d(TAG, "HSPGameCache Delete: " + gameNo);
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		// The number is written straight into the where clause, and the result is true only when
		// at least one row was removed.
		result = db.delete("HSPGame", "gameNo=" + gameNo, null) > 0;
		HSPCacheManager.dbClose(db);
		return result;
	}

	public boolean deleteAll() {
		boolean result = false;
		Log.d(TAG, "HSPGameCache Delete All");
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		result = db.delete("HSPGame", null, null) > 0;
		HSPCacheManager.dbClose(db);
		return result;
	}

	/**
	 * A row the database rejects, where insert returns -1, only clears the result flag: the loop
	 * goes on and the transaction is still marked successful, so the other rows are kept. An
	 * exception skips setTransactionSuccessful, so endTransaction rolls every row back. An empty
	 * list returns true without writing anything.
	 */
	public boolean insert(List list) {
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean result = true;

		db.beginTransaction();
		try {
			Iterator iter = list.iterator();
			HSPGame HSPGame;
			ContentValues cv;
			while (iter.hasNext()) {
				HSPGame = (HSPGame) iter.next();
				cv = makeContentValues(HSPGame);
				Log.d(TAG, "HSPGameCache insert: " + HSPGame);
				if (db.insert("HSPGame", null, cv) < 0) {
					Log.w(TAG, "HSPGameCache insert error " + HSPGame);
					result = false;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(TAG, "HSPGameCache Insert error in transaction", e);
			result = false;
		} finally {
			db.endTransaction();
		}

		return result;
	}

	/**
	 * ROWID BETWEEN is inclusive, so select(1, 3) reads the rows with row ids 1, 2 and 3; the
	 * result is null, not an empty list, when no row matches.
	 */
	public List select(int startIndex, int endIndex) {
		List list = null;
		Log.d(TAG, "HSPGameCache select: " + startIndex + ":" + endIndex);
		SQLiteDatabase db = sDbHelper.getReadableDatabase();

		Cursor c = db.query("HSPGame", COLUMS, "ROWID BETWEEN " + startIndex
				+ " AND " + endIndex, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				list = new ArrayList();

				do {
					HSPGame gameCache = loadData(c);
					list.add(gameCache);
				} while (c.moveToNext());
			}
			c.close();
		}
		HSPCacheManager.dbClose(db);
		return list;
	}

	public List select(List gameNoList) {
		List list = null;
		List retList = null;

		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		sb.append("gameNo IN (  ");
		String[] gameNos = new String[gameNoList.size()];

		for (int i = 0; i < gameNoList.size(); i++) {
			sb.append("?, ");
			gameNos[i] = ((Integer) gameNoList.get(i)).toString();
		}
		// replace the trailing ", " with the closing parenthesis
		sb.replace(sb.length() - 2, sb.length(), ")");

		// With three numbers, the replace above turns "gameNo IN (  ?, ?, ?, " into "gameNo IN (
		// ?, ?, ?)", which is passed with the three numbers as string arguments.
		Cursor c = db.query("HSPGame", COLUMS, sb.toString(), gameNos, null,
				null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				list = new ArrayList();

				do {
					HSPGame gameCache = loadData(c);
					list.add(gameCache);
				} while (c.moveToNext());
			}
			c.close();
		}

		// keep the order of the requested game numbers
		retList = new ArrayList();
		// Rows come back in database order, so each requested number is matched against them in
		// turn: a request of [7, 3] yields [7, 3]. A number with no row is skipped, a number
		// requested twice appears twice, and an empty list, never null, is returned when nothing
		// matches.
		if (list != null) {
			for (Iterator iterator = gameNoList.iterator(); iterator.hasNext();) {
				int gameNo = (Integer) iterator.next();
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					HSPGame gameCache = (HSPGame) iter.next();
					if (gameNo == gameCache.mGameNo) {
						retList.add(gameCache);
						break;
					}
				}
			}
		}
		HSPCacheManager.dbClose(db);
		return retList;
	}

	/**
	 * Returns every cached game, or null when the table is empty.
	 */
	public List selectAll() {
		List list = null;

		SQLiteDatabase db = sDbHelper.getReadableDatabase();

		Cursor c = db.query("HSPGame", COLUMS, null, null, null,
				null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				list = new ArrayList();

				do {
					HSPGame GameCache = loadData(c);
					list.add(GameCache);
				} while (c.moveToNext());
			}
			c.close();
		}
		HSPCacheManager.dbClose(db);
		return list;
	}
}
