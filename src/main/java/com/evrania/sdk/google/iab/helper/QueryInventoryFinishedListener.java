/*
 * Receives a query's result and the inventory, filled as far as the query got.
 */
package com.evrania.sdk.google.iab.helper;

public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
