/*
 * Queued by postSuccess, it calls the purchase updates helper's quitOnSuccess on the handler's
 * thread.
 */
package com.evrania.sdk.amazon.iap;

class PurchaseUpdatesSuccessRunnable implements Runnable {
	final PurchaseUpdatesHelper helper;
	
	PurchaseUpdatesSuccessRunnable(PurchaseUpdatesHelper h){
		this.helper = h;
	}
    @Override
    public void run() {
		helper.quitOnSuccess();		
    }   
}
