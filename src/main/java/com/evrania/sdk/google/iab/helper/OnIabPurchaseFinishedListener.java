package com.evrania.sdk.google.iab.helper;

public interface OnIabPurchaseFinishedListener {
	/** purchase is null unless the result is a success. */
	void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
