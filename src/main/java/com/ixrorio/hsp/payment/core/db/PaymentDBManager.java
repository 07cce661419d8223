/*
 * Stores and reads client payment status records in two SQLite tables with the same column layout:
 * a main status table and a retry-target table. Each public method picks a table and hands off to
 * a private ...ByTableName worker. Each worker creates the shared helper if needed, opens a
 * writable database, runs its statements and closes the database in a finally block. Every method
 * is static synchronized, so all calls are serialized on the class lock and share one helper.
 * SQLite errors are logged and reported as false, null or an empty list rather than thrown.
 */
package com.ixrorio.hsp.payment.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PaymentDBManager {
	private static final String TAG = "PaymentDBManager";
	/**
	 * Shared by every call and created only once, by createDBHelper, so the Context passed on the
	 * first call is the one the helper keeps.
	 */
	private static PaymentDBHelper mDBHelper = null;

	/**
	 * Only static methods exist, so the class is never instantiated.
	 */
	private PaymentDBManager() {
	}

	/**
	 * Each worker opens the database at its start and closes it here in its finally block, so the
	 * next call reopens it through getWritableDatabase. A null database is ignored, which covers a
	 * failure inside getWritableDatabase before the assignment.
	 */
	private synchronized static void closeDB(SQLiteDatabase database) {
		if (database != null) {
			if (database.isOpen()) {
				database.close();
			}
		}
	}

	/**
	 * Every worker calls this first, so callers never need to set up the helper themselves. The
	 * class lock keeps two threads from each creating a helper.
	 */
	public synchronized static void createDBHelper(Context context) {
		if (mDBHelper == null) {
			mDBHelper = new PaymentDBHelper(context);
		}
	}	
	
	/**
	 * Returns false both on error and when the table was already empty, because a delete count of
	 * zero counts as failure.
	 */
	public synchronized static boolean deleteAllClientStatus(Context context) {
		return deleteAllClientStatusByTableName(context, "tbl_client_status");
	}

	/**
	 * With a null where clause, delete removes every row and returns the number removed. True is
	 * returned only when that count is at least one.
	 */
	private synchronized static boolean deleteAllClientStatusByTableName(
			Context context, String table) {
		SQLiteDatabase database = null;
		try {
			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();
			int count = database.delete(table, null, null);
			if (count <= 0) {
				return false;
			}
		} catch (SQLiteException e) {
			Log.e(TAG, "PaymentDB - deleteClientStatus exception", e);
			return false;
		} finally {
			closeDB(database);
		}
		return true;
	}

	public synchronized static boolean deleteAllRetryTarget(Context context) {
		return deleteAllClientStatusByTableName(context, "tbl_client_status_retry_target");
	}

	/**
	 * Passing a null status deletes the row for the transaction whatever its status.
	 */
	public synchronized static boolean deleteClientStatus(Context context,
			long txId, String status) {
		return deleteClientStatusByTableName(context, txId, status, "tbl_client_status");
	}

	/**
	 * Builds a filter such as tx_id= '42'  AND status= 'PAID' for txId 42 and status PAID. The
	 * status goes through sqlEscapeString, so it is quoted and any embedded quote is doubled.
	 * False means either no row matched or an SQLiteException was logged.
	 */
	private synchronized static boolean deleteClientStatusByTableName(
			Context context, long txId, String status, String table) {
		SQLiteDatabase database = null;
		try {
			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();

			StringBuffer whereClause = new StringBuffer();
			whereClause
					.append("tx_id")
					.append("= '").append(txId).append("' ");
			if (status != null) {
				whereClause
						.append(" AND ")
						.append("status")
						.append("= ").append(DatabaseUtils.sqlEscapeString(status))
						.append(" ");
			}
			int count = database.delete(table, whereClause.toString(), null);
			if (count <= 0) {
				return false;
			}

			Log.d(TAG,
					"PaymentDB - deleteClientStatus - txId:"
							+ txId + ", status:" + status + ", count:"
							+ count);
		} catch (SQLiteException e) {
			Log.e(TAG, "deleteClientStatus exception", e);
			return false;
		} finally {
			closeDB(database);
		}
		return true;
	}

	public synchronized static boolean deleteRetryTarget(Context context,
			long txId, String status) {
		return deleteClientStatusByTableName(context, txId, status, "tbl_client_status_retry_target");
	}

	public synchronized static boolean insertClientStatus(Context context,
			ClientStatusData clientStatusData) {
		return insertClientStatusByTableName(context, clientStatusData, "tbl_client_status");
	}

	/**
	 * Copies the header fields and the payload fields (detail, data, receipt, retry, reserved)
	 * into one column each. The current_time column gets the moment of insertion, not a value
	 * taken from the data.
	 */
	private synchronized static boolean insertClientStatusByTableName(
			Context context, ClientStatusData clientStatusData, String table) {
		SQLiteDatabase database = null;
		try {
			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(
					"client_tx_no",
					clientStatusData.getHeader().getClientTxNo());
			values.put(
					"event_no",
					clientStatusData.getHeader().getEventNo());
			values.put(
					"tx_id",
					clientStatusData.getHeader().getTxId());
			values.put(
					"request_time",
					clientStatusData.getHeader().getRequestTime());
			// Stamped with the wall-clock time of this insert. The update methods overwrite it the
			// same way, so it records the last write.
			values.put(
					"current_time ",
					System.currentTimeMillis());
			values.put(
					"member_no",
					clientStatusData.getHeader().getMemberNo());
			values.put(
					"game_no",
					clientStatusData.getHeader().getGameNo());
			values.put(
					"product_id",
					clientStatusData.getHeader().getProductId());
			values.put(
					"store_id",
					clientStatusData.getHeader().getStoreId());
			values.put(
					"status",
					clientStatusData.getHeader().getStatus());
			values.put(
					"code",
					clientStatusData.getHeader().getCode());
			values.put(
					"detail",
					clientStatusData.getDetailMessage());
			values.put(
					"data",
					clientStatusData.getData());
			values.put(
					"receipt",
					clientStatusData.getReceipt());
			values.put(
					"retry",
					clientStatusData.getRetry());
			values.put(
					"op",
					clientStatusData.getHeader().getPhoneOperator());
			values.put(
					"reserved",
					clientStatusData.getReserved());

			// insert returns -1 when the row could not be written. That case becomes false, while
			// any other result is logged and becomes true.
			long result = database.insert(table, "",
					values);
			
			if (result != -1) {
				Log.d(TAG,
						"PaymentDB - insertClientStatus"
								+ " - txId:"
								+ clientStatusData.getHeader().getTxId()
								+ ", status:"
								+ clientStatusData.getHeader().getStatus()
								+ ", code:" + clientStatusData.getHeader().getCode());
			} else {
				return false;
			}
		} catch (SQLiteConstraintException se) {
			Log.d(TAG, "PaymentDB - insertClientStatus already exists");
			return true;
		} catch (SQLiteException e) {
			Log.e(TAG, "insertClientStatus exception", e);
			return false;
		} finally {
			closeDB(database);
		}
		return true;
	}

	/**
	 * Upsert keyed by transaction id: an existing retry row is updated, otherwise a new one is
	 * inserted. The select and the write each open and close the database separately. Both run
	 * under the class lock, so no other method of this class can run between them.
	 */
	public synchronized static boolean insertRetryTarget(Context context,
			ClientStatusData clientStatusData) {
		if (selectClientStatusByTableName(context, clientStatusData.getHeader().getTxId(), "tbl_client_status_retry_target") != null) {
			return updateClientStatusByTableName(context, clientStatusData, "tbl_client_status_retry_target");
		} else {
			return insertClientStatusByTableName(context, clientStatusData, "tbl_client_status_retry_target");
		}
	}

	public synchronized static ClientStatusData selectClientStatus(
			Context context, long txId) {
		return selectClientStatusByTableName(context, txId, "tbl_client_status");
	}
	
	/**
	 * Returns the first row whose tx_id matches, or null when there is none or a query fails. The
	 * query passes null columns, so all columns come back in table order. Indexes 0 to 16 below
	 * therefore depend on the table keeping that exact column order.
	 */
	private synchronized static ClientStatusData selectClientStatusByTableName(
			Context context, long txId, String table) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ClientStatusData clientStatusData = null;
		try {
			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();

			StringBuffer selection = new StringBuffer();
			// txId is a long, so it is appended unquoted and needs no escaping.
			selection
					.append("tx_id")
					.append(" = ").append(txId);
			cursor = database.query(table, null,
					selection.toString(), null, null, null,
					null);
			if (cursor == null || cursor.getCount() == 0) {
				Log.d(TAG, "Not exists any data.");
				return null;
			}

			Log.d(TAG, "selected count : " + cursor.getCount());
			// When several rows share the transaction id, only the first one returned is used.
			cursor.moveToFirst();
			long clientTxNo = cursor.getLong(0);
			int eventNo = cursor.getInt(1);
			long txId2 = cursor.getLong(2);
			long requestTime = cursor.getLong(3);
			long currentTime = cursor.getLong(4);
			long memberNo = cursor.getLong(5);
			int gameNo = cursor.getInt(6);
			String productId = cursor.getString(7);
			String storeId = cursor.getString(8);
			String status = cursor.getString(9);
			int code = cursor.getInt(10);
			String detail = cursor.getString(11);
			String data = cursor.getString(12);
			String receipt = cursor.getString(13);
			int retry = cursor.getInt(14);
			String phoneOperator = cursor.getString(15);
			String reserved = cursor.getString(16);

			// The header is rebuilt with the fixed client name "PaymentAndroidClient". The phone
			// operator is not a constructor argument, so it is set afterwards.
			PaymentHeader header = new PaymentHeader(eventNo, txId2,
					requestTime, currentTime, memberNo, gameNo, productId,
					storeId, status, code,
					"PaymentAndroidClient", clientTxNo, "");
			header.setPhoneOperator(phoneOperator);

			clientStatusData = new ClientStatusData(header, detail, data,
					receipt, retry);
			clientStatusData.setReserved(reserved);
		} catch (SQLiteException e) {
			Log.e(TAG, "selectClientStatus exception", e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB(database);
		}
		return clientStatusData;
	}
	
	/**
	 * Looks up a record by its reserved column instead of by transaction id. The first query reads
	 * every row in the table and only logs each one. The second query applies the reserved filter
	 * and yields the first match, or null when nothing matches.
	 */
	private synchronized static ClientStatusData selectClientStatusByTableNameForAmazon(
			Context context, String reserved, String table) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ClientStatusData clientStatusData = null;
		try {
			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();

			StringBuffer selection = new StringBuffer();
			// String.valueOf turns a null reserved into the text "null", so a null argument
			// searches for that literal value.
			selection
					.append("reserved")
					.append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(reserved)));
			
			// Logs every stored row before looking up the one matching the reserved value
			cursor = database.query(table, null,
					null, null, null, null,
					null);
			
			if (cursor != null && cursor.getCount() != 0) {
				int j = cursor.getCount();
				Log.d(TAG, "selected count : " + cursor.getCount());
				cursor.moveToFirst();
				
				// Each pass overwrites clientStatusData. The result therefore comes only from the
				// second query below, which either replaces the value or resets it to null.
				for(int i=0; i<j; i++){
					
					long clientTxNo = cursor.getLong(0);
					int eventNo = cursor.getInt(1);
					long txId2 = cursor.getLong(2);
					long requestTime = cursor.getLong(3);
					long currentTime = cursor.getLong(4);
					long memberNo = cursor.getLong(5);
					int gameNo = cursor.getInt(6);
					String productId = cursor.getString(7);
					String storeId = cursor.getString(8);
					String status = cursor.getString(9);
					int code = cursor.getInt(10);
					String detail = cursor.getString(11);
					String data = cursor.getString(12);
					String receipt = cursor.getString(13);
					int retry = cursor.getInt(14);
					String phoneOperator = cursor.getString(15);
					String reserved2 = cursor.getString(16);

					PaymentHeader header = new PaymentHeader(eventNo, txId2,
							requestTime, currentTime, memberNo, gameNo, productId,
							storeId, status, code,
							"PaymentAndroidClient", clientTxNo, "");
					header.setPhoneOperator(phoneOperator);

					clientStatusData = new ClientStatusData(header, detail, data,
							receipt, retry);
					clientStatusData.setReserved(reserved2);
					
					Log.d(TAG, "============================ : ");
					Log.d(TAG, "clientStatusData : " + clientStatusData);
					
					cursor.moveToNext();
				}
			} else {
				Log.d(TAG, "Not exists any data.");
			}
			
			// The first cursor is closed before the variable is reused. This leaves the finally
			// block responsible only for the second cursor.
			if (cursor != null) {
				cursor.close();
			}
			cursor = database.query(table, null,
					selection.toString(), null, null, null,
					null);
			
			// Only the first matching row is turned into the result, even when several rows carry
			// the same reserved value.
			if (cursor != null && cursor.getCount() != 0) {
				Log.d(TAG, "selected count : " + cursor.getCount());
				cursor.moveToFirst();
				long clientTxNo = cursor.getLong(0);
				int eventNo = cursor.getInt(1);
				long txId2 = cursor.getLong(2);
				long requestTime = cursor.getLong(3);
				long currentTime = cursor.getLong(4);
				long memberNo = cursor.getLong(5);
				int gameNo = cursor.getInt(6);
				String productId = cursor.getString(7);
				String storeId = cursor.getString(8);
				String status = cursor.getString(9);
				int code = cursor.getInt(10);
				String detail = cursor.getString(11);
				String data = cursor.getString(12);
				String receipt = cursor.getString(13);
				int retry = cursor.getInt(14);
				String phoneOperator = cursor.getString(15);
				String reserved2 = cursor.getString(16);

				PaymentHeader header = new PaymentHeader(eventNo, txId2,
						requestTime, currentTime, memberNo, gameNo, productId,
						storeId, status, code,
						"PaymentAndroidClient", clientTxNo, "");
				header.setPhoneOperator(phoneOperator);

				clientStatusData = new ClientStatusData(header, detail, data,
						receipt, retry);
				clientStatusData.setReserved(reserved2);
			} else {
				Log.d(TAG, "Not exists any data.");
				clientStatusData = null;
			}
			
			
		} catch (SQLiteException e) {
			Log.e(TAG, "selectClientStatus exception", e);
			return clientStatusData;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB(database);
		}
		return clientStatusData;
	}


	
	public synchronized static ClientStatusData selectClientStatusForAmazon(
			Context context, String reserved) {
		return selectClientStatusByTableNameForAmazon(context, reserved, "tbl_client_status");
	}

	/**
	 * The raw List holds ClientStatusData items.
	 */
	public static synchronized List selectClientStatusList(
			Context context, long memberNo, String[] statuses) {
		return selectClientStatusListByTableName(context, memberNo, statuses, "tbl_client_status");
	}

	/**
	 * Builds an optional filter. The member condition is added only when memberNo > 0, and the
	 * statuses are joined with OR inside parentheses so the AND applies to the whole group. For
	 * memberNo 7 and statuses {"A","B"} the filter is member_no = 7 AND (status = 'A' OR status =
	 * 'B'). With memberNo 0 and no statuses, every row is returned. The result is never null: it
	 * is an empty list when nothing matches, and holds the rows read so far if an exception stops
	 * the loop.
	 */
	private static synchronized List selectClientStatusListByTableName(
			Context context, long memberNo, String[] statuses, String table) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List<ClientStatusData> clientStatusList = new ArrayList<ClientStatusData>();
		try {
			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();

			StringBuffer selection = new StringBuffer();
			boolean hasStatuses = statuses != null && statuses.length > 0;
			if (memberNo > 0) {
				selection
						.append("member_no")
						.append(" = ").append(memberNo);
				if (hasStatuses) {
					selection.append(" AND ");
				}
			}
			if (hasStatuses) {
				selection.append("(");
				selection
						.append("status")
						.append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(statuses[0])));
				for (int i = 1; i < statuses.length; i++) {
					selection.append(" OR ");
					selection
							.append("status")
							.append(" = ").append(DatabaseUtils.sqlEscapeString(String.valueOf(statuses[i])));
				}
				selection.append(")");
			}

			String selectionStr = selection.toString();
			Log.d(TAG, "selectClientStatusList Condition : " + selectionStr);

			// An empty selection is passed as null, so the query runs with no WHERE clause at all.
			cursor = database.query(table, null,
					selectionStr.length() == 0 ? null : selectionStr,
					null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				int j = cursor.getCount();
				Log.d(TAG, "selected count : " + cursor.getCount());
				cursor.moveToFirst();
				// The loop runs exactly getCount times and advances the cursor once per pass,
				// starting from moveToFirst.
				for (int i = 0; i < j; i++) {
					long clientTxNo = cursor.getLong(0);
					int eventNo = cursor.getInt(1);
					long txId = cursor.getLong(2);
					long requestTime = cursor.getLong(3);
					long currentTime = cursor.getLong(4);
					// Reassigning the parameter here does not affect the filter, which was already
					// built into selectionStr.
					memberNo = cursor.getLong(5);
					int gameNo = cursor.getInt(6);
					String productId = cursor.getString(7);
					String storeId = cursor.getString(8);
					String status = cursor.getString(9);
					int code = cursor.getInt(10);
					String detail = cursor.getString(11);
					String data = cursor.getString(12);
					String receipt = cursor.getString(13);
					int retry = cursor.getInt(14);
					String phoneOperator = cursor.getString(15);
					String reserved = cursor.getString(16);

					PaymentHeader header = new PaymentHeader(eventNo, txId,
							requestTime, currentTime, memberNo, gameNo,
							productId, storeId, status, code,
							"PaymentAndroidClient",
							clientTxNo, "");
					header.setPhoneOperator(phoneOperator);

					ClientStatusData clientStatusData = new ClientStatusData(
							header, detail, data, receipt, retry);
					clientStatusData.setReserved(reserved);
					clientStatusList.add(clientStatusData);

					cursor.moveToNext();
				}
			} else {
				Log.d(TAG, "Not exists any data.");
			}
		} catch (SQLiteException e) {
			Log.e(TAG, "selectClientStatusList exception", e);
			return clientStatusList;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB(database);
		}
		return clientStatusList;
	}

	public synchronized static List selectRetryTargetList(
			Context context, long memberNo, String[] statuses) {
		return selectClientStatusListByTableName(context, memberNo, statuses, "tbl_client_status_retry_target");
	}
	
	public synchronized static boolean updateClientStatus(Context context,
			ClientStatusData clientStatusData) {
		return updateClientStatusByTableName(context, clientStatusData, "tbl_client_status");
	}

	/**
	 * Matches on client_tx_no and member_no instead of tx_id, and writes tx_id as one of the
	 * updated values. This lets a row found by its client number receive its transaction id.
	 * Returns false when no row matches.
	 */
	public synchronized static boolean updateClientStatusByClientTxNo(Context context,
			ClientStatusData clientStatusData) {
		SQLiteDatabase database = null;

		try {
			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(
					"tx_id",
					clientStatusData.getHeader().getTxId());
			values.put(
					"status",
					clientStatusData.getHeader().getStatus());
			values.put(
					"code",
					clientStatusData.getHeader().getCode());
			values.put(
					"detail",
					clientStatusData.getDetailMessage());
			values.put(
					"data",
					clientStatusData.getData());
			values.put(
					"receipt",
					clientStatusData.getReceipt());
			values.put(
					"current_time ",
					System.currentTimeMillis());
			// An empty or null reserved value is left out of the update, so the stored reserved
			// value is kept.
			if(!TextUtils.isEmpty(clientStatusData.getReserved())) {
				values.put(
						"reserved",
						clientStatusData.getReserved());
			}
			
			StringBuffer whereClause = new StringBuffer();
			whereClause
					.append("client_tx_no")
					.append("=")
					.append(clientStatusData.getHeader()
							.getClientTxNo());
			whereClause.append(" AND ");
			whereClause
					.append("member_no")
					.append("=")
					.append(clientStatusData.getHeader().getMemberNo());
			// Always targets the main status table; there is no retry-table variant of this
			// method.
			int count = database
					.update("tbl_client_status", values,
							whereClause.toString(), null);
			if (count <= 0) {
				return false;
			}

			Log.d(TAG,
					"PaymentDB - updateClientStatus"
							+ " - clientTxNo:"
							+ clientStatusData.getHeader().getClientTxNo()
							+ ", status:"
							+ clientStatusData.getHeader().getStatus()
							+ ", code:"
							+ clientStatusData.getHeader().getCode()
							+ ", detail:"
							+ clientStatusData.getDetailMessage()
							+ ", data:"
							+ clientStatusData.getData()
							+ ", receipt:"
							+ clientStatusData.getReceipt()
							+ ", count:" + count+
							", reserved:"+clientStatusData.getReserved());
		} catch (SQLiteException e) {
			Log.e(TAG, "PaymentDB - updateClientStatus exception", e);
			return false;
		} finally {
			closeDB(database);
		}
		return true;
	}

	/**
	 * Matches on tx_id and member_no and overwrites the status, code and payload columns. The
	 * retry count and the identifying columns are left as they are. Returns false when no row
	 * matches.
	 */
	private synchronized static boolean updateClientStatusByTableName(Context context,
			ClientStatusData clientStatusData, String table) {
		SQLiteDatabase database = null;

		try {
			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(
					"status",
					clientStatusData.getHeader().getStatus());
			values.put(
					"code",
					clientStatusData.getHeader().getCode());

			values.put(
					"detail",
					clientStatusData.getDetailMessage());
			values.put(
					"data",
					clientStatusData.getData());
			values.put(
					"receipt",
					clientStatusData.getReceipt());
			values.put(
					"detail",
					clientStatusData.getDetailMessage());
			values.put(
					"current_time ",
					System.currentTimeMillis());
			// As in the client-number update, reserved is written only when it is non-empty, so an
			// existing value is not cleared.
			if(!TextUtils.isEmpty(clientStatusData.getReserved())) {
				values.put(
						"reserved",
						clientStatusData.getReserved());
			}
			
			StringBuffer whereClause = new StringBuffer();
			whereClause
					.append("tx_id")
					.append("=")
					.append(clientStatusData.getHeader()
							.getTxId());
			whereClause.append(" AND ");
			whereClause
					.append("member_no")
					.append("=")
					.append(clientStatusData.getHeader().getMemberNo());
			int count = database
					.update(table, values,
							whereClause.toString(), null);
			if (count <= 0) {
				return false;
			}

			Log.d(TAG,
					"PaymentDB - updateClientStatus"
							+ " - txId:"
							+ clientStatusData.getHeader().getTxId()
							+ ", status:"
							+ clientStatusData.getHeader().getStatus()
							+ ", code:"
							+ clientStatusData.getHeader().getCode()
							+ ", detail:"
							+ clientStatusData.getDetailMessage()
							+ ", data:"
							+ clientStatusData.getData()
							+ ", receipt:"
							+ clientStatusData.getReceipt()
							+ ", count:" + count+
							", reserved:"+clientStatusData.getReserved());
		} catch (SQLiteException e) {
			Log.e(TAG, "PaymentDB - updateClientStatus exception", e);
			return false;
		} finally {
			closeDB(database);
		}
		return true;
	}

	public synchronized static boolean updateClientStatusRetryCount(Context context,
			long txId, long memberNo, String status) {
		return updateClientStatusRetryCountByTableName(context, txId, memberNo, status, "tbl_client_status");
	}

	/**
	 * Increments the retry count by reading the current row first and then writing retry + 1, so a
	 * stored 2 becomes 3. The read matches on tx_id alone, while the write also requires member_no
	 * and, when given, status. A mismatch on either leaves zero rows updated, and the method
	 * returns false.
	 */
	private synchronized static boolean updateClientStatusRetryCountByTableName(Context context,
			long txId, long memberNo, String status, String table) {
		SQLiteDatabase database = null;

		try {
			// The select opens and closes its own database before this method opens another one. A
			// null result ends the call before anything is written.
			ClientStatusData clientStatusData = selectClientStatusByTableName(context, txId, table);
			if (clientStatusData == null) {
				Log.e(TAG, "Not found clientStatusData");
				return false;
			}

			createDBHelper(context);
			database = mDBHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(
					"retry",
					clientStatusData.getRetry() + 1);
			values.put(
					"current_time ",
					System.currentTimeMillis());

			StringBuffer whereClause = new StringBuffer();
			whereClause
					.append("tx_id")
					.append("=").append(txId);
			whereClause.append(" AND ");
			whereClause
					.append("member_no")
					.append("=").append(memberNo);
			// A null status drops the status condition, so the row is updated whatever its current
			// status.
			if (status != null) {
				whereClause
						.append(" AND ")
						.append("status")
						.append("= ").append(DatabaseUtils.sqlEscapeString(status))
						.append(" ");
			}
			int count = database.update(table, values,
					whereClause.toString(), null);
			if (count <= 0) {
				return false;
			}

			Log.d(TAG,
					"PaymentDB - updateClientStatus" + " - txId:" + txId
							+ ", status:" + status + ", count:" + count);
		} catch (SQLiteException e) {
			Log.e(TAG, "PaymentDB - updateClientStatusRetryCount exception", e);
			return false;
		} finally {
			closeDB(database);
		}
		return true;
	}

	/**
	 * Same read-then-increment as above, applied to the retry-target table.
	 */
	public synchronized static boolean updateRetryTargetRetryCount(Context context,
			long txId, long memberNo, String status) {
		return updateClientStatusRetryCountByTableName(context, txId, memberNo, status, "tbl_client_status_retry_target");
	}

}
