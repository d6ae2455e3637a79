package com.evrania.sdk.google.iab.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What a query found: the purchases owned, by SKU, and the SKU details read.
 */
public class Inventory {

	private final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();
	private final HashMap<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

	/** The owned purchase of this SKU, or null. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	public List<SkuDetails> getAllSkuDetails() {
		return new ArrayList<SkuDetails>(skuDetails.values());
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	void addSkuDetails(SkuDetails details) {
		skuDetails.put(details.getSku(), details);
	}
}
