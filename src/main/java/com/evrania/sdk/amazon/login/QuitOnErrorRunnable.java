/*
 * Lets postQuitOnError run the activity's quitOnError later on the handler's thread.
 */
package com.evrania.sdk.amazon.login;

class QuitOnErrorRunnable implements Runnable {

	final R2AmazonLoginActUtil activity;

	QuitOnErrorRunnable(R2AmazonLoginActUtil activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.quitOnError();
	}
}
