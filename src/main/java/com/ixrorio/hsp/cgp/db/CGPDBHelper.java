package com.ixrorio.hsp.cgp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * cgp.db를 만들고 여는 Helper. 한 테이블(promotion_record)만 가진다.
 */
public class CGPDBHelper extends SQLiteOpenHelper {

	private final String mTableName;

	public CGPDBHelper(Context context, String dbName, String tableName, int version) {
		super(context, dbName, null, version);
		mTableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + mTableName
				+ " (promo_id INTEGER, member_no TEXT, status INTEGER, reg_date TEXT)");
	}

	/**
	 * Records are only a cache of what the server knows, so an upgrade starts the table again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + mTableName);
		onCreate(db);
	}
}
