/*
 * Keeps pay results in a local SQLite table until the server has accepted them. AmazonIapBuyHelper
 * inserts a record before sending it. PayResultSendThread and PendingOrdersHandler delete it by
 * receipt id once a send succeeds, and PendingOrdersHandler reloads all remaining rows for retry.
 * Every column is text and the table has no key, so rows are matched only by receipt id.
 */
package com.evrania.sdk.amazon.iap;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrania.sdk.amazon.iap.entity.IapResultRecord;
import com.evrania.sdk.amazon.iap.util.IapLog;

import java.util.ArrayList;

/**
 * This database is used to save pay results temporarily before they're saved in the game servers
 */
public class PayResultDbHelper extends SQLiteOpenHelper{
	
	public static final String DB_NAME  = "r2_amazon_iap_db";
	/**
	 * Raising this triggers onUpgrade, which leaves the existing table unchanged.
	 */
	public static final int DB_VERSION  = 10;
	
    public static final String TABLE_NAME = "r2_amazon_iab_results";    
    public static final String COLUMN_RECEIPT_ID    = "iap_receipt_id";
    public static final String COLUMN_REQUEST_ID    = "iap_request_id";
    public static final String COLUMN_AMAZON_USER_ID= "iap_user_id";
    public static final String COLUMN_MARKET_PLACE  = "iap_user_market_place";
    public static final String COLUMN_SKU           = "iap_sku";
    public static final String COLUMN_PRODUCT_TYPE  = "iap_product_type";
    public static final String COLUMN_PURCHASE_DATE = "iap_pruchase_date";
    public static final String COLUMN_CANCEL_DATE   = "iap_cancel_date";
    public static final String COLUMN_IS_CANCELLED  = "iap_is_cancelled";
    
    public static final String COLUMN_GAME_ID       = "r2_game_id";
    public static final String COLUMN_SERVER_ID     = "r2_server_id";
    public static final String COLUMN_USER_ID       = "r2_user_id";
    public static final String COLUMN_ROLE_ID       = "r2_role_id";
    public static final String COLUMN_LANG_ID       = "r2_lang_id";
    public static final String COLUMN_TRANS_ID       = "r2_trans_id";
    
    public PayResultDbHelper(Context context){
        super(context,DB_NAME,null,DB_VERSION);
    }
    
    /**
     * Returns the new row id, or -1 when record is null or the insert fails. Inserting the same
     * receipt twice stores two rows.
     */
    public long insertResult(IapResultRecord record){
    	if(record == null){
    		return -1;
    	}

    	long ret = getWritableDatabase().insert(TABLE_NAME, null, record.toContentValues());
    	if(ret>0){
    		IapLog.error("a pay result is inserted to db successfully");
    	}
    	return ret;
    }
    
    /**
     * Load all unfinished results from the db
     * @return	    a list of all unfinished results
     */
    public ArrayList<IapResultRecord> loadResults(){
    	ArrayList<IapResultRecord> records = new ArrayList<IapResultRecord>();
    	// Reads every row with no filter or order; rows that fromCursor turns into null are
    	// skipped. Returns an empty list, not null, when the table is empty.
    	Cursor c = getWritableDatabase().query(TABLE_NAME, null, null, null, null, null,null);
        if(c != null && c.moveToFirst()) {
            while(!c.isAfterLast()) {
            	IapResultRecord r = IapResultRecord.fromCursor(c);
            	if(r != null){
            		records.add(r);
            	}
                c.moveToNext();
            }
        }
        return records;
    }
    
    /**
     * Delete an unfinished result from the db
     * 
     * @return the number of deleted rows, 0 if nothing was deleted
     * 
     */
    public long deleteResult(IapResultRecord record){
    	if(record != null){
    		String receiptId = record.getAmazonIapReceiptId();
    		// A null or empty receipt id returns 0 without touching the database. Otherwise every
    		// row with that receipt id is deleted, so duplicate inserts are removed together.
    		if(receiptId != null && !"".equals(receiptId)){
    			long ret = getWritableDatabase().delete(TABLE_NAME, COLUMN_RECEIPT_ID+"=?", new String[] {receiptId});
    	    	if(ret>0){
    	    		IapLog.error("a pay result is deleted from db successfully");
    	    	}
    	    	return ret;
    		}
    	}
    	
    	return 0;
    }
    
    /**
     * True only when at least one row was removed; an empty table gives false.
     */
    public boolean deleteAll(){
    	return getWritableDatabase().delete(TABLE_NAME, null, null)>0;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db){
        // The column names come from the constants above and must match the keys written by
        // IapResultRecord.toContentValues, since insertResult stores that map as is.
        String sql="create table if not exists "+TABLE_NAME+"("+
        		COLUMN_RECEIPT_ID+ " varchar(1024)," +
            			
        		COLUMN_REQUEST_ID + " varchar(1024)," + 
        		COLUMN_AMAZON_USER_ID+ " varchar(512)," +
        		COLUMN_MARKET_PLACE + " varchar(512)," +
        		COLUMN_SKU + " varchar(1024)," + 
        		COLUMN_PRODUCT_TYPE+ " varchar(512)," +
        		COLUMN_PURCHASE_DATE + " varchar(512)," +
        		COLUMN_CANCEL_DATE + " varchar(512)," +
        		COLUMN_IS_CANCELLED + " varchar(512)," + 
            	
            	COLUMN_GAME_ID + " varchar(1024),"+
            	COLUMN_SERVER_ID + " varchar(1024),"+
            	COLUMN_USER_ID + " varchar(512),"+
            	COLUMN_ROLE_ID + " varchar(512),"+
            	COLUMN_LANG_ID + " varchar(512),"+
            	COLUMN_TRANS_ID + " varchar(512));";
        					
        db.execSQL(sql);
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVer,int newVer){
        // Because the create statement uses if not exists, an upgrade leaves the old table and its
        // rows in place. A column added to onCreate is therefore not added to an existing table by
        // this path.
        onCreate(db);
    }   
}
