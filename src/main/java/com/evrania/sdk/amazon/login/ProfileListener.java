/*
 * Receives the profile request's result, both after a fresh authorize and when a stored token is
 * found. An error or a missing profile bundle sets code -1 on the activity's error and posts the
 * error quit. A profile copies the name, email and user id into the activity's result and posts
 * the success quit. Once the dialog is cancelled, both callbacks return early.
 */
package com.evrania.sdk.amazon.login;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.amazon.identity.auth.device.shared.APIListener;
import com.evrania.sdk.amazon.login.util.AmazonLog;

class ProfileListener implements APIListener {

	final R2AmazonLoginActUtil activity;

	ProfileListener(R2AmazonLoginActUtil activity) {
		this.activity = activity;
	}

	@Override
	public void onError(AuthError ae) {
		AmazonLog
				.info("ProfileListener onError() called");

		if (activity.cancelled) {
			return;
		}

        String errMsg = "";
        if (ae != null) {
            errMsg = ae.getLocalizedMessage();
        }

        // getLocalizedMessage can return null, so a null error and a null message both leave an
        // empty description.
        if (errMsg == null) {
            errMsg = "";
        }

        AmazonLog.error(errMsg);

        activity.error.setCode(-1);

        activity.error.setDescription(errMsg);

        activity.postQuitOnError();

	}

	@Override
	public void onSuccess(Bundle response) {

		if (activity.cancelled) {
			return;
		}

		AmazonLog
				.info("ProfileListener onSuccess() called");

		String name, email, uid;
		final Bundle profileBundle = response
				.getBundle(AuthzConstants.BUNDLE_KEY.PROFILE.val);

		if (profileBundle == null) {
			AmazonLog
					.error("Error retrieving profile information");

			activity.error.setCode(-1);

			activity.error
					.setDescription("Error retrieving profile information");

			activity.postQuitOnError();
		} else {
			// A key missing from the profile bundle yields null, and that null is stored in the
			// result as it is.
			name = profileBundle.getString(AuthzConstants.PROFILE_KEY.NAME.val);
			email = profileBundle
					.getString(AuthzConstants.PROFILE_KEY.EMAIL.val);
			uid = profileBundle
					.getString(AuthzConstants.PROFILE_KEY.USER_ID.val);

			activity.result.setAmazonName(name);

			activity.result.setAmazonEmail(email);

			activity.result.setAmazonUid(uid);

			AmazonLog
					.info("My Amazon Profile = " + activity.result.toString());

			activity.postQuitOnSuccess();
		}

	}

}
