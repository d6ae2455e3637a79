/*
 * Carries a token lookup error from AuthApiListener onto the handler's thread, where run hands it
 * to handleTokenError.
 */
package com.evrania.sdk.amazon.login;

import com.amazon.identity.auth.device.AuthError;

class ErrorRunnable implements Runnable {

	final AuthApiListener listener;
	final AuthError ae;

	ErrorRunnable(AuthApiListener listener, AuthError ae) {
		this.listener = listener;
		this.ae = ae;
	}

	@Override
	public void run() {
		this.listener.activity.handleTokenError(ae);
	}
}
