/*
 * Serves as the required listener for clearing the authorization state. Both callbacks do nothing,
 * so the outcome of the clear is neither reported nor awaited.
 */
package com.evrania.sdk.amazon.login;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.shared.APIListener;

class NoOpApiListener implements APIListener {

	final R2AmazonLoginActUtil activity;

	NoOpApiListener(R2AmazonLoginActUtil activity) {
		this.activity = activity;
	}
	
    @Override
    public void onSuccess(final Bundle response) {
    }

    @Override
    public void onError(final AuthError ae) {
    }

}
