/*
 * Told on the asking thread whether consuming the purchase worked.
 */
package com.evrania.sdk.google.iab.helper;

public interface OnConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, IabResult result);
}
