package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.entity.PayResult;
import com.evrania.sdk.google.iab.utils.Logger;

/**
 * Sends the purchase's stored pay result up to three times back to back. On success the row is
 * deleted; otherwise GoogleIabOrdersHandler resends it from the database.
 */
class PayResultSendThread extends Thread {
	final Context context;
	final IabResultDb resultDb;
	final PayResult payResult;

	PayResultSendThread(GoogleIabAct act) {
		super();

		context = act.getApplicationContext();
		resultDb = act.resultDb;
		payResult = act.orderInfo;
	}

	public void run() {
		int retry = 3;
		boolean notifyOK = false;

		while (retry > 0) {
			notifyOK = PayResultSender.notifySdkServer(payResult, context);
			if (notifyOK) {
				break;
			}
			retry--;
		}

		if (notifyOK) {
			Logger.info("pay result is successfully sent to the server this time, now delete it from the db");
			if (resultDb != null) {
				resultDb.deleteResult(payResult);
			}
		} else {
			Logger.info("failed to send pay result to the server this time, now start the sending thread to handle it");
			GoogleIabOrdersHandler.flushPendingOrders(context);
		}
	}
}
