package com.evrania.sdk.google.iab.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: its JSON purchase data and the
 * signature over that JSON.
 */
public class Purchase {

	private final String orderId;
	private final String sku;
	private final String token;
	private final String originalJson;
	private final String signature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		this.orderId = o.optString("orderId");
		this.sku = o.optString("productId");
		this.token = o.optString("token", o.optString("purchaseToken"));
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
