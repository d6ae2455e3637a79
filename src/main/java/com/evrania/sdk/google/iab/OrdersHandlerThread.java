/*
 * Runs the pending-order resend loop on its own thread; an exception from it is printed and ends
 * the thread.
 */
package com.evrania.sdk.google.iab;

class OrdersHandlerThread extends Thread {

	final GoogleIabOrdersHandler owner;

	OrdersHandlerThread(GoogleIabOrdersHandler handler) {
		this.owner = handler;
	}

	@Override
	public void run() {
		try {
			owner.sendPendingOrders();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
