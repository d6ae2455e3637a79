/*
 * Lets postQuitOnCancel run the activity's quitOnCancel later on the handler's thread.
 */
package com.evrania.sdk.amazon.login;

class QuitOnCancelRunnable implements Runnable {

	final R2AmazonLoginActUtil activity;

	QuitOnCancelRunnable(R2AmazonLoginActUtil activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.quitOnCancel();
	}
}
