/*
 * Receives the outcome of the interactive authorize request. On success it goes on to fetch the
 * profile, and on cancel or error it posts the matching quit step, unless the progress dialog was
 * already cancelled.
 */
package com.evrania.sdk.amazon.login;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;
import com.evrania.sdk.amazon.login.util.AmazonLog;

class AuthListener implements AuthorizationListener {

	final R2AmazonLoginActUtil activity;

	AuthListener(R2AmazonLoginActUtil activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(Bundle bundle) {
		// Set on every outcome, before the cancelled check, so the flag records that authorize
		// returned even when the result is then dropped.
		activity.authCompleted = true;

		AmazonLog
				.info("AuthListener-onCancel() called");
		// A dialog cancel has already posted the cancel quit through CancelListener, so a second
		// post is skipped.
		if (!activity.cancelled) {
			activity.postQuitOnCancel();
		}

	}

	@Override
	public void onError(AuthError ae) {
		activity.authCompleted = true;

		AmazonLog
				.info("AuthListener-onError() called");

		if (activity.cancelled) {
			return;
		}

        String errMsg = "";
        if (ae != null) {
        	errMsg = ae.getLocalizedMessage();
        }

        // A null error and a null message both end up as an empty description.
        if (errMsg == null) {
            errMsg = "";
        }

        AmazonLog.error(errMsg);

        activity.error.setCode(-1);

        activity.error.setDescription(errMsg);

        activity.postQuitOnError();
	}

	@Override
	public void onSuccess(Bundle bundle) {
		activity.authCompleted = true;

		AmazonLog
				.info("AuthListener-onSuccess() called");

		if (activity.cancelled) {
			return;
		}

		AmazonLog.info("Trying to get the user profile");
		activity.authManager.getProfile(new ProfileListener(activity));

	}

}
