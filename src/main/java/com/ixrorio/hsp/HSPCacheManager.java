/*
 * Keeps the SDK's local SQLite cache. getDbHelper lazily creates one shared helper, which defines
 * eleven tables for profiles, games, rankings, achievements and social data. useCache and
 * useCacheData read the server-supplied TTL to decide whether the cache is enabled and whether a
 * stored timestamp is still fresh. checkMemberNoCanged runs on the thread pool: it compares the
 * member number saved in preferences with the current one, saves the new one, and calls
 * truncateAllTables only when a previous member existed. The static synchronized methods share the
 * class lock, so helper creation, closing and truncation never overlap.
 */
package com.ixrorio.hsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.HSPDetailedProfile.HSPIDPCode;
import com.ixrorio.hsp.HSPDetailedProfile.HSPPunishmentType;
import com.ixrorio.hsp.HSPDetailedProfile.HSPRelationType;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

/**
 * @brief 캐시 매니저
 */
public final class HSPCacheManager {
	
	private static final String TAG = "HSPCacheManager";
	/**
	 * Created by the first getDbHelper call that has a non-null context, and never reset in this
	 * class; guarded by the class lock.
	 */
	private static SQLiteOpenHelper sDbHelper = null;
	private HSPCacheManager() {
	}

	/**
	 * 유저가 바뀌었는지 확인하고 바뀌었다면 모든 트러케이트한다.
	 */
	static final void checkMemberNoCanged() {
		// Passed to useCacheData, which compares it with its own clock reading, so the gap is
		// about 0 seconds. The check therefore passes for a TTL of -1 or any positive TTL: with a
		// TTL of 60, 60 > 0 is true. A TTL of 0 fails, and a TTL of -5 fails because -5 > 0 is
		// false.
		long now = System.currentTimeMillis();
		// 결과를 캐시에 사용할지 여부를 확인한다. - 영향이 있으므로 캐시 설정이 있을때만 행동한다.
		if (useCacheData(now)) {
			/**
			 * 체크용이므로 쓰리드를 하나 생성해서, 쓰리드풀에 넘겨버린다.
			 */
			HSPThreadPoolManager.execute(new Runnable() {
				@Override
				public void run() {
					// Runs on a pool thread, so the caller never waits on preferences or table
					// deletes.
					try {
						// 멤버번호 확인용
						final SharedPreferences pref = PreferenceUtil.getPreferences();
						// 이전에 접속한 멤버번호를 받아낸다.
						long prevMemberNo = pref.getLong("memberNo", 0);
						// 다르다면...?
						if (prevMemberNo != HSPCore.getInstance().getMemberNo()) {
							// A missing "memberNo" key reads as 0, so the first login on a device
							// also lands here, but it only records the number.
							Log.d(TAG, "All tables truncate!!!");
							
							// The new number is committed synchronously before truncating, so the
							// next check sees this member even if the deletes stop partway.
							SharedPreferences.Editor preEdit = pref.edit();
							if (preEdit != null) {
								// 멤버번호를 다시 지정하고
								preEdit.putLong("memberNo", HSPCore.getInstance().getMemberNo());
								// 커밋해 놓고!
								preEdit.commit();
							}
							// 이전 회원이 있을때만 트러케이트 한다.
							if (prevMemberNo != 0) {
								// Synchronized on the class, so it waits for any getDbHelper or
								// dbClose call that is in progress.
								HSPCacheManager.truncateAllTables();
							}
						}
					} catch (Exception e) {
						// Any failure is logged and dropped; nothing retries the check until
						// checkMemberNoCanged is called again.
						Log.e(TAG,e.toString(),e);
					}
				}
			});
		}
	}
	/**
	 * DB Close를 한다.
	 * @param db
	 */
	static final synchronized void dbClose(SQLiteDatabase db) {
		// 확인용
		if(null!=db && db.isOpen()) {
			// in memory 에서는 닫지 않음 
			if (!db.getPath().equals(":memory:")) {
				// An in-memory SQLite database loses its contents when it is closed, so only
				// file-backed databases reach this close.
				Log.d(TAG, "DB Close!! " +db.getPath()+":"+ db.getVersion());
				db.close();
			}
		}
	}

