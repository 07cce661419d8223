/*
 * Stores and queries promotion request records in one local SQLite table through a single shared
 * manager. Reads and writes each open the database through initDataBase (writable for changes,
 * readable for queries), do one operation, and close the handle in a finally block, so no
 * connection stays open between calls. The cgpDB field is the only shared state. Every public
 * instance method is synchronized on the singleton, so one call cannot replace that handle while
 * another call is using it. A failed open is reported through the return value, while a failure
 * after opening reaches the caller as an exception passed through rethrow.
 */
package com.ixrorio.hsp.cgp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CGPDBManager {

	private final String TAG = "CGPDBManager";
	/**
	 * Handle from the most recent initDataBase call. Each operation reassigns it and then closes
	 * it before returning, so between calls it refers to a closed database.
	 */
	private SQLiteDatabase cgpDB;

	/**
	 * Created lazily by getInstance. Because that accessor is synchronized, two threads making the
	 * first call at the same moment cannot create two managers.
	 */
	private static CGPDBManager instance = null;

	/**
	 * Private so that the only instance comes from getInstance.
	 */
	private CGPDBManager() {
	};

	public static synchronized CGPDBManager getInstance() {
		if (instance == null) {
			instance = new CGPDBManager();
		}
		return instance;
	}

	// DB가 열려 있다면 close
	public synchronized void closeDB() {
		// cgpDB is null until initDataBase has run once, and again after a failed open.
		if (cgpDB != null && cgpDB.isOpen()) {
			cgpDB.close();
		}
	}

	/**
	 * 프로모션 데이터 삭제
	 * 
	 * @param promoId
	 *            프로모션 ID
	 * @return 성공 true / 실패 false
	 */
	public synchronized boolean delete(Context context, int promoId) {
		try {
			boolean result = false;

			// initDataBase logs failures instead of throwing and leaves cgpDB null. The null check
			// below turns a failed open into a false result.
			initDataBase(context, true);
			if (cgpDB == null) {
				return false;
			}

			try {
				// Builds the clause from the int, so promoId 12 gives promo_id='12'.
				StringBuffer where = new StringBuffer(
						"promo_id").append("='")
						.append(promoId).append("'");

				// A delete that removes no rows counts as failure. Its exception is replaced below
				// by the generic Database Error message and reaches the caller through rethrow, so
				// an unmatched id ends in an exception rather than false.
				if (cgpDB.delete("promotion_record",
						where.toString(), null) == 0) {
					throw new Exception("Fail to delete data.");
				}
				Log.d(TAG, "Data Deleted.");
				result = true;
			} catch (Exception e) {
				throw new Exception("Database Error : delete");
			} finally {
				if (cgpDB != null && cgpDB.isOpen()) {
					cgpDB.close();
				}
			}
			return result;
		} catch (Throwable t) {
			// Hands the checked Exception from the inner catch to the caller unchanged, even
			// though this method declares no throws clause.
			throw rethrow(t);
		}
	}

	/**
	 * 모든 프로모션 데이터 삭제
	 * 
	 * @return 성공 true / 실패 false
	 */
	public synchronized boolean deleteAll(Context context) {
		try {
			boolean result = false;

			initDataBase(context, true);
			if (cgpDB == null) {
				return false;
			}

			try {
				// A null where clause removes every row. The removed-row count is not checked, so
				// an already empty table still returns true.
				cgpDB.delete("promotion_record", null,
						null);

				Log.d(TAG, "All Data Deleted.");
				result = true;
			} catch (Exception e) {
				throw new Exception("Database Error : delete");
			} finally {
				if (cgpDB != null && cgpDB.isOpen()) {
					cgpDB.close();
				}
			}
			return result;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * 프로모션 데이터 삭제 (where status IN (...))
	 * 
	 * @param statusArr
	 *            상태값 배열
	 * @param maxCount
	 *            해당 상태의 데이터가 이 수 이상일 때만 삭제
	 * @return 삭제된 데이터 수
	 */
	public synchronized int deleteOldData(Context context, String[] statusArr,
			int maxCount) {
		try {
			int result = 0;

			try {
				// Counting runs first, with its own read-only open and close, so the writable open
				// below is skipped when the threshold is not reached.
				int dataCount = selectCount(context, statusArr);
				// The threshold decides whether all matching rows are deleted, not just the
				// excess. With maxCount 10, 9 matching rows delete nothing, while 10 matching rows
				// delete all 10.
				if (dataCount < maxCount) {
					return result;
				}

				initDataBase(context, true);
				if (cgpDB == null) {
					return result;
				}

				// Builds one placeholder per status so the values are bound rather than joined
				// into the SQL: {"1","2"} gives status IN (?,?).
				StringBuffer where = new StringBuffer(
						"status");
				where.append(" IN (?");
				for (int i = 1, size = statusArr.length; i < size; i++) {
					where.append(",?");
				}
				where.append(")");

				result = cgpDB.delete("promotion_record",
						where.toString(), statusArr);
				Log.d(TAG, "Data Deleted.");
			} catch (Exception e) {
				// A null statusArr already fails inside selectCount, and that error is wrapped
				// again here with this method's message.
				throw new Exception("Database Error : deleteOldData");
			} finally {
				// On the early return, selectCount has already closed cgpDB, and the isOpen check
				// keeps the close from running a second time.
				if (cgpDB != null && cgpDB.isOpen()) {
					cgpDB.close();
				}
			}
			return result;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * 데이터베이스 연결
	 * 
	 * @param isWritable
	 *            쓰기 권한 여부
	 */
	public synchronized void initDataBase(Context context, boolean isWritable) {
		try {
			// A new helper is built on every call, naming the cgp.db file and the promotion_record
			// table, and its result replaces cgpDB.
			CGPDBHelper helper = new CGPDBHelper(context,
					"cgp.db",
					"promotion_record",
					7);

			if (isWritable) {
				cgpDB = helper.getWritableDatabase();
			} else {
				cgpDB = helper.getReadableDatabase();
			}
			Log.d(TAG, "DB Opened.");
		} catch (Exception e) {
			cgpDB = null;
			Log.e(TAG, "initDataBase Exception.", e);
		}
	}

	/**
	 * 프로모션 데이터 요청 기록 저장
	 * 
	 * @param promoDBObj
	 *            메모리상의 DB 테이블 속성 값 갖는 객체
	 * @return 성공 true / 실패 false
	 */
	public synchronized boolean insert(Context context,
			CGPDBObject promoDBObj) {
		try {
			boolean result = false;

			initDataBase(context, true);
			if (cgpDB == null) {
				return false;
			}

			try {
				ContentValues contentValues = new ContentValues();

				// promo_id, member_no and status come from the object, but reg_date is always the
				// current time from CalendarUtil, whatever the object holds.
				contentValues.put("promo_id",
						promoDBObj.getPromoId());
				contentValues.put("member_no",
						promoDBObj.getMemberNo());
				Log.d(TAG, "memberNo : " + promoDBObj.getMemberNo());
				contentValues.put("status",
						promoDBObj.getStatus());
				contentValues.put("reg_date",
						CalendarUtil.getCurrentDateTimeString14());

				// The empty string fills the null-column argument. A return of -1 means failure
				// and becomes an exception; unlike delete and update, the wrapping exception keeps
				// the cause.
				if (cgpDB.insert("promotion_record", "",
						contentValues) == -1) {
					throw new Exception("Fail to insert data.");
				}
				Log.d(TAG, "Data Inserted.");
				result = true;
			} catch (Exception e) {
				throw new Exception("Database Error : insert", e);
			} finally {
				if (cgpDB != null && cgpDB.isOpen()) {
					cgpDB.close();
				}
			}
			return result;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/***
	 * 데이터 조회
	 * 
	 * @return 전체 프로모션 데이터 목록 (프로모션 ID, 멤버번호, 상태, 등록일시) <br>
	 *         DB를 열지 못했다면 null
	 */
	public synchronized List selectAll(Context context) {
		try {
			List resultList = new ArrayList();
			initDataBase(context, false);
			if (cgpDB == null) {
				return null;
			}

			Cursor cursor = null;
			try {
				// This column order fixes the cursor indexes used below: 0 promo_id, 1 member_no,
				// 2 status, 3 reg_date.
				String[] selectColumns = { "promo_id",
						"member_no", "status",
						"reg_date" };

				cursor = cgpDB.query("promotion_record",
						selectColumns, null, null, null, null, null);

				int dataCount = cursor.getCount();
				// No rows yields an empty list. Null is returned only when the database could not
				// be opened.
				if (dataCount == 0) {
					Log.d(TAG, "Not exists matched data.");
				} else {
					Log.d(TAG, "selected count : " + dataCount);
					int promoId = 0;
					String memberNo = null;
					int status = 0;
					String regDate = null;
					cursor.moveToFirst();
					// Walks exactly getCount rows, moving the cursor forward after each object is
					// added.
					for (int i = 0; i < dataCount; i++) {
						try {
							promoId = cursor
									.getInt(0);
							status = cursor.getInt(2);
						} catch (NumberFormatException e) {
							throw new NumberFormatException(
									"Cannot convert to numeric type.");
						}
						memberNo = cursor.getString(1);
						regDate = cursor.getString(3);

						resultList.add(new CGPDBObject(promoId, memberNo,
								status, regDate));
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				throw new Exception("Database Error : select" + e.getMessage());
			} finally {
				if (cgpDB != null && cgpDB.isOpen()) {
					if (cursor != null) {
						cursor.close();
					}
					cgpDB.close();
				}
			}
			return resultList;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/***
	 * 데이터 수
	 * 
	 * @param statusArr
	 *            상태값 배열
	 * @return 상태값이 일치하는 데이터 수
	 */
	public synchronized int selectCount(Context context, String[] statusArr) {
		try {
			int dataCount = 0;
			initDataBase(context, false);
			if (cgpDB == null) {
				// A failed open returns 0, so deleteOldData cannot tell it apart from a table with
				// no matching rows.
				return dataCount;
			}

			Cursor cursor = null;
			try {
				// count(*) makes the result a single row whose first column holds the number of
				// matching rows.
				String[] selectColumns = { "count(*)" };

				StringBuffer where = new StringBuffer(
						"status");
				where.append(" IN (?");
				for (int i = 1, size = statusArr.length; i < size; i++) {
					where.append(",?");
				}
				where.append(")");

				cursor = cgpDB.query("promotion_record",
						selectColumns, where.toString(), statusArr, null, null,
						null);

				if (cursor.getCount() == 0) {
					Log.d(TAG, "Not exists matched data.");
				} else {
					cursor.moveToFirst();
					dataCount = cursor.getInt(0);
				}

			} catch (Exception e) {
				throw new Exception("Database Error : select" + e.getMessage());
			} finally {
				if (cgpDB != null && cgpDB.isOpen()) {
					if (cursor != null) {
						cursor.close();
					}
					cgpDB.close();
				}
			}
			return dataCount;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/***
	 * 단일 프로모션 데이터 조회
	 * 
	 * @param where
	 *            조회 조건 (프로모션 ID, 멤버번호)
	 * 
	 * @return 프로모션 ID 와 멤버번호가 일치하는 데이터 (상태, 등록일시) 포함 <br>
	 *         일치하는 데이터가 없다면 빈 객체, DB를 열지 못했다면 null
	 */
	public synchronized CGPDBObject selectData(Context context, String[] where) {
		try {
			initDataBase(context, false);
			if (cgpDB == null) {
				return null;
			}

			Cursor cursor = null;
			try {
				String[] selectColumns = { "promo_id",
						"member_no", "status",
						"reg_date" };

				StringBuffer whereClause = new StringBuffer();
				// Only a two-element array produces a filter. Element 0 binds to promo_id and
				// element 1 to member_no, so {"7","A100"} selects member A100's record for
				// promotion 7.
				if (where != null && where.length == 2) {
					whereClause.append("promo_id")
							.append("=? AND ")
							.append("member_no").append("=?");
				}

				cursor = cgpDB.query("promotion_record",
						selectColumns, whereClause.toString(), where, null,
						null, null);

				int dataCount = cursor.getCount();
				if (dataCount == 0) {
					Log.d(TAG, "Not exists matched data.");
					// The not-found result is an object built from 0, 0 and an empty string, which
					// differs from the null returned when the open fails.
					return new CGPDBObject(0, 0, "");
				} else {
					Log.d(TAG, "selected count : " + dataCount);
					// If several rows match, only the first one is read.
					cursor.moveToFirst();

					int promoId = 0;
					int status = 0;
					try {
						promoId = cursor
								.getInt(0);
						status = cursor.getInt(2);
					} catch (NumberFormatException e) {
						throw new NumberFormatException(
								"Cannot convert to numeric type.");
					}
					String memberNo = cursor.getString(1);
					String regDate = cursor.getString(3);

					return new CGPDBObject(promoId, memberNo, status, regDate);
				}
			} catch (Exception e) {
				throw new Exception("Database Error : select" + e.getMessage());
			} finally {
				if (cgpDB != null && cgpDB.isOpen()) {
					if (cursor != null) {
						cursor.close();
					}
					cgpDB.close();
				}
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * 프로모션 상태값 업데이트
	 * 
	 * @param promoDBObj
	 *            프로모션 ID 와 업데이트할 상태값
	 * @return 성공 true / 실패 false
	 */
	public synchronized boolean update(Context context,
			CGPDBObject promoDBObj) {
		try {
			boolean result = false;

			initDataBase(context, true);
			if (cgpDB == null) {
				return false;
			}

			try {
				ContentValues contentValues = new ContentValues();
				// member_no is neither written nor matched, so every row with this promo_id gets
				// the new status and a fresh reg_date.
				contentValues.put("promo_id",
						promoDBObj.getPromoId());
				contentValues.put("status",
						promoDBObj.getStatus());
				contentValues.put("reg_date",
						CalendarUtil.getCurrentDateTimeString14());

				StringBuffer where = new StringBuffer(
						"promo_id")
						.append("='").append(promoDBObj.getPromoId()).append("'");
				// Zero updated rows raise an exception, which the caller receives as Database
				// Error : update.
				if (cgpDB.update("promotion_record",
						contentValues, where.toString(), null) == 0) {
					throw new Exception("Fail to update data.");
				}
				Log.d(TAG, "Data Updated.");
				result = true;
			} catch (Exception e) {
				throw new Exception("Database Error : update");
			} finally {
				if (cgpDB != null && cgpDB.isOpen()) {
					cgpDB.close();
				}
			}
			return result;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// 검사 예외를 선언 없이 그대로 다시 던짐
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable thrown) throws T {
		// The cast to T is erased at runtime, and at each call site T is inferred as
		// RuntimeException, so the compiler accepts a checked exception with no declaration. The
		// method never returns; writing throw rethrow(t) tells the compiler that the caller's path
		// ends there.
		throw (T) thrown;
	}

}
