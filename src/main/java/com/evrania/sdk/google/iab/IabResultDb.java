/*
 * Stores each purchase result (order id, key, product, purchase JSON and signature, plus game,
 * server, user, role, language and transaction ids) in a local SQLite table until the SDK server
 * has been told. GoogleIabAct inserts a row before notifying the server. GoogleIabOrdersHandler
 * reads all rows with queryAll and calls deleteResult for each one the server accepts. onUpgrade
 * only re-runs the create-if-missing statement, so rows and columns survive a version change
 * unchanged.
 */
package com.evrania.sdk.google.iab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrania.sdk.google.iab.entity.PayResult;
import com.evrania.sdk.google.iab.utils.Logger;

import java.util.ArrayList;

public class IabResultDb extends SQLiteOpenHelper {

	public static final String DB_NAME = "r2_iab_result_db";
	/**
	 * A higher number triggers onUpgrade, which adds no columns, so a column added in onCreate
	 * would not reach a table that already exists.
	 */
	public static final int DB_VERSION = 10;
	public static final String TABLE_NAME = "r2_iab_results";

	public static final String COL_ORDER_ID = "order_id";
	public static final String COL_PUBLIC_KEY = "public_key";
	public static final String COL_PRODUCT_ID = "product_id";
	public static final String COL_ORIGINAL_JSON = "original_json";
	/**
	 * Each string is a column name in existing databases, and onUpgrade does not alter the table,
	 * so a changed name would no longer match installed tables.
	 */
	public static final String COL_PURCHASE_SIG = "pruchase_sig";

	public static final String COL_GAME_ID = "game_id";
	public static final String COL_SERVER_ID = "server_id";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_ROLE_ID = "role_id";
	public static final String COL_LANG_ID = "lang_id";
	public static final String COL_TRANS_ID = "trans_id";

	public IabResultDb(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * There is no duplicate check: inserting the same result twice stores two rows, and one
	 * deleteResult later removes both. Returns the row id, or -1 for null input or a failed
	 * insert.
	 */
	public long insertResult(PayResult info) {
		if (info == null) {
			return -1;
		}
		long result = -1;

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = info.toContentValues();

		result = db.insert(TABLE_NAME, null, values);
		
		if (result > 0) {
			Logger.log("a pay result is inserted to db successfully");
		}
		return result;
	}

	/**
	 * Opened writable although it only reads; an empty table or a null cursor gives an empty list,
	 * never null.
	 */
	public ArrayList<PayResult> queryAll() {
		ArrayList<PayResult> result = new ArrayList<PayResult>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		if (cursor == null) {
			return result;
		}
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				PayResult info = PayResult.fromCursor(cursor);
				// Rows that fromCursor turns into null are skipped here but remain stored.
				if (info != null)
					result.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return result;
	}

	public long deleteResult(PayResult info) {
		if (info == null) {
			return 0;
		}
		// The order id is the preferred key. For example, an empty order id with purchase JSON
		// present falls back to matching original_json, and with both empty nothing is deleted and
		// 0 is returned.
		String key = info.getGoogleIabOrderId();
		String column = COL_ORDER_ID;
		// A row without an order id (a test purchase has none) is found by its purchase data.
		if (key == null || "".equals(key)) {
			column = COL_ORIGINAL_JSON;
			key = info.getOriginalJson();
		}
		if (key == null || "".equals(key)) {
			return 0;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		long result = 0L;
		// Removes every row with this order id (or purchase data).
		result = db.delete(TABLE_NAME, column + "=?",
				new String[] { key });
		if (result > 0) {
			Logger.log("a pay result is deleted from db successfully");
		}
		return result;
	}

	/**
	 * True only when at least one row was removed, so an already empty table gives false.
	 */
	public boolean deleteAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		long result = 0L;
		result = db.delete(TABLE_NAME, null, null);
		return result > 0;
	}
	
	//close the database connection
	public void closeDb() {
		// getWritableDatabase may open the database only for it to be closed again here.
		this.getWritableDatabase().close();
	}

	/**
	 * There is no primary key, so the same order can be stored more than once; deleteResult
	 * removes all copies together.
	 */
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql_resultTable = new StringBuilder();
		sql_resultTable.append("create table if not exists ").append(TABLE_NAME).append("(")
				.append(COL_ORDER_ID).append(" varchar(512),")
				.append(COL_PUBLIC_KEY).append(" varchar(2048),")
				.append(COL_PRODUCT_ID).append(" varchar(512),")
				.append(COL_ORIGINAL_JSON).append(" varchar(1024),")
				.append(COL_PURCHASE_SIG).append(" varchar(1024),")
				.append(COL_GAME_ID).append(" varchar(512),")
				.append(COL_SERVER_ID).append(" varchar(512),")
				.append(COL_USER_ID).append(" varchar(512),")
				.append(COL_ROLE_ID).append(" varchar(512),")
				.append(COL_LANG_ID).append(" varchar(512),")
				.append(COL_TRANS_ID).append(" varchar(512)").append(");");
		db.execSQL(sql_resultTable.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because of "if not exists", this leaves an existing table and its rows untouched.
		onCreate(db);
	}

}
