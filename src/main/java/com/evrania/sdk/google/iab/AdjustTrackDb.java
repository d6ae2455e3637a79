/*
 * Keeps per-product tracking entries (product id, event token, amount) in a local SQLite table so
 * they outlive the process. insertAdjust checks findByProductId first and skips an entry that
 * matches the stored one. queryAll returns every valid row, and deleteAdjust removes rows by
 * product id. The table is created on first open, and onUpgrade only re-runs the same
 * create-if-missing statement, so stored rows survive a version bump.
 */
package com.evrania.sdk.google.iab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrania.sdk.google.iab.entity.AdjustTrackData;
import com.evrania.sdk.google.iab.utils.Logger;

import java.util.ArrayList;

public class AdjustTrackDb extends SQLiteOpenHelper {

	public static final String DB_NAME = "r2_adjust_track_db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which leaves the existing table
	 * as it is.
	 */
	public static final int DB_VERSION = 10;
	public static final String TABLE_NAME = "r2_adjust_table";

	public static final String COL_PRODUCT_ID = "google_product_id";
	public static final String COL_TOKEN = "token";
	public static final String COL_AMOUNT = "amount";

	public AdjustTrackDb(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Returns -1 for null or invalid data, 1 when an equal entry is already stored, and otherwise
	 * the row id from insert (-1 if the insert fails).
	 */
	public long insertAdjust(AdjustTrackData data) {
		if (data == null || data.isInvalid()) {
			return -1;
		}
		long result = -1;
		// in case there exists data on the same product id,we query first and
		// ignore the new one
		AdjustTrackData existing = findByProductId(data.getProductId());

		// if the data with the same product id already exists
		if (existing != null && data.matches(existing)) {
			// Returning 1 means callers that test result > 0 treat a duplicate like a successful
			// insert.
			result = 1L;
			Logger.log(existing.toString() + " is already in the db");
			return result;
		}

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = data.toContentValues();

		// An entry whose product id is stored but which does not match gets a second row beside
		// the old one; findByProductId then returns only one of them, and deleteAdjust removes
		// both.
		result = db.insert(TABLE_NAME, null, values);

		if (result > 0) {
			Logger.log(data.toString() + " is inserted to db successfully");
		}
		return result;
	}

	public AdjustTrackData findByProductId(String productId) {
		AdjustTrackData data = null;
		if (productId == null || "".equals(productId)) {
			return data;
		}
		SQLiteDatabase db = this.getReadableDatabase();
		// The limit of "1" returns at most one row; a null or empty id returns null without
		// opening the database.
		Cursor c = db.query(true, TABLE_NAME, null, COL_PRODUCT_ID + "=?",
				new String[] { productId }, null, null, null, "1");
		if (c != null && c.moveToFirst() && !c.isAfterLast()) {
			data = AdjustTrackData.fromCursor(c);
		}
		if (c != null) {
			c.close();
		}
		return data;
	}

	public ArrayList<AdjustTrackData> queryAll() {
		ArrayList<AdjustTrackData> result = new ArrayList<AdjustTrackData>();
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		if (cursor == null) {
			return result;
		}
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				AdjustTrackData info = AdjustTrackData.fromCursor(cursor);
				// Rows that fromCursor cannot read, or that are invalid, are left out of the list
				// but stay in the table.
				if (info != null && !info.isInvalid())
					result.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Deletes every row with the entry's product id and returns how many went; returns 0 for null
	 * data or a missing id.
	 */
	public long deleteAdjust(AdjustTrackData data) {
		if (data == null) {
			return 0;
		}
		String productId = data.getProductId();
		if (productId == null || "".equals(productId)) {
			return 0;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		long result = 0L;
		result = db.delete(TABLE_NAME, COL_PRODUCT_ID + "=?",
				new String[] { productId });
		if (result > 0) {
			Logger.log(data.toString() + " deleted from db successfully");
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

	// close the database connection
	public void closeDb() {
		// getWritableDatabase may open the database only for it to be closed again here.
		this.getWritableDatabase().close();
	}

	/**
	 * There is no primary key or unique index, so duplicate product ids are held off only by the
	 * check in insertAdjust.
	 */
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql_adjustTable = new StringBuilder();
		sql_adjustTable.append("create table if not exists ").append(TABLE_NAME)
				.append("(").append(COL_PRODUCT_ID).append(" varchar(512),")
				.append(COL_TOKEN).append(" varchar(512),").append(COL_AMOUNT)
				.append(" double").append(");");
		db.execSQL(sql_adjustTable.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

}