	/**
	 * 정적 데이터베이스 핼퍼의 핸들을 반환한다.
	 * @param context
	 * @return SQLiteOpenHelper 핸들, context 가 null 이면 null.
	 * 이곳에서 반환된 데이터베이스 핼퍼는 정적변수로 사용한다.
	 */
	static final synchronized SQLiteOpenHelper getDbHelper(final Context context) {
		// Stays null when context is null, and no helper is created in that case.
		SQLiteOpenHelper helper = null;
		if(null==context) {
			Log.d(TAG, "DatabaseHelper context is null");
		} else {
			if(null==sDbHelper) {
				Log.d(TAG, "DatabaseHelper create!!");
				// Only the context from the first successful call is kept; contexts passed to
				// later calls are ignored once the helper exists.
				sDbHelper = new DatabaseHelper(context);
			}
			helper=sDbHelper;
		}
		// Every caller with a non-null context gets the same instance.
		return helper;
	}
	/**
	 * 스트링을 idp type 으로 원해준다.
	 */
	static final HSPIDPCode getIdpCode(String value)
	{
		// Matches value against the Twitter and Facebook names, ignoring case. Any other string,
		// or null, returns null because equalsIgnoreCase(null) is false.
		HSPIDPCode type = null;
		if (HSPIDPCode.HSP_IDP_TWITTER.getName().equalsIgnoreCase(value)) {
			type = HSPIDPCode.HSP_IDP_TWITTER;
		} else if (HSPIDPCode.HSP_IDP_FACEBOOK.getName().equalsIgnoreCase(value)) {
			type = HSPIDPCode.HSP_IDP_FACEBOOK;
		}
		return type;
	}
	/**
	 * 스트링을 PunishmentType 으로 원해준다.
	 */
	static final HSPPunishmentType getPunishmentType(String value)
	{
		// Same matching as getIdpCode, but on getValue(); any value other than the two punishment
		// types returns null.
		HSPPunishmentType type = null;
		if (HSPPunishmentType.HSP_PUNISHTYPE_TODAYWORDS.getValue().equalsIgnoreCase(value)) {
			type = HSPPunishmentType.HSP_PUNISHTYPE_TODAYWORDS;
		} else if (HSPPunishmentType.HSP_PUNISHTYPE_PROFILEIMAGE.getValue().equalsIgnoreCase(value)) {
			type = HSPPunishmentType.HSP_PUNISHTYPE_PROFILEIMAGE;
		}
		return type;
	}
	/**
	 * 정수값을 [HSPRelationType]으로 바꿔준다.
	 */
	static final HSPRelationType getRelationType(int rtv)
	{
		// Defaults to NONE, so an int that matches none of the three values maps to NONE rather
		// than null.
		HSPRelationType rType = HSPRelationType.HSP_RELATIONTYPE_NONE;
		if (rtv == HSPRelationType.HSP_RELATIONTYPE_NONE.getValue()) {
			rType = HSPRelationType.HSP_RELATIONTYPE_NONE;
		} else if (rtv == HSPRelationType.HSP_RELATIONTYPE_FOLLOW.getValue()) {
			rType = HSPRelationType.HSP_RELATIONTYPE_FOLLOW;
		}  else if (rtv == HSPRelationType.HSP_RELATIONTYPE_BLOCK.getValue()) {
			rType = HSPRelationType.HSP_RELATIONTYPE_BLOCK;
		}
		return rType;
	}
	/**
	 * DB모든 트러케이트
	 */
	public static final  synchronized void truncateAllTables()  {
		// Clears the in-memory profile singleton first, so later reads reload it instead of
		// serving data from the old member. The child caches are emptied before
		// HSPDetailedProfileCache and HSPProfileCache, whose tables the others reference.
		try {
			// 마이 프로파일은 자체 인스턴스를 가지고 있으므로 초기화 한다.
			// 초기화된 후에는 데이터가 없으므로 새로 로드하게 된다.
			HSPMyProfile.getInstance().clearInstance();
			
			// 트러케이트
			HSPSocialCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPAchievedCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPAchievementCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPRankingInfoCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPGameLogCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPGameCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPPunishmentCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPIdpInfoCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPPlayedGameNoCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 아이템과 자식 테이블들 트러케이트
			HSPDetailedProfileCache.getInstance(ResourceUtil.getContext()).deleteAll();
			// 트러케이트
			HSPProfileCache.getInstance(ResourceUtil.getContext()).deleteAll();
		} catch (Exception e) {
			// All deletes share one try block, so an exception skips every cache after the one
			// that threw.
			Log.e(TAG,e.toString(),e);
		}
	}

