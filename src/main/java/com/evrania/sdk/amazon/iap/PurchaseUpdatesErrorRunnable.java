/*
 * Queued by postError, it calls the purchase updates helper's quitOnError on the handler's thread.
 */
package com.evrania.sdk.amazon.iap;

class PurchaseUpdatesErrorRunnable implements Runnable {
	final PurchaseUpdatesHelper helper;
	
	PurchaseUpdatesErrorRunnable(PurchaseUpdatesHelper h){
		this.helper = h;
	}
    @Override
    public void run() {
		helper.quitOnError();		
    }   
}
