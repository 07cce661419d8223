package com.ixrorio.hsp.payment.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The payment database: tbl_client_status (one row per client transaction) and
 * tbl_client_status_retry_target (rows to retry after login). Both have the same columns, in the
 * order PaymentDBManager reads them by index.
 */
public class PaymentDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hsp_payment.db";
	private static final int DB_VERSION = 1;

	private static final String COLUMNS = "(client_tx_no INTEGER, event_no INTEGER, tx_id INTEGER, "
			+ "request_time INTEGER, \"current_time\" INTEGER, member_no INTEGER, game_no INTEGER, "
			+ "product_id TEXT, store_id TEXT, status TEXT, code INTEGER, detail TEXT, data TEXT, "
			+ "receipt TEXT, retry INTEGER, op TEXT, reserved TEXT)";

	public PaymentDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbl_client_status " + COLUMNS);
		db.execSQL("CREATE TABLE tbl_client_status_retry_target " + COLUMNS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tbl_client_status");
		db.execSQL("DROP TABLE IF EXISTS tbl_client_status_retry_target");
		onCreate(db);
	}
}
