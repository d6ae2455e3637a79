/*
 * Decides the next step after the inventory query. An aborted flow only releases the helper, and a
 * failed query ends with an error. An owned purchase of the requested product is consumed first,
 * after which ConsumeListener launches the purchase; otherwise the purchase UI is launched
 * directly.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.helper.IabResult;
import com.evrania.sdk.google.iab.helper.Inventory;
import com.evrania.sdk.google.iab.helper.Purchase;
import com.evrania.sdk.google.iab.helper.QueryInventoryFinishedListener;
import com.evrania.sdk.google.iab.utils.Logger;

class QueryListener implements QueryInventoryFinishedListener {

	final GoogleIabAct iabAct;

	QueryListener(GoogleIabAct activity) {
		this.iabAct = activity;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		// the flow was aborted, only release the helper
		if (iabAct.isAborted == true) {
			// Nothing is reported to the callback here; only the helper is freed.
			iabAct.releaseHelper();
			return;
		}

		if (!result.isSuccess()) {
			Logger.log("google iab query failed");
			iabAct.quitOnError(new GoogleIabError(result.getResponse(),
					"IAB QUERY INVENTORY FAILED [" + result.getMessage() + "]"));
			return;
		}
		Logger.log("google iab query succeeded");
		// A purchase still held for this product has to be consumed before Google Play sells the
		// same managed product again.
		Purchase purchase = inventory.getPurchase(iabAct.productId);
		if (purchase != null) {
			Logger.log("google iab need to comsume current product before purchasing again");
			// auto consume the purchase first
			try {
				// purchasing is still false at this point, so ConsumeListener goes on to launch
				// the purchase instead of stopping.
				iabAct.helper.consumeAsync(purchase, iabAct.consumeListener);
			} catch (Exception e) {
				e.printStackTrace();
				iabAct.quitOnError(new GoogleIabError(-1,
						"exception when iab"));
			}
		} else {
			Logger.log("---current product is ready to buy,launch iab purchase ui---");
			iabAct.dismissProgressDialog(); // dismiss the progress dialog
			// if all ready,prompt user with the purchase dialog
			try {
				// Set before launching so that a later consume is treated as post-purchase; an
				// exception from the launch ends the flow with error -1.
				iabAct.purchasing = true;
				iabAct.helper.launchPurchaseFlow(iabAct,
						iabAct.productId, GoogleIabAct.REQUEST_CODE,
						iabAct.purchaseListener, iabAct.payload);
			} catch (Exception e) {
				e.printStackTrace();
				iabAct.quitOnError(new GoogleIabError(-1,
						"exception when iab"));
			}
		}
	}
}
