package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.helper.IabResult;
import com.evrania.sdk.google.iab.helper.OnConsumeFinishedListener;
import com.evrania.sdk.google.iab.helper.Purchase;
import com.evrania.sdk.google.iab.utils.Logger;

/**
 * Handles both consumes. The one before a purchase, with purchasing false, launches the purchase
 * flow. The one after a purchase only releases the helper.
 */
class ConsumeListener implements OnConsumeFinishedListener {

	final GoogleIabAct iabAct;

	ConsumeListener(GoogleIabAct activity) {
		this.iabAct = activity;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		Logger.log("onConsumeFinished() called in thread "
				+ Thread.currentThread().getId());

		// the consume after a new purchase needs no further action
		if (iabAct.purchasing == true) {
			Logger.log("New Purchase Consume,Do Nothing Further");
			iabAct.releaseHelper();
			return;
		}
		// the flow was aborted, only release the helper
		if (iabAct.isAborted == true) {
			iabAct.releaseHelper();
			return;
		}

		if (!result.isSuccess()) {
			// quitOnError calls releaseHelper again; the null check there makes the second call
			// do nothing.
			iabAct.releaseHelper();// release helper first
			iabAct.quitOnError(new GoogleIabError(result.getResponse(),
					"IAB CONSUME FAILED [" + result.getMessage() + "]"));
			return;
		}

		// Once set, the consume that follows the new purchase cannot launch a second purchase.
		iabAct.purchasing = true;
		iabAct.dismissProgressDialog();

		try {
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
