/*
 * Copies the SKU, type, title, description, price and small icon URL of one Amazon Product, once
 * in the constructor, and serves them through getters.
 */
package com.evrania.sdk.amazon.iap.entity;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;

/**
 * What a game needs of one Amazon product, copied from the product data response.
 */
public class AmazonIapProduct {

	private String amazonIapSku = "";
	/**
	 * Has no default, unlike the string fields, so it stays null when the product is null.
	 */
	private ProductType amazonIapProductType;
	private String amazonIapTitle = "";
	private String amazonIapDescription = "";
	private String amazonIapPrice = "";
	private String amazonIapIconUrl = "";

	public AmazonIapProduct(Product p) {
		// A null product leaves each string field empty and the type null, rather than failing.
		if (null != p) {
			this.amazonIapSku = p.getSku();
			this.amazonIapProductType = p.getProductType();
			this.amazonIapTitle = p.getTitle();
			this.amazonIapDescription = p.getDescription();
			this.amazonIapPrice = p.getPrice();
			// Only the small icon's URL is kept.
			this.amazonIapIconUrl = p.getSmallIconUrl();
		}
	}

	public String getAmazonIapSku() {
		return amazonIapSku;
	}

	public ProductType getAmazonIapProductType() {
		return amazonIapProductType;
	}

	public String getAmazonIapTitle() {
		return amazonIapTitle;
	}

	public String getAmazonIapDescription() {
		return amazonIapDescription;
	}

	public String getAmazonIapPrice() {
		return amazonIapPrice;
	}

	public String getAmazonIapIconUrl() {
		return amazonIapIconUrl;
	}

}
