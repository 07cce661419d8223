/*
 * Stores detailed member profiles in an SQLite table named "HSPDetailedProfile" with one row per
 * memberNo, through a single shared instance. loadData and makeContentValues translate between a
 * table row and an HSPDetailedProfile, and the public methods build on them. Each public method
 * opens a database from the shared helper, runs one statement and closes it again through
 * HSPCacheManager.dbClose, so no connection is held between calls.
 */
package com.ixrorio.hsp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.HSPDetailedProfile.HSPGender;
import com.ixrorio.hsp.HSPDetailedProfile.HSPRelationType;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HSPDetailedProfile의 DB캐쉬정책담당. <br> 
 */
final class HSPDetailedProfileCache {

    private static final String TAG = "HSPDetailedProfileCache";
    private static HSPDetailedProfileCache sCache = null;
    private final SQLiteOpenHelper sDbHelper;
    /**
     * Columns read by select and selectAll; their order does not matter because loadData looks
     * each one up by name.
     */
    private static String [] COLUMS = {
    		"memberNo",
    		"isAdmin",
    		"relationTypeFromMe",
    		"relationTypeToMe",
    		"isNicknameChanged",
    		"age",
    		"gender",
    		"todayWords",
    		"exposeAge",
    		"exposeGender",
    		"gameUserData",
    		"phoneNo"
    		};
    
