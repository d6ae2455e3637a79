package com.evrania.sdk.amazon.iap;

/**
 * Posted by postCancel so that quitOnCancel runs on the buy helper's handler thread.
 */
class BuyCancelTask implements Runnable {
	final AmazonIapBuyHelper buyHelper;
	BuyCancelTask(AmazonIapBuyHelper helper) {
		buyHelper = helper;
	}
	public void run() {
		buyHelper.quitOnCancel();
	}
}
