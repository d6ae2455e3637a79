/*
 * Handles the end of the purchase UI: a user cancel or a failure ends the activity through
 * quitOnCancel or quitOnError. A success is recorded, saved and sent, consumed, and reported
 * through quitOnSuccess.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.helper.IabHelper;
import com.evrania.sdk.google.iab.helper.IabResult;
import com.evrania.sdk.google.iab.helper.OnIabPurchaseFinishedListener;
import com.evrania.sdk.google.iab.helper.Purchase;
import com.evrania.sdk.google.iab.utils.Logger;

class PurchaseListener implements OnIabPurchaseFinishedListener {

	final GoogleIabAct iabAct;

	PurchaseListener(GoogleIabAct activity) {
		this.iabAct = activity;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		Logger.log("IAB Purchase Done [ " + "result:{" + "response="
				+ result.getResponse() + ",message=" + result.getMessage() + "]");
		if (!result.isSuccess()) {
			Logger.log("google iab purchase failed");
			// if the user cancels the purchase UI,then quit without error
			if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
				// A user cancel is reported through onCancel, not as an error.
				iabAct.quitOnCancel();
			} else {
				iabAct.quitOnError(new GoogleIabError(result.getResponse(),
						"IAB PURCHASE FAILED [" + result.getMessage() + "]"));
			}
			return;
		}
		Logger.log("google iab purchase successfully");
		// Fills the activity's shared result, which savePayResultAndSend and the success callback
		// both use.
		iabAct.result.setIabResult(result);
		iabAct.result.setIabPurchase(purchase);

		// send the pay result to sdk server and save the result to local
		iabAct.savePayResultAndSend(iabAct.result);

		// consume the purchase
		try {
			// Consume failures are only printed; the purchase is already saved, so success is
			// still reported.
			iabAct.helper.consumeAsync(purchase, iabAct.consumeListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reported without waiting for the consume; ConsumeListener sees purchasing set to true
		// and only releases the helper.
		iabAct.quitOnSuccess(iabAct.result);
	}
}
