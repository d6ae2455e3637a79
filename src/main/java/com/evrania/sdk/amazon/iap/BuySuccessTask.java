package com.evrania.sdk.amazon.iap;

/**
 * Posted by postSuccess so that quitOnSuccess2 runs on the buy helper's handler thread.
 */
class BuySuccessTask implements Runnable {
	final AmazonIapBuyHelper buyHelper;
	BuySuccessTask(AmazonIapBuyHelper obj) {
		buyHelper = obj;
	}
	public void run() {
		buyHelper.quitOnSuccess2();
	}
}