    private HSPDetailedProfileCache(Context context) {
    	sDbHelper = HSPCacheManager.getDbHelper(context); 
    	Log.d(TAG,  "HSPDetailedProfileCache");    	
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass. The synchronized keyword keeps two first callers from each
     * building an instance.
     */
    public static synchronized HSPDetailedProfileCache getInstance( Context context){
    	if ( sCache == null) {
    		sCache = new HSPDetailedProfileCache( context );
    		Log.d(TAG,  "getInstance");    	
    	}
    	
    	return sCache;
    }

    /**
     * cursor의 현재 로우에서 데이터를 로드하여 프로필 객체로 반환한다.
     * @param cursor
     *           cursor객체
     * @return 로드된 프로필
     */    
    private HSPDetailedProfile loadData( Cursor cursor ) {
    	
    	HSPDetailedProfile profile = new HSPDetailedProfile();
    	// Boolean columns are treated as true only when the stored int is exactly 1, matching the
    	// true/false values makeContentValues writes.
    	profile.mMemberNo = cursor.getLong(cursor.getColumnIndex("memberNo"));
    	profile.mIsAdmin =cursor.getInt(cursor.getColumnIndex("isAdmin")) == 1 ? true : false;
    	profile.mRelationTypeFromMe = HSPCacheManager.getRelationType(cursor.getInt(cursor.getColumnIndex("relationTypeFromMe")));
    	profile.mRelationTypeToMe =  HSPCacheManager.getRelationType(cursor.getInt(cursor.getColumnIndex("relationTypeToMe")));
    	profile.mIsNicknameChanged = cursor.getInt(cursor.getColumnIndex("isNicknameChanged")) == 1 ? true : false;
    	profile.mAge = cursor.getInt(cursor.getColumnIndex("age"));    	
    	// The comparison ignores case, so a stored "m" also gives MALE. A null or unrecognised
    	// value falls through to UNKNOWN, because equalsIgnoreCase returns false for null.
    	if ( HSPGender.HSP_GENDER_MALE.getValue().equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("gender")))) {
    		profile.mGender = HSPGender.HSP_GENDER_MALE;
    	} else if  ( HSPGender.HSP_GENDER_FEMALE.getValue().equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("gender"))) ) {
    		profile.mGender = HSPGender.HSP_GENDER_FEMALE;
    	} else {
    		profile.mGender = HSPGender.HSP_GENDER_UNKNOWN;
    	}
    	profile.mTodayWords = cursor.getString(cursor.getColumnIndex("todayWords"));
    	profile.mExposeAge = cursor.getInt(cursor.getColumnIndex("exposeAge")) == 1 ? true : false;
    	profile.mExposeGender= cursor.getInt(cursor.getColumnIndex("exposeGender")) == 1 ? true : false;
    	profile.mGameUserData = cursor.getString(cursor.getColumnIndex("gameUserData"));
    	profile.mPhoneNo = cursor.getString(cursor.getColumnIndex("phoneNo"));
    	// The table has no columns for played games, punishments or IDP IDs, so these start empty
    	// rather than null. A loaded profile then reports 0 punishments, a null IDP ID and an
    	// exposed IDP ID instead of failing on a null map.
    	profile.mPlayedGameNoList = new ArrayList();
    	profile.mPunishmentInfoMap = new HashMap();
    	profile.mIDPInfoMap = new HashMap();
    	Log.d(TAG,  "HSPDetailedProfileCache: " + profile.toString());  
    	
    	return profile;
    }
    
    /**
     * ContentValues에 데이터를 설정하다.
     * @param profile  
     *            데이터
     * @return  ContentValues 객체
     */    
    private ContentValues makeContentValues( HSPDetailedProfile profile  ) {
    	ContentValues values = new ContentValues();
    	
    	values.put("memberNo", profile.mMemberNo);
    	// Boolean values go in as true/false, which loadData reads back as 1 for true.
    	values.put("isAdmin", profile.isAdmin());
    	values.put("relationTypeFromMe", profile.mRelationTypeFromMe.getValue());
    	values.put("relationTypeToMe", profile.mRelationTypeToMe.getValue());
    	values.put("isNicknameChanged", profile.isNicknameChanged());
    	// getAge and getGender are used rather than the fields. For another member whose age is
    	// hidden, the stored age is -1, and a hidden gender is stored as UNKNOWN's value.
    	values.put("age", profile.getAge());
    	values.put("gender", profile.getGender().getValue());
    	// Null strings are left out of the values entirely rather than put as null.
    	if ( profile.getTodayWords() != null )
    		values.put("todayWords", profile.getTodayWords());
    	values.put("exposeAge", profile.isAgeExposed());
    	values.put("exposeGender", profile.isGenderExposed());
    	if ( profile.getGameUserData() != null) 
    		values.put("gameUserData", profile.getGameUserData());
    	if ( profile.mPhoneNo != null) 
    		values.put("phoneNo", profile.mPhoneNo);
    	
    	return values;
    }
    
    /** 
     * 데이터 삭제한다.
     *
     * @param memberNo
     *            사용자 회원번호
     * @return true 삭제 성공: 적어도 한개이상 데이터가 삭제 되었을때 true, 실패 false
     */
    public boolean delete(Long memberNo) {
    	Log.d(TAG, "HSPDetailedProfileCache Delete: " + memberNo);
    	
    	SQLiteDatabase db = sDbHelper.getWritableDatabase();
    	// The member number is written straight into the where clause. A null Long gives
    	// "memberNo=null", which matches no row, so the method returns false.
    	boolean ret = db.delete("HSPDetailedProfile", "memberNo=" + memberNo, null) > 0;
    	HSPCacheManager.dbClose( db );
    	return ret;
    }

    /** 
     * 모든 데이터 삭제한다.
     *
     * @return true 삭제 성공: 적어도 한개이상 데이터가 삭제 되었을때 true, 실패 false
     */
    public boolean deleteAll() {
    	Log.d(TAG, "HSPDetailedProfileCache Delete All");
    	
    	SQLiteDatabase db = sDbHelper.getWritableDatabase();
    	// A null where clause removes every row. The result is false when the table was already
    	// empty.
    	boolean ret = db.delete("HSPDetailedProfile", null, null) > 0;
    	HSPCacheManager.dbClose( db );
    	return ret;
    }

    /**
     * 캐쉬에 데이터를 삽입한다.
     * @param profile 
     *            프로필 정보
     * @return 삽입된 로우와 연관된 ID번호, 오류가 발생시 -1
     * 
     */    
    public long insert( HSPDetailedProfile profile ) {
    	Log.d(TAG, "HSPDetailedProfileCache Insert: " + profile.toString());
    	
    	SQLiteDatabase db = sDbHelper.getWritableDatabase();
    	// Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails, for example
    	// on a constraint violation.
    	long ret = db.insert( "HSPDetailedProfile", null,  makeContentValues(profile));
    	HSPCacheManager.dbClose( db );
    	
    	return ret;
    }

    /** 
     * 데이터 검색한다.
     *
     * @param memberNo
     *            사용자 회원번호
     * @return 프로필 정보, 없으면 null
     */
    public HSPDetailedProfile select( long memberNo ) {
    	Log.d(TAG, "HSPDetailedProfileCache select: " + memberNo);
    	
    	HSPDetailedProfile profile = null;
    	
    	SQLiteDatabase db = sDbHelper.getReadableDatabase();
        Cursor cursor = db.query( "HSPDetailedProfile", 
        		                                  COLUMS,
        		                                  "memberNo=" + memberNo, null, null, null, null);
        if (cursor != null) {
        	// Only the first matching row is used if more than one row shares the memberNo.
        	if ( cursor.moveToFirst() ) {
        		profile = this.loadData(cursor);
        	}
        	cursor.close();
        }
    	HSPCacheManager.dbClose( db );
    	
    	return profile;
    }
    
    /** 
     * 모든 데이터 검색한다.
     *
     * @return 프로필 정보 리스트, 없으면 null
     */
    public List selectAll() {
    	Log.d(TAG, "HSPDetailedProfileCache selectAll ");
    	
    	// Stays null when the table has no rows, so callers get null rather than an empty list.
    	List list = null;
    	
    	SQLiteDatabase db = sDbHelper.getReadableDatabase();
        Cursor cursor = db.query( "HSPDetailedProfile", 
        		                                  COLUMS, 
        		                                  null, null, null, null, null);
       
        if (cursor != null) {
        	if ( cursor.moveToFirst() ) {
        		list = new ArrayList();
        		do {
        			list.add( this.loadData(cursor) );
        		} while (cursor.moveToNext() );
        	}
        	cursor.close();
        }
    	HSPCacheManager.dbClose( db );
    	
    	return list;
    }
    
    /** 
     * 데이터 갱신한다.
     *
     * @param friendNo
     *            Friend회원번호 
     * @param relationType
     *            관계
     * @return 적어도 한개이상 로우가 갱신 되었을때 true, 아니면 false
     * 
     */
    public boolean update( long friendNo, HSPRelationType relationType ) {
    	Log.d(TAG, "HSPDetailedProfileCache Update: " + friendNo + ":" + relationType.getValue());
    	
    	SQLiteDatabase db = sDbHelper.getWritableDatabase();
    	ContentValues values = new ContentValues();
	    // Only relationTypeFromMe is changed, and every other column of the friend's row keeps its
	    // cached value. No row is created if the friend is not cached, and the method then returns
	    // false.
	    values.put("relationTypeFromMe", relationType.getValue());
	    boolean ret = db.update( "HSPDetailedProfile", values, "memberNo=" + friendNo, null) > 0;
    	HSPCacheManager.dbClose( db );
    	
    	return ret;
    }
}
