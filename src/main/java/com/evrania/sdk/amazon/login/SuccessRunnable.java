/*
 * Carries a token lookup bundle from AuthApiListener onto the handler's thread, where run hands it
 * to handleCurrentToken.
 */
package com.evrania.sdk.amazon.login;

import android.os.Bundle;

class SuccessRunnable implements Runnable {

	final AuthApiListener listener;
	final Bundle bundle;

	SuccessRunnable(AuthApiListener listener, Bundle bundle) {
		this.listener = listener;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		this.listener.activity.handleCurrentToken(bundle);
	}
}
