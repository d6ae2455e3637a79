package com.evrania.sdk.amazon.iap;

/**
 * Posted by postSuccess so that quitOnSuccess runs on the buy helper's handler thread.
 */
class BuySuccessTask implements Runnable {
	final AmazonIapBuyHelper buyHelper;
	BuySuccessTask(AmazonIapBuyHelper helper) {
		buyHelper = helper;
	}
	public void run() {
		buyHelper.quitOnSuccess();
	}
}
