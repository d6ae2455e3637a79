/*
 * Holds one Amazon in-app purchase receipt together with the buying user's id and marketplace,
 * copying plain values out of the Amazon SDK's Receipt and UserData objects. Fields can be filled
 * at construction, later through setReceipt and setUserData, or one by one through setters.
 * IapResultRecord.copyFromReceipt then reads them back, including the public amazonRequestId,
 * which nothing in this class assigns apart from its default.
 */
package com.evrania.sdk.amazon.iap.entity;

import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import java.util.Date;

public class AmazonIapReceipt {

	/**
	 * Public and outside the constructors: callers write it directly, and it stays empty unless
	 * they do.
	 */
	public String amazonRequestId = "";
	private String amazonIapUserId = "";
	private String amazonIapUserMarketPlace = "";
	private String amazonIapReceiptId = "";
	private String amazonIapSku = "";
	/**
	 * Product type and both dates start as null and stay null until a receipt supplies them, so
	 * readers must null-check them.
	 */
	private ProductType amazonIapProductType;
	private Date amazonIapPurchaseDate;
	private Date amazonIapCancelDate;
	private boolean amazonIapCancelled = false;

	public AmazonIapReceipt() {
	}

	/**
	 * Either argument may be null, and the matching group of fields then keeps its defaults. For
	 * example, new AmazonIapReceipt(null, u) gives empty receipt fields but a filled user id and
	 * marketplace.
	 */
	public AmazonIapReceipt(Receipt r, UserData u) {
		if (null != r) {
			this.amazonIapReceiptId = r.getReceiptId();
			this.amazonIapSku = r.getSku();
			this.amazonIapProductType = r.getProductType();
			this.amazonIapPurchaseDate = r.getPurchaseDate();
			this.amazonIapCancelDate = r.getCancelDate();
			this.amazonIapCancelled = r.isCanceled();
		}
		if (null != u) {
			this.amazonIapUserId = u.getUserId();
			this.amazonIapUserMarketPlace = u.getMarketplace();
		}
	}

	public Date getAmazonIapCancelDate() {
		return amazonIapCancelDate;
	}

	public ProductType getAmazonIapProductType() {
		return amazonIapProductType;
	}

	public Date getAmazonIapPurchaseDate() {
		return amazonIapPurchaseDate;
	}

	public String getAmazonIapReceiptId() {
		return amazonIapReceiptId;
	}

	public String getAmazonIapSku() {
		return amazonIapSku;
	}

	public String getAmazonIapUserId() {
		return amazonIapUserId;
	}

	public String getAmazonIapUserMarketPlace() {
		return amazonIapUserMarketPlace;
	}

	public boolean isAmazonIapCancelled() {
		return amazonIapCancelled;
	}

	public void setAmazonIapCancelDate(Date amazonIapCancelDate) {
		this.amazonIapCancelDate = amazonIapCancelDate;
	}

	public void setAmazonIapCancelled(boolean amazonIapCancelled) {
		this.amazonIapCancelled = amazonIapCancelled;
	}

	public void setAmazonIapProductType(ProductType amazonIapProductType) {
		this.amazonIapProductType = amazonIapProductType;
	}

	public void setAmazonIapPurchaseDate(Date amazonIapPurchaseDate) {
		this.amazonIapPurchaseDate = amazonIapPurchaseDate;
	}

	public void setAmazonIapReceiptId(String amazonIapReceiptId) {
		this.amazonIapReceiptId = amazonIapReceiptId;
	}

	public void setAmazonIapSku(String amazonIapSku) {
		this.amazonIapSku = amazonIapSku;
	}

	public void setAmazonIapUserId(String amazonIapUserId) {
		this.amazonIapUserId = amazonIapUserId;
	}

	public void setAmazonIapUserMarketPlace(String amazonIapUserMarketPlace) {
		this.amazonIapUserMarketPlace = amazonIapUserMarketPlace;
	}

	/**
	 * Overwrites all six receipt fields at once from r. A null r changes nothing, and the user
	 * fields and amazonRequestId are never touched here.
	 */
	public void setReceipt(Receipt r) {
		if (null != r) {
			this.amazonIapReceiptId = r.getReceiptId();
			this.amazonIapSku = r.getSku();
			this.amazonIapProductType = r.getProductType();
			this.amazonIapPurchaseDate = r.getPurchaseDate();
			this.amazonIapCancelDate = r.getCancelDate();
			this.amazonIapCancelled = r.isCanceled();
		}
	}

	/**
	 * Follows the same pattern as setReceipt for the two user fields; a null argument leaves the
	 * previous values.
	 */
	public void setUserData(UserData u) {
		if (null != u) {
			this.amazonIapUserId = u.getUserId();
			this.amazonIapUserMarketPlace = u.getMarketplace();
		}
	}

	@Override
	public String toString() {
		return "AmazonIapReceipt [amazonRequestId=" + amazonRequestId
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
