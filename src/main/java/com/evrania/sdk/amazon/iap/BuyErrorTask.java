package com.evrania.sdk.amazon.iap;

/**
 * Posted by postError so that quitOnError runs on the buy helper's handler thread.
 */
class BuyErrorTask implements Runnable {
	final AmazonIapBuyHelper buyHelper;
	BuyErrorTask(AmazonIapBuyHelper helper) {
		buyHelper = helper;
	}
	public void run() {
		buyHelper.quitOnError();
	}
}
