/*
 * First step after IabHelper setup: it stops on an abort or failure and otherwise queries the
 * inventory, whose result goes to QueryListener.
 */
package com.evrania.sdk.google.iab;

import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.helper.IabResult;
import com.evrania.sdk.google.iab.helper.OnIabSetupFinishedListener;
import com.evrania.sdk.google.iab.utils.Logger;

class SetupListener implements OnIabSetupFinishedListener {

	final GoogleIabAct iabAct;

	SetupListener(GoogleIabAct activity) {
		this.iabAct = activity;
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		// the flow was aborted, only release the helper
		if (iabAct.isAborted == true) {
			// Releases the helper without reporting to the callback.
			iabAct.releaseHelper();
			return;
		}

		if (!result.isSuccess()) {
			Logger.log("google iab failed to set up");
			// A setup failure passes Google's response code into the error.
			iabAct.quitOnError(new GoogleIabError(result.getResponse(),
					"IAB SETUP FAILED [" + result.getMessage() + "]"));
			return;
		}
		Logger.log("google iab done setting up,start to query");
		try {
			// queryListener is the activity's QueryListener, which chooses between consuming first
			// and purchasing.
			iabAct.helper.queryInventoryAsync(iabAct.queryListener);
		} catch (Exception e) {
			e.printStackTrace();
			iabAct.quitOnError(new GoogleIabError(-1, "exception when iab"));
		}
	}
}
