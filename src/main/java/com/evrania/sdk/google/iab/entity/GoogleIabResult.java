package com.evrania.sdk.google.iab.entity;

import com.evrania.sdk.google.iab.helper.IabResult;
import com.evrania.sdk.google.iab.helper.Purchase;

/**
 * A completed purchase as the game receives it: the order id, product id, purchase JSON and its
 * signature.
 */
public class GoogleIabResult {

	private IabResult iabResult = null;
	private Purchase iabPurchase = null;

	public void setIabResult(IabResult iabResult) {
		this.iabResult = iabResult;
	}

	public void setIabPurchase(Purchase iabPurchase) {
		this.iabPurchase = iabPurchase;
	}

	public String getOrderId() {
		return iabPurchase == null ? "" : iabPurchase.getOrderId();
	}

	public String getSku() {
		return iabPurchase == null ? "" : iabPurchase.getSku();
	}

	public String getOriginalJson() {
		return iabPurchase == null ? "" : iabPurchase.getOriginalJson();
	}

	public String getSignature() {
		return iabPurchase == null ? "" : iabPurchase.getSignature();
	}
}
