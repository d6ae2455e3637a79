package com.evrania.sdk.google.iab;

import android.content.DialogInterface;

import com.evrania.sdk.google.iab.utils.Logger;

/**
 * Handles a back press on the progress dialog. It marks the flow aborted so pending listeners only
 * release the helper, then reports onCancel. A cancel made by onDestroy is only logged.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final GoogleIabAct iabAct;

	ProgressCancelListener(GoogleIabAct activity) {
		this.iabAct = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!iabAct.isDestroyed) {
			iabAct.isAborted = true;
			Logger.log("---user call OnCancelListener()---");
			iabAct.quitOnCancel();
		} else {
			Logger.log("---onDestroy call OnCancelListener()---");
		}
	}
}
