/*
 * Receives the outcome of binding the service and checking support.
 */
package com.evrania.sdk.google.iab.helper;

public interface OnIabSetupFinishedListener {
	void onIabSetupFinished(IabResult result);
}
