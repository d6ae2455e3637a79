/*
 * Holds one product's listing as immutable strings, filled by ProductsQuery from SkuDetails; price
 * stays the text the store sent and is not parsed.
 */
package com.evrania.sdk.google.iab.entity;

/**
 * One product as the store lists it.
 */
public class GoogleIabProduct {

	/**
	 * ProductsQuery also uses this id as the product's key in the map it reports.
	 */
	private final String id;
	private final String type;
	private final String price;
	private final String title;
	private final String description;

	public GoogleIabProduct(String id, String type, String price, String title, String description) {
		this.id = id;
		this.type = type;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getId() {
		return id;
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
