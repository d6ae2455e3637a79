/*
 * Takes the token lookup result from the authorization manager and reposts it onto the activity's
 * handler, so success and error are handled on the handler's thread.
 */
package com.evrania.sdk.amazon.login;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.shared.APIListener;

class AuthApiListener implements APIListener {

	final R2AmazonLoginActUtil activity;

	AuthApiListener(R2AmazonLoginActUtil activity) {
		this.activity = activity;
	}

	@Override
	public void onError(AuthError ae) {
		activity.handler.post(new ErrorRunnable(this, ae));
	}

	@Override
	public void onSuccess(Bundle response) {
		activity.handler.post(new SuccessRunnable(this, response));
	}

}