	final static boolean useCache()
	{
		// A TTL of 0 turns caching off; any other value, including -1, turns it on.
		return LncInfoManager.getCacheTTLTime() != 0;
	}

	final static boolean useCacheData (final long millwitToCompare)
	{
		// The TTL is in seconds: 0 means never use cached data, -1 means it never expires, and any
		// other value means data younger than the TTL may be used.
		boolean useData = false;
		final int cacheTTLTimeSec = LncInfoManager.getCacheTTLTime();
		Log.d(TAG, "cacheTTLTimeSec :: "+cacheTTLTimeSec);
		if (cacheTTLTimeSec != 0)
		{
			if (cacheTTLTimeSec == -1)
			{
				useData = true;
			}
			else
			{
				final long now = System.currentTimeMillis();
				// Integer division truncates the gap. With a TTL of 300, a timestamp 299999 ms old
				// gives 299, so 300 > 299 and the data is used; at 300000 ms the gap is 300 and it
				// is not. A timestamp in the future gives a negative gap and counts as fresh.
				long diffSecond = (now - millwitToCompare) / 1000;
				if (cacheTTLTimeSec > diffSecond)
				{
					useData = true;
				}
			}
		}
		return useData;
	}
	/**
	 * 헬퍼는 밖에서 핸들링한다.
	 */
	private static final class DatabaseHelper extends SQLiteOpenHelper {
		
