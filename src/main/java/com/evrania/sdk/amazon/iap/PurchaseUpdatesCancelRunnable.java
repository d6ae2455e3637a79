/*
 * Queued by postCancel, it calls the purchase updates helper's quitOnCancel on the handler's
 * thread.
 */
package com.evrania.sdk.amazon.iap;

class PurchaseUpdatesCancelRunnable implements Runnable {
	final PurchaseUpdatesHelper helper;
	
	PurchaseUpdatesCancelRunnable(PurchaseUpdatesHelper h){
		this.helper = h;
	}
    @Override
    public void run() {
		helper.quitOnCancel();		
    }   
}
