/*
 * Runs PendingOrdersHandler.processPendingResults on its own thread, keeping its sends and sleeps
 * off the caller.
 */
package com.evrania.sdk.amazon.iap;

class PendingOrdersThread extends Thread {
	final PendingOrdersHandler pendingOrders;
	
	PendingOrdersThread(PendingOrdersHandler ordersHandler) {
		super();
		
		pendingOrders = ordersHandler;
	}
	public void run() {
		pendingOrders.processPendingResults();
	}
}
