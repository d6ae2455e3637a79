/*
 * Flat, all-string record of one purchase that joins the game-side context (game, server, user,
 * role, language, transaction id) with the Amazon receipt fields. It is filled from an
 * AmazonIapReceipt via copyFromReceipt or from a database row via fromCursor. It is written back
 * to a row via toContentValues and turned into request parameters via toNameValuePairs. The column
 * names in fromCursor and toContentValues must stay identical for a stored row to read back into
 * the same fields.
 */
package com.evrania.sdk.amazon.iap.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IapResultRecord {
	
	/**
	 * Every field defaults to "" rather than null. However, the setters other than setGameId and
	 * setServerId accept null, so a field can become null after construction.
	 */
	private String gameId = "";
	private String serverId = "";
	private String userId = "";
	private String roleId = "";
	private String langId = "";
	private String mobileTransId = "";
	private String amazonRequestId = "";
	private String amazonIapUserId = "";
	private String amazonIapUserMarketPlace = "";
	private String amazonIapReceiptId = "";
	private String amazonIapSku = "";
	private String amazonIapProductType = "";
	private String amazonIapPurchaseDate = "";
	private String amazonIapCancelDate = "";
	private String amazonIapCancelled = "";

	public IapResultRecord() {
		super();
	}

	/**
	 * Reads the row the cursor currently points at, so the caller must move it there first;
	 * nothing here calls moveToFirst or moveToNext. Returns null for a null cursor, for a cursor
	 * past its last row, or when any exception occurs while reading.
	 */
	public static IapResultRecord fromCursor(Cursor cursor) {
		IapResultRecord result = null;
		if (null != cursor && !cursor.isAfterLast()) {
			try {
				result = new IapResultRecord();

				// amazon sdk receipt info
				int nColIdx = cursor.getColumnIndex("iap_receipt_id");
				// getColumnIndex returns -1 for an absent column, so a projection without that
				// column leaves the field at its default instead of failing.
				if (nColIdx >= 0) {
					result.setAmazonIapReceiptId(cursor
							.getString(nColIdx));
				}

				nColIdx = cursor.getColumnIndex("iap_request_id");
				if (nColIdx >= 0) {
					result.setAmazonRequestId(cursor
							.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("iap_user_id");
				if (nColIdx >= 0) {
					result
							.setAmazonIapUserId(cursor.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("iap_user_market_place");
				if (nColIdx >= 0) {
					result.setAmazonIapUserMarketPlace(cursor
							.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("iap_sku");
				if (nColIdx >= 0) {
					result.setAmazonIapSku(cursor.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("iap_product_type");
				if (nColIdx >= 0) {
					result.setAmazonIapProductType(cursor
							.getString(nColIdx));
				}
				// This key must match the one toContentValues writes, character for character, or
				// stored purchase dates come back empty.
				nColIdx = cursor.getColumnIndex("iap_pruchase_date");
				if (nColIdx >= 0) {
					result.setAmazonIapPurchaseDate(cursor
							.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("iap_cancel_date");
				if (nColIdx >= 0) {
					result.setAmazonIapCancelDate(cursor
							.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("iap_is_cancelled");
				if (nColIdx >= 0) {
					result.setAmazonIapCancelled(cursor
							.getString(nColIdx));
				}

				// sdk user info
				nColIdx = cursor.getColumnIndex("r2_game_id");
				// setGameId and setServerId ignore null or empty input, so an empty r2_game_id or
				// r2_server_id cell keeps the default "". The other setters store whatever
				// getString returns, null included.
				if (nColIdx >= 0) {
					result.setGameId(cursor.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("r2_server_id");
				if (nColIdx >= 0) {
					result.setServerId(cursor.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("r2_user_id");
				if (nColIdx >= 0) {
					result.setUserId(cursor.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("r2_role_id");
				if (nColIdx >= 0) {
					result.setRoleId(cursor.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("r2_lang_id");
				if (nColIdx >= 0) {
					result.setLangId(cursor.getString(nColIdx));
				}
				nColIdx = cursor.getColumnIndex("r2_trans_id");
				if (nColIdx >= 0) {
					result.setMobileTransId(cursor.getString(nColIdx));
				}

			} catch (Exception e) {
				// Any read error discards the partly filled record, so callers get either a fully
				// read record or null.
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	public String getGameId() {
		return gameId;
	}
	
	/**
	 * Copies every Amazon field from the receipt, turning the enum and the Dates into strings with
	 * toString. A null receipt changes nothing. A null product type or date keeps this record's
	 * previous value instead of overwriting it, so copying into a fresh record leaves that field
	 * "".
	 */
	public void copyFromReceipt(AmazonIapReceipt r){
		if(null != r){
			this.amazonRequestId = r.amazonRequestId;
			this.amazonIapUserId = r.getAmazonIapUserId();
			this.amazonIapUserMarketPlace = r.getAmazonIapUserMarketPlace();
			this.amazonIapReceiptId = r.getAmazonIapReceiptId();
			this.amazonIapSku = r.getAmazonIapSku();
			if(null != r.getAmazonIapProductType() )
			{
				this.amazonIapProductType = r.getAmazonIapProductType().toString();
			}
			if(null != r.getAmazonIapPurchaseDate())
			{
				this.amazonIapPurchaseDate = r.getAmazonIapPurchaseDate().toString();
			}
			if(null != r.getAmazonIapCancelDate())
			{
				this.amazonIapCancelDate = r.getAmazonIapCancelDate().toString();
			}
			// The boolean becomes the literal "true" or "false", so after a copy this field is
			// never empty.
			if(r.isAmazonIapCancelled())
			{
				this.amazonIapCancelled = "true";
			}else {
				this.amazonIapCancelled = "false";
			}
		}
	}

	/**
	 * Null or empty input is ignored and the previous value is kept; for example, setGameId("g1")
	 * followed by setGameId("") leaves "g1". setServerId follows the same rule, but the other
	 * setters do not.
	 */
	public void setGameId(String gameId) {
		if (!isEmptyValue(gameId)) {
			this.gameId = gameId;
		}
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		if (!isEmptyValue(serverId)) {
			this.serverId = serverId;
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getLangId() {
		return langId;
	}

	public void setLangId(String langId) {
		this.langId = langId;
	}

	public String getMobileTransId() {
		return mobileTransId;
	}

	public void setMobileTransId(String mobileTransId) {
		this.mobileTransId = mobileTransId;
	}

	public String getAmazonRequestId() {
		return amazonRequestId;
	}

	public void setAmazonRequestId(String amazonRequestId) {
		this.amazonRequestId = amazonRequestId;
	}

	public String getAmazonIapUserId() {
		return amazonIapUserId;
	}

	public void setAmazonIapUserId(String amazonIapUserId) {
		this.amazonIapUserId = amazonIapUserId;
	}

	public String getAmazonIapUserMarketPlace() {
		return amazonIapUserMarketPlace;
	}

	public void setAmazonIapUserMarketPlace(String amazonIapUserMarketPlace) {
		this.amazonIapUserMarketPlace = amazonIapUserMarketPlace;
	}

	public String getAmazonIapReceiptId() {
		return amazonIapReceiptId;
	}

	public void setAmazonIapReceiptId(String amazonIapReceiptId) {
		this.amazonIapReceiptId = amazonIapReceiptId;
	}

	public String getAmazonIapSku() {
		return amazonIapSku;
	}

	public void setAmazonIapSku(String amazonIapSku) {
		this.amazonIapSku = amazonIapSku;
	}

	public String getAmazonIapProductType() {
		return amazonIapProductType;
	}

	public void setAmazonIapProductType(String amazonIapProductType) {
		this.amazonIapProductType = amazonIapProductType;
	}

	public String getAmazonIapPurchaseDate() {
		return amazonIapPurchaseDate;
	}

	public void setAmazonIapPurchaseDate(String amazonIapPurchaseDate) {
		this.amazonIapPurchaseDate = amazonIapPurchaseDate;
	}

	public String getAmazonIapCancelDate() {
		return amazonIapCancelDate;
	}

	public void setAmazonIapCancelDate(String amazonIapCancelDate) {
		this.amazonIapCancelDate = amazonIapCancelDate;
	}

	public String getAmazonIapCancelled() {
		return amazonIapCancelled;
	}

	public void setAmazonIapCancelled(String amazonIapCancelled) {
		this.amazonIapCancelled = amazonIapCancelled;
	}


	/**
	 * Builds request parameters from the non-empty fields only, in a fixed order, so a key is left
	 * out rather than sent blank. With only gameId "g1" and userId "u1" set, the list is
	 * [gameid=g1, userid=u1].
	 */
	public ArrayList<NameValuePair> toNameValuePairs() {
		ArrayList<NameValuePair> info = new ArrayList<NameValuePair>();
		
		if (hasValue(this.gameId)) {
			info.add(new BasicNameValuePair("gameid", this.gameId));
		}

		if (hasValue(this.serverId)) {
			info.add(new BasicNameValuePair("server", this.serverId));
		}

		if (hasValue(this.userId)) {
			info.add(new BasicNameValuePair("userid", this.userId));
		}

		if (hasValue(this.roleId)) {
			info.add(new BasicNameValuePair("role", this.roleId));
		}

		if (hasValue(this.langId)) {
			info.add(new BasicNameValuePair("langid", this.langId));
		}

		if (hasValue(this.mobileTransId)) {
			info.add(new BasicNameValuePair("mobile_transid", this.mobileTransId));
		}

		if (hasValue(this.amazonRequestId)) {
			info.add(new BasicNameValuePair("amazonRequestId", this.amazonRequestId));
		}
		if (hasValue(this.amazonIapUserId)) {
			info.add(new BasicNameValuePair("amazonIapUserId", this.amazonIapUserId));
		}

		if (hasValue(this.amazonIapUserMarketPlace)) {
			info.add(new BasicNameValuePair("amazonIapUserMarketPlace", this.amazonIapUserMarketPlace));
		}

		if (hasValue(this.amazonIapReceiptId)) {
			info.add(new BasicNameValuePair("amazonIapReceiptId", this.amazonIapReceiptId));
		}

		if (hasValue(this.amazonIapSku)) {
			info.add(new BasicNameValuePair("amazonIapSku", this.amazonIapSku));
		}

		if (hasValue(this.amazonIapProductType)) {
			info.add(new BasicNameValuePair("amazonIapProductType", this.amazonIapProductType));
		}

		if (hasValue(this.amazonIapPurchaseDate)) {
			info.add(new BasicNameValuePair("amazonIapPurchaseDate", this.amazonIapPurchaseDate));
		}

		// The cancelled flag depends on the cancel date. With an empty cancel date, neither key is
		// added even if the flag is "true"; with a date present, the flag is added even when it is
		// empty.
		if (hasValue(this.amazonIapCancelDate)) {
			info.add(new BasicNameValuePair("amazonIapCancelDate", this.amazonIapCancelDate));
			info.add(new BasicNameValuePair("amazonIapCancelled", this.amazonIapCancelled));
		}

		return info;
	}

	/**
	 * Returns true for any string with at least one character and false for null or "", the exact
	 * inverse of isEmptyValue.
	 */
	public boolean hasValue(String value) {

		if (TextUtils.isEmpty(value)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Produces one non-null entry for every column that fromCursor reads. Each null field is first
	 * replaced by "" on this object itself, so calling this method also changes what the getters
	 * and toString return afterwards.
	 */
	public ContentValues toContentValues(){
		ContentValues values = new ContentValues();
		if(this.isEmptyValue(amazonIapReceiptId) ){
			amazonIapReceiptId = "";
		}
		values.put("iap_receipt_id", amazonIapReceiptId);
		if(this.isEmptyValue(amazonRequestId) ){
			amazonRequestId = "";
		}
		values.put("iap_request_id", amazonRequestId);
		if(this.isEmptyValue(amazonIapUserId) ){
			amazonIapUserId = "";
		}
		values.put("iap_user_id", amazonIapUserId);
		if(this.isEmptyValue(amazonIapUserMarketPlace) ){
			amazonIapUserMarketPlace = "";
		}
		values.put("iap_user_market_place", amazonIapUserMarketPlace);
		if(this.isEmptyValue(amazonIapSku) ){
			amazonIapSku = "";
		}
		values.put("iap_sku", amazonIapSku);
		if(this.isEmptyValue(amazonIapProductType) ){
			amazonIapProductType = "";
		}
		values.put("iap_product_type", amazonIapProductType);
		if(this.isEmptyValue(amazonIapPurchaseDate) ){
			amazonIapPurchaseDate = "";
		}
		// Uses the same column name that fromCursor reads, so both places must change together.
		values.put("iap_pruchase_date", amazonIapPurchaseDate);
		if(this.isEmptyValue(amazonIapCancelDate) ){
			amazonIapCancelDate = "";
		}
		values.put("iap_cancel_date", amazonIapCancelDate);
		
		if(this.isEmptyValue(amazonIapCancelled) ){
			amazonIapCancelled = "";
		}
		values.put("iap_is_cancelled", amazonIapCancelled);
		
		if(this.isEmptyValue(gameId) ){
			gameId = "";
		}
		values.put("r2_game_id", gameId);
		if(this.isEmptyValue(serverId) ){
			serverId = "";
		}
		values.put("r2_server_id", serverId);
		
		if(this.isEmptyValue(userId) ){
			userId = "";
		}
		values.put("r2_user_id", userId);
		
		if(this.isEmptyValue(roleId) ){
			roleId = "";
		}
		values.put("r2_role_id", roleId);
		if(this.isEmptyValue(langId) ){
			langId = "";
		}
		values.put("r2_lang_id", langId);
		if(this.isEmptyValue(mobileTransId) ){
			mobileTransId = "";
		}
		values.put("r2_trans_id", mobileTransId);
		
		return values;
	}
	/**
	 * Treats null as empty through TextUtils.isEmpty, which lets setGameId, setServerId and
	 * toContentValues handle null and "" alike.
	 */
	public boolean isEmptyValue(String value){
		if(TextUtils.isEmpty(value)){
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Labels its output AmazonIapResultForGame rather than the class name, so searches through
	 * printed records need that prefix.
	 */
	@Override
	public String toString() {
		return "AmazonIapResultForGame [gameId=" + gameId + ", serverId="
				+ serverId + ", userId=" + userId + ", roleId=" + roleId
				+ ", langId=" + langId + ", mobileTransId=" + mobileTransId
				+ ", amazonRequestId=" + amazonRequestId
				+ ", amazonIapUserId=" + amazonIapUserId
				+ ", amazonIapUserMarketPlace=" + amazonIapUserMarketPlace
				+ ", amazonIapReceiptId=" + amazonIapReceiptId
				+ ", amazonIapSku=" + amazonIapSku + ", amazonIapProductType="
				+ amazonIapProductType + ", amazonIapPurchaseDate="
				+ amazonIapPurchaseDate + ", amazonIapCancelDate="
				+ amazonIapCancelDate + ", amazonIapCancelled="
				+ amazonIapCancelled + "]";
	}

}
