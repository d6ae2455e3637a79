package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.entity.PayResult;
import com.evrania.sdk.google.iab.utils.Logger;

import java.util.ArrayList;

/**
 * Process-wide singleton that resends stored pay results until the table is empty.
 */
public class GoogleIabOrdersHandler {

	private static volatile GoogleIabOrdersHandler instance = null;

	private Context context = null;
	private IabResultDb resultDb = null;
	private ArrayList<PayResult> pendingOrders = null;

	private volatile boolean working = false;

	private GoogleIabOrdersHandler(Context context) {
		this.context = context;
		resultDb = new IabResultDb(this.context);
	}

	// called in the init method of R2GoogleIabApi
	public static void flushPendingOrders(Context context) {
		if (context == null) {
			return;
		}
		GoogleIabOrdersHandler.getInstance(context.getApplicationContext())
				.startWorker();
	}

	/**
	 * The context from the first call is kept, and contexts passed later are ignored.
	 */
	public static GoogleIabOrdersHandler getInstance(Context context) {
		if (instance == null) {
			synchronized (GoogleIabOrdersHandler.class) {
				if (instance == null) {
					instance = new GoogleIabOrdersHandler(context);
				}
			}
		}
		return instance;
	}

	// connect the db and retrieve all the pending orders
	// called when init iab
	public synchronized void sendPendingOrders() {
		// Only single pending order thread should be running at the same time
		Logger.log("GoogleIabOrdersHandler working() called");
		// Under the lock, a second concurrent call sees working and returns at once.
		if (!working) {
			working = true;
		} else {
			Logger.log("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
			return;
		}

		// Each pass reloads the table, so rows added while sending are picked up. The loop ends
		// only when the table is empty, so a row that never sends keeps this thread running.
		do {
			pendingOrders = resultDb.queryAll();
			if (pendingOrders == null || pendingOrders.size() <= 0)
				break;
			// need to notify the sdk server again
			int size = pendingOrders.size();
			for (int i = 0; i < size; i++) {
				PayResult info = pendingOrders.get(i);
				// if notifying successfully,delete the pending order from db
				// below
				if (PayResultSender.notifySdkServer(info, context)) {
					// Deleted by order id, so every row sharing that id goes with it.
					resultDb.deleteResult(info);
				} else {
					try {
						// make sure it sleeps for 1.5 min
						Thread.sleep(90000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} while (true);

		// after all,set working false
		Logger.log("NO PAY RESULT IN THE DB ANYMORE,NOW STOP");
		working = false;
	}

	public void startWorker() {
		// This check is not under the lock; sendPendingOrders checks working again while holding
		// it.
		if (working) {
			Logger.log("An Active Handler Thread for sending orders is already running,return");
			return;
		}
		new OrdersHandlerThread(this).start();
	}
}
