/*
 * Keeps a per-member SQLite cache of game logs in the HSPGameLog table, reached through one lazily
 * created shared instance whose database helper comes from HSPCacheManager. Logs are written by
 * insert, read back by select in the order the caller asked for, and removed per game or all at
 * once. Dates are stored as whole seconds and turned back into milliseconds on load.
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
import java.util.List;

/**
 * GameLog Cache를 위한 sqlite
 */
final class HSPGameLogCache{
    private static final String TAG = "HSPGameLogCache";

    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    private static HSPGameLogCache sCache = null;
    private final SQLiteOpenHelper sDbHelper;
    private static String COLUMS[] ={"gameNo", "memberNo", "firstPlayedDate", "lastPlayedDate" };
    
    private HSPGameLogCache(Context context) {
		this.sDbHelper = HSPCacheManager.getDbHelper(context);
        Log.d(TAG, "HSPGameLogCache");
    }

    /**
     * 게임로그 접자자 Instance 반환
     * @param context
     */
	public static synchronized HSPGameLogCache getInstance(Context context){
        if (sCache == null){
        	sCache = new HSPGameLogCache(context);
            Log.d(TAG, "getInstance");
        }
        return sCache;
    }
	
	/**
	 * DB cursor에서 HSPGameLog
	 * @param cursor
	 */
	private HSPGameLog loadData(Cursor cursor){
    	// The caller must have the cursor on a row with the COLUMS columns.
    	HSPGameLog data = new HSPGameLog();

    	data.mGameNo = cursor.getInt(cursor.getColumnIndex("gameNo"));
    	long firstedDate = cursor.getInt(cursor.getColumnIndex("firstPlayedDate"));
    	// A stored 0 is treated as no date, leaving the field null.
    	if(firstedDate != 0) {
    		// Seconds back to milliseconds, e.g. 1500 becomes a Date at 1500000 ms.
    		data.mFirstPlayedDate = new Date(firstedDate * 1000);
    	}
    	long lastedDate = cursor.getInt(cursor.getColumnIndex("lastPlayedDate"));
    	if(lastedDate != 0) {
    		data.mLastPlayedDate = new Date(lastedDate * 1000);
    	}
        Log.d(TAG, "HSPGameLogCache: " + data.toString());
        return data;
    }
	
	/**
	 * contentValues로 저장을 위한 값 생성
	 * @param memberNo
	 * @param data
	 */
	private ContentValues makeContentValues(long memberNo, HSPGameLog data) {
		ContentValues contentValues = new ContentValues();
    	
    	contentValues.put("gameNo", data.getGameNo());
    	contentValues.put("memberNo", memberNo);
    	
    	// A null date puts no value in the column; integer division drops the milliseconds, so
    	// 1500999 ms is stored as 1500.
    	if(data.getFirstPlayedDate() != null) {
    		contentValues.put("firstPlayedDate", data.getFirstPlayedDate().getTime()/1000);
    	}
    	if(data.getLastPlayedDate() != null) {
    		contentValues.put("lastPlayedDate", data.getLastPlayedDate().getTime()/1000);
    	}
    	return contentValues;
	}
	
    /**
     * DB에 정보를 가지고 데이터 삭제수행
     * @param memberNo
     * @param gameNo
     * @return 삭제여부
     */
	public boolean delete(long memberNo, int gameNo) {
		boolean result = false;
		Log.d(TAG, "HSPGameLogCache Delete: " + memberNo + ":" + gameNo);
		
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
        result = ( 0 < db.delete("HSPGameLog", "memberNo=" + memberNo + " AND gameNo=" + gameNo, null));
        HSPCacheManager.dbClose(db);
        return result;
	}
	
	/**
	 * DB에 테이블에 모든데이터를 지움.
	 * @return 삭제여부
	 */
	public boolean deleteAll() {
		boolean result = false;
		Log.d(TAG, "HSPGameLogCache Delete All");
		
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
        result = ( 0 < db.delete("HSPGameLog", null, null));
        HSPCacheManager.dbClose(db);
        return result;
		
	}
	
	/**
	 * 로그데이터 저장수행
	 * @param memberNo
	 * @param datas 저장할 데이터
	 * @return 저장성공여부
	 */
	public boolean insert(long memberNo, List<HSPGameLog> datas) {
		boolean result = true;
		
		SQLiteDatabase db = sDbHelper.getWritableDatabase();
        db.beginTransaction();
        ContentValues contentValues;
			try{
				for (HSPGameLog data : datas) {
					contentValues = makeContentValues(memberNo, data);
					Log.d(TAG, "HSPGameLogCache insert: " + memberNo + ":" + data);
					// A failed row only sets result to false; the loop goes on and the rows that
					// did go in are still committed.
					if(db.insert("HSPGameLog", null, contentValues) < 0) {
						result = false;
						Log.w(TAG, "HSPGameLogCache insert error " + memberNo + ":" + data);
					}
				}
				// Reached only without an exception; otherwise endTransaction rolls back every row
				// of this call.
				db.setTransactionSuccessful();
			}catch(Exception e){
				Log.d(TAG, "HSPGameLogCache Insert error in transaction", e);
				result = false;
			}finally{
				db.endTransaction();
			}
		return result;
	}
	
	/**
	 * DB에서 해당멤버 gamel의 게임로그를 찾기 수행
	 * @param memeberNo
	 * @param gameNoList 
	 * @return 해당 조건으로 찾은 데이터(요청한 gameNo 순서), 하나도 없는경우 null 반환
	 */
	public List<HSPGameLog> select(long memeberNo, List gameNoList) {
        List<HSPGameLog> datas = null;
        
        Log.d(TAG, "HSPGameLogCache select: " + memeberNo + ":" + gameNoList);
               
        SQLiteDatabase db = null;
        
        db = sDbHelper.getReadableDatabase();
        //쿼리문 작성 수행
		StringBuilder where = new StringBuilder("memberNo=" + memeberNo + " AND gameNo IN (  ");
		// Game numbers go in as bound arguments, one "?" each; every element must be an Integer or
		// the cast throws.
		String whereArgs[] = new String[gameNoList.size()];
		for(int i =0; i< gameNoList.size(); i++) {
			where.append("?, ");
			int gameNo = ((Integer)gameNoList.get(i));
			whereArgs[i] = String.valueOf(gameNo);
		}
		//마지막 ", " 삭제후 닫는괄호 삽입
		where.replace(where.length() - 2, where.length(), ")");
		
        Cursor cursor = db.query("HSPGameLog", COLUMS, where.toString(), whereArgs, null, null, null);
        
        if(cursor != null) {
        	if(cursor.moveToFirst()) {
        		// Stays null when no row matches, which callers read as a complete miss.
        		datas = new ArrayList<HSPGameLog>();
        		do{
        			datas.add(loadData(cursor));
        		}while (cursor.moveToNext());
        	}
        	cursor.close();
        }
        //요청한 gameNo 순서대로 결과를 정렬
        if(datas != null) {
        	List<HSPGameLog> retDatas = new ArrayList<HSPGameLog>();
        	// Games with no row are skipped, so the result can be shorter than the request; a
        	// repeated game number adds the same entry again, and only the first row with a
        	// matching gameNo is taken.
        	for(int gameNo : (List<Integer>)gameNoList) {
        		for(HSPGameLog data : datas) {
        			if(gameNo == data.mGameNo) {
        				retDatas.add(data);
        				break;
        			}
        		}
        	}
        	datas = retDatas;
        }
        HSPCacheManager.dbClose(db);
        return datas;
    }
}