		public DatabaseHelper(final Context context) {
			// Version 1; raising this number makes SQLiteOpenHelper call onUpgrade on existing
			// installs.
			super(context, CacheInfo.CACHE_DB_NAME, null, 1);
		}
		@Override
		public void onCreate(final SQLiteDatabase db) {
			Log.d(TAG, "Table Create");
			// The memberNo column is UNIQUE with ON CONFLICT REPLACE, so inserting a known member
			// overwrites that member's row instead of failing.
			db.execSQL(""
					+"  CREATE TABLE [HSPProfile] ("
					+"   [memberNo] BIGINT NOT NULL ON CONFLICT REPLACE UNIQUE ON CONFLICT REPLACE,"
					+"  [isValid] BOOL DEFAULT (0), "
					+"   [nickname] VARCHAR(50), "
					+"   [exposeOnline] BOOL DEFAULT (0), "
					+"   [lastLoginDate] DATETIME, "
					+"   [recentPlayedGameNo] INTEGER, "
					+"   [reservedData] VARCHAR(500), "
					+"   [modifiedDate] DATETIME DEFAULT (CURRENT_TIMESTAMP))"
					+""
			);
			// At most one detailed row per member; a NULL memberNo fails rather than being
			// replaced.
			db.execSQL(""
					+"CREATE TABLE [HSPDetailedProfile] ("
					+"   [memberNo] BIGINT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE REFERENCES [HSPProfile]([memberNo]) ON DELETE CASCADE ON UPDATE CASCADE, "
					+"   [isAdmin] BOOL DEFAULT (0), "
					+"   [relationTypeFromMe] TINYINT, "
					+"   [relationTypeToMe] TINYINT, "
					+"   [isNicknameChanged] BOOL, "
					+"   [age] SMALLINT, "
					+"   [gender] VARCHAR(2), "
					+"   [todayWords] NVARCHAR(50), "
					+"   [exposeAge] BOOL, "
					+"   [exposeGender] BOOL, "
					+"   [gameUserData] VARCHAR(3000), "
					+"   [phoneNo] VARCHAR(20), "
					+"   [modifiedDate] DATETIME DEFAULT (CURRENT_TIMESTAMP))"
					+""
					);
			// Each (memberNo, gameNo) pair is stored once; inserting the pair again replaces the
			// row.
			db.execSQL(""
					+"CREATE TABLE [HSPPlayedGameNo] ("
					+"   [memberNo] BIGINT NOT NULL ON CONFLICT FAIL REFERENCES [HSPProfile]([memberNo]) ON DELETE CASCADE ON UPDATE CASCADE, "
					+"   [gameNo] INT NOT NULL ON CONFLICT FAIL, "
					+"   UNIQUE([memberNo], [gameNo]) ON CONFLICT REPLACE)"
					+""
					);
			db.execSQL(""
					+"CREATE TABLE [HSPIdpInfo] ("
					+"   [memberNo] BIGINT NOT NULL ON CONFLICT FAIL REFERENCES [HSPProfile]([memberNo]) ON DELETE CASCADE ON UPDATE CASCADE, "
					+"   [idpCode] VARCHAR(20) NOT NULL ON CONFLICT FAIL, "
					+"   [idpId] VARCHAR(50), "
					+"   [isExpose] BOOL, "
					+"   UNIQUE([memberNo], [idpCode]) ON CONFLICT REPLACE)"
					+""
					);
			db.execSQL(""
					+"CREATE TABLE [HSPPunishment] ("
					+"   [memberNo] BIGINT NOT NULL ON CONFLICT FAIL REFERENCES [HSPProfile]([memberNo]) ON DELETE CASCADE ON UPDATE CASCADE, "
					+"   [type] VARCHAR(20) NOT NULL ON CONFLICT FAIL, "
					+"   [count] SMALLINT, "
					+"   [endDate] DATETIME, "
					+"   UNIQUE([memberNo], [type]) ON CONFLICT REPLACE)"
					+""
					);
			db.execSQL(""
					+"CREATE TABLE [HSPGame] ("
					+"   [gameNo] INT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE, "
					+"   [gameId] VARCHAR(20), "
					+"   [name] VARCHAR(50), "
					+"   [iconURL] VARCHAR(100), "
					+"   [statusCode] VARCHAR(10), "
					+"   [adminMemberNo] BIGINT, "
					+"   [redirectionURL] VARCHAR(100), "
					+"   [bundleId] VARCHAR(50), "
					+"   [customURL] VARCHAR(100), "
					+"   [marketURL] VARCHAR(100), "
					+"   [modifiedDate] DATETIME DEFAULT (CURRENT_TIMESTAMP))"
					+""
					);
			// Keyed by the (gameNo, memberNo) pair and, unlike the member tables above, it
			// declares no reference to HSPProfile.
			db.execSQL(""
					+"CREATE TABLE [HSPGameLog] ("
					+"   [gameNo] INT NOT NULL ON CONFLICT FAIL, "
					+"   [memberNo] BIGINT NOT NULL ON CONFLICT FAIL, "
					+"   [firstPlayedDate] DATETIME, "
					+"   [lastPlayedDate] DATETIME, "
					+"   [modifiedDate] DATETIME DEFAULT (CURRENT_TIMESTAMP), "
					+"   UNIQUE([gameNo], [memberNo]) ON CONFLICT REPLACE)"
					+""
					);
			// One row per (factor, period, gameNo) combination.
			db.execSQL(""
					+"CREATE TABLE [HSPRanking] ("
					+"   [factor] INT NOT NULL ON CONFLICT FAIL, "
					+"   [period] TINYINT NOT NULL ON CONFLICT FAIL, "
					+"   [name] VARCHAR(50), "
					+"   [unit] VARCHAR(10), "
					+"   [reservedData] VARCHAR(500), "
					+"   [gameNo] INT NOT NULL ON CONFLICT FAIL, "
					+"   [repRanking] BOOL DEFAULT (0),"
					+"   [modifiedDate] DATETIME DEFAULT (CURRENT_TIMESTAMP), "
					+"   UNIQUE([factor], [period], [gameNo]) ON CONFLICT REPLACE)"
					+""
					);
			db.execSQL(""
					+"CREATE TABLE [HSPAchievement] ("
					+"   [achievementID] VARCHAR(50) NOT NULL ON CONFLICT FAIL, "
					+"   [gameNo] INT NOT NULL ON CONFLICT FAIL REFERENCES [HSPGame]([gameNo]) ON DELETE CASCADE ON UPDATE CASCADE, "
					+"   [title] VARCHAR(50), "
					+"   [detail] VARCHAR(100), "
					+"   [score] INT DEFAULT (0), "
					+"   [achievedIconURL] VARCHAR(100), "
					+"   [unachievedIconURL] VARCHAR(100), "
					+"   [modifiedDate] DATETIME DEFAULT (CURRENT_TIMESTAMP), "
					+"   UNIQUE([achievementID], [gameNo]) ON CONFLICT REPLACE)"
					+""
					);
			// Each (achievementID, gameNo, memberNo) triple is stored once and references
			// HSPAchievement, HSPGame and HSPProfile.
			db.execSQL(""
					+"CREATE TABLE [HSPAchieved] ("
					+"   [achievementID] VARCHAR(50) NOT NULL ON CONFLICT FAIL REFERENCES [HSPAchievement]([achievementID]) ON DELETE CASCADE ON UPDATE CASCADE MATCH FULL, "
					+"   [gameNo] INT NOT NULL ON CONFLICT FAIL REFERENCES [HSPGame]([gameNo]) ON DELETE CASCADE ON UPDATE CASCADE MATCH FULL, "
					+"   [memberNo] BIGINT NOT NULL ON CONFLICT FAIL REFERENCES [HSPProfile]([memberNo]) ON DELETE CASCADE ON UPDATE CASCADE MATCH FULL, "
					+"   [isAchieved] BOOL DEFAULT (0), "
					+"   UNIQUE([achievementID], [gameNo], [memberNo]) ON CONFLICT REPLACE)"
					+""
					);
			// One relation row per memberNo; the relationType column holds the values that
			// getRelationType maps back to an enum.
			db.execSQL(""
					+"CREATE TABLE [HSPSocial] ("
					+"   [memberNo] BIGINT NOT NULL ON CONFLICT FAIL UNIQUE ON CONFLICT REPLACE, "
					+"   [relationType] TINYINT NOT NULL ON CONFLICT FAIL, "
					+"   [modifiedDate] DATETIME DEFAULT (CURRENT_TIMESTAMP))"
					+""
					);
		}
		@Override
		public void onUpgrade(final SQLiteDatabase db,
				final int oldVersion,
				final int newVersion) {
			Log.d(TAG, "Upgrading db from version"
			+ oldVersion
			+ " to"
			+ newVersion
			+ ", which will destroy all old data");
			// Drops dependent tables before the tables they reference, so every cached row is lost
			// on any version change.
			db.execSQL("DROP TABLE HSPSocial");
			db.execSQL("DROP TABLE HSPAchieved");
			db.execSQL("DROP TABLE HSPAchievement");
			db.execSQL("DROP TABLE HSPRanking");
			db.execSQL("DROP TABLE HSPGameLog");
			db.execSQL("DROP TABLE HSPGame");
			db.execSQL("DROP TABLE HSPPunishment");
			db.execSQL("DROP TABLE HSPIdpInfo");
			db.execSQL("DROP TABLE HSPPlayedGameNo");
			db.execSQL("DROP TABLE HSPDetailedProfile");
			db.execSQL("DROP TABLE HSPProfile");
			// Rebuilds the empty schema after the drops.
			onCreate(db);
		}
    }
}
