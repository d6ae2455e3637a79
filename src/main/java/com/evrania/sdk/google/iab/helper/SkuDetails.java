/*
 * Parses one SKU's JSON once, in the constructor, into read-only fields that ProductsQuery copies
 * into a GoogleIabProduct.
 */
package com.evrania.sdk.google.iab.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one SKU, read from the JSON that getSkuDetails lists.
 */
public class SkuDetails {

	private final String sku;
	private final String type;
	private final String price;
	private final String title;
	private final String description;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// optString gives "" for an absent key, so a missing field is an empty string rather than
		// null; only malformed JSON throws.
		this.sku = o.optString("productId");
		this.type = o.optString("type");
		this.price = o.optString("price");
		this.title = o.optString("title");
		this.description = o.optString("description");
	}

	public String getSku() {
		return sku;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
