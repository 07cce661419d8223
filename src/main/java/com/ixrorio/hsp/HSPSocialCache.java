/*
 * Caches member numbers by relation type in the HSPSocial SQLite table. One shared instance is
 * created by the first getInstance call and borrows its open helper from HSPCacheManager. Each
 * public method opens a database, runs one query or write, and most then hand the database to
 * HSPCacheManager.dbClose. Inserts build rows through makeContentValues, and lookups read back
 * only the memberNo column. Deletes narrow rows by member number, by relation type or by both.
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

final class HSPSocialCache {
	private static final String TAG = "HSPSocialCache";
	/**
	 * Set once by getInstance and kept for the life of the process; only the synchronized
	 * getInstance guards it.
	 */
	private static HSPSocialCache sCache = null;

	/**
	 * Obtained from HSPCacheManager rather than created here; every query and write goes through
	 * it.
	 */
	private final SQLiteOpenHelper sDbHelper;

	private HSPSocialCache(Context context) {
		super();
		sDbHelper = HSPCacheManager.getDbHelper(context);
		Log.d(TAG, "HSPSocialCache");
	}
	
	/**
	 * Projection used by select and both selectList methods. Only memberNo is read back, by name,
	 * so the column order does not matter.
	 */
	private static String[] COLUMS = { "memberNo", "relationType" };

	/**
	 * HSPSocialCache의 인스턴스를 리턴합니다.
	 * 
	 * @return HSPSocialCache의 인스턴스
	 */  
	public static synchronized HSPSocialCache getInstance(Context ctx) {
		// Only the first caller's context is used; once the instance exists, later contexts are
		// ignored.
		if (sCache == null) {
			sCache = new HSPSocialCache(ctx);
			Log.d(TAG, "getInstance");
		}
		return sCache;
	}

	/**
	 *  CacheData put
	 * @param id 회원번호
	 * @param relationType 관계 유형
	 * @return 저장할 ContentValues
	 */
	private ContentValues makeContentValues(long id, HSPDetailedProfile.HSPRelationType relationType) {
		ContentValues values = new ContentValues();
		values.put("memberNo", id);
		values.put("relationType", relationType.getValue());
		return values;
	}

	/**
	 * 캐시 데이타를 삭제합니다.(id가 "memberNo"인 것의 데이타를 삭제함)
	 * 
	 * @param id
	 *            - 캐시 데이터 아이템 id
	 * @return boolean, 삭제 성공여부
	 */
	public boolean delete(long id, HSPDetailedProfile.HSPRelationType relationType) {
		Log.d(TAG, "HSPSocialCache Delete: " + id + ":" + relationType);

		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		// Matches on both member and relation, so other relation rows of the same member stay. A
		// result of false means no row matched.
		boolean isSuccress = db.delete("HSPSocial", "memberNo=" + id + " and relationType=" + relationType.getValue(),
				null) > 0;
		HSPCacheManager.dbClose(db);
		return isSuccress;

	}
	/**
	 * 캐시 데이타를 해당하는 RelationType 삭제합니다.
	 * @param relationType 관계 유형
	 * @return boolean 삭제 성공여부
	 */
	public boolean delete(HSPDetailedProfile.HSPRelationType relationType) {
		Log.d(TAG, "HSPSocialCache Delete: " + relationType);
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		// Clears every member cached under this relation type and leaves other relation types
		// intact.
		boolean isSuccress = db.delete("HSPSocial", "relationType=" + relationType.getValue(), null) > 0;
		HSPCacheManager.dbClose(db);
		return isSuccress;
	}
	/**
	 * 캐시 데이타를 삭제합니다.(memberNo에 해당하는 데이타를 모두 삭제함)
	 * 
	 * @param memberNo
	 *            - 회원번호
	 * @return boolean, 삭제 성공여부
	 */
	public boolean delete(Long memberNo) {
		Log.d(TAG, "HSPSocialCache Delete: " + memberNo);
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		// Drops the member's rows under every relation type.
		boolean isSuccress = db.delete("HSPSocial", "memberNo=" + memberNo, null) > 0;
		HSPCacheManager.dbClose(db);
		return isSuccress;
	}
	
	public boolean delete(List memberNos, HSPDetailedProfile.HSPRelationType relationType) {
		Log.d(TAG, "HSPSocialCache Delete: " + memberNos + ":" + relationType);

		SQLiteDatabase db = sDbHelper.getReadableDatabase();

		// 회원번호마다 하나씩 삭제한다.
		Iterator iters = memberNos.iterator();
		// Each member goes through the single-row delete, which opens and closes its own database.
		// A member with no matching row is only logged, and the method returns true regardless.
		while ( iters.hasNext() ) {
			// Elements must be non-null Long values; anything else throws during the cast or
			// unboxing.
			long memberNo = (Long)iters.next();
			if (!delete(memberNo, relationType)) {
				Log.d(TAG, "HSPSocialCache Delete faile: " + memberNos);
			}
		}

		HSPCacheManager.dbClose(db);

		return true;
	}	
	
	/**
	 * 캐시 데이타를 모두 삭제합니다.
	 * 
	 * @return boolean, 삭제 성공여부
	 */
	public boolean deleteAll() {
		Log.d(TAG, "HSPSocialCache Delete All");
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		// A null where clause deletes every row; an already empty table returns false.
		boolean isSuccress = db.delete("HSPSocial", null, null) > 0;
		HSPCacheManager.dbClose(db);
		return isSuccress;
	}

	/**
	 * 캐시 아이템을 넣는다.
	 * 
	 * @param id
	 *            - 회원번호
	 * @param relationType
	 *            - 관계 유형
	 * @return long, 삽입된 row id
	 */
	public long insert(long id, HSPDetailedProfile.HSPRelationType relationType) {
		Log.d(TAG, "HSPSocialCache Insert: " + id + ":" + relationType.getValue());
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected.
		long _id = db.insert("HSPSocial", null, makeContentValues(id, relationType));
		HSPCacheManager.dbClose(db);
		return _id;
	}

	public boolean insert(List memberNos, HSPDetailedProfile.HSPRelationType relationType) {
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
		boolean isSuccress = true;
		// The whole batch runs in one transaction so its rows commit together.
		db.beginTransaction();
		try {
			Iterator iters = memberNos.iterator();
			while ( iters.hasNext() ) {
				long memberNo = (Long)iters.next();
                ContentValues value = makeContentValues(memberNo, relationType);
                Log.d(TAG, "HSPSocialCache insert: " + memberNo + ":" + relationType.getValue());
                // A rejected row only clears the flag. The loop goes on and the transaction is
                // still marked successful, so the accepted rows commit while the method returns
                // false.
                if (db.insert("HSPSocial", null, value) < 0) {
                    Log.w(TAG, "HSPSocialCache insert error " + memberNo + ":" + relationType.getValue());
                    isSuccress = false;
                }
            }
			db.setTransactionSuccessful();
		} catch (Exception se) {
			isSuccress = false;
			Log.d(TAG, "HSPSocialCache Insert error in transaction", se);
		} finally {
			db.endTransaction();
		}

		return isSuccress;
	}

	/**
	 * 캐시 데이타를 얻는다.
	 * 
	 * @param memberNo
	 *            - 회원번호
	 * 
	 * @return long, 해당 회원번호, 없으면 -1
	 */
	public long select(long memberNo, HSPDetailedProfile.HSPRelationType relationType) {
		Log.d(TAG, "HSPSocialCache select: " + memberNo + ":" + relationType.getValue());
		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		String selection = "memberNo=" + memberNo + " and relationType=" + relationType.getValue();
		Cursor c = db.query("HSPSocial", COLUMS, selection, null, null, null, null);
		// Stays -1 when no row matches. On a match the stored memberNo equals the argument, so the
		// result works as an existence check.
		long relationMember = -1;
		if (c != null) {
			if (c.moveToFirst()) {
				relationMember = c.getLong(c.getColumnIndex("memberNo"));
			}
			c.close();
		}
		HSPCacheManager.dbClose(db);
		return relationMember;
	}
	
	/**
	 * relationType과 ROWID 범위에 해당하는 "memberNo" 리스트를 얻는다.
	 * 
	 * @return List, "memberNo" 필드명의 값 리스트, 없으면 null
	 */
	public List selectList(int fromRowId,int toRowId, HSPDetailedProfile.HSPRelationType relationType) {
		Log.d(TAG, "HSPSocialCache select: " + fromRowId + ":" +toRowId+":"+ relationType.getValue());

		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		// ROWID BETWEEN includes both ends, so 1 and 10 cover up to ten rows. Rows outside the
		// relation type or removed by deletes leave fewer.
		String selection = "relationType=" + relationType.getValue() + " AND ROWID BETWEEN " + fromRowId + " AND " + toRowId ;
		Cursor c = db.query("HSPSocial", COLUMS, selection, null, null, null, null);
		// Stays null when the cursor has no rows, so callers get null rather than an empty list.
		List memberNos = null;
		if (c != null) {
			if (c.moveToFirst()) {
				memberNos = new ArrayList();
				do {
					memberNos.add(c.getLong(c.getColumnIndex("memberNo")));
				} while (c.moveToNext());
			}
			c.close();
		}
		HSPCacheManager.dbClose(db);
		return memberNos;
	}
	/**
	 * relationType에 해당하는 "memberNo" 리스트를 얻는다. 없으면 null
	 */
	public List selectList(long memberNo, HSPDetailedProfile.HSPRelationType relationType) {
		Log.d(TAG, "HSPSocialCache select: " + memberNo + ":" + relationType.getValue());

		SQLiteDatabase db = sDbHelper.getReadableDatabase();
		// memberNo plays no part in the filter; every member under the relation type is returned.
		String selection = "relationType=" + relationType.getValue();
		Cursor c = db.query("HSPSocial", COLUMS, selection, null, null, null, null);
		List memberNos = null;
		if (c != null) {
			if (c.moveToFirst()) {
				memberNos = new ArrayList();
				do {
					memberNos.add(c.getLong(c.getColumnIndex("memberNo")));
				} while (c.moveToNext());
			}
			c.close();
		}
		HSPCacheManager.dbClose(db);
		return memberNos;
	}

}
