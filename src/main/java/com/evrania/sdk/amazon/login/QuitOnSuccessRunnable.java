/*
 * Lets postQuitOnSuccess run the activity's quitOnSuccess later on the handler's thread.
 */
package com.evrania.sdk.amazon.login;

class QuitOnSuccessRunnable implements Runnable {

	final R2AmazonLoginActUtil activity;

	QuitOnSuccessRunnable(R2AmazonLoginActUtil activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.quitOnSuccess();
	}
}
