/*
 * Handles a cancel of the progress dialog. A user cancel sets the activity's cancelled flag, which
 * makes the token, authorize and profile handlers drop later results, and then posts the cancel
 * quit.
 */
package com.evrania.sdk.amazon.login;

import android.content.DialogInterface;

import com.evrania.sdk.amazon.login.util.AmazonLog;

class CancelListener implements DialogInterface.OnCancelListener {

	final R2AmazonLoginActUtil activity;

	CancelListener(R2AmazonLoginActUtil activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// onDestroy sets destroyed before it cancels the dialog, so that cancel is only logged.
		if (!activity.destroyed) {
			activity.cancelled = true;

			AmazonLog.error("---user call OnCancelListener()---");

			activity.postQuitOnCancel();

		} else {
			AmazonLog.error("---onDestroy call OnCancelListener()---");
		}
	}

}
