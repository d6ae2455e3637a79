package com.amazon.identity.auth.device.authorization.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.shared.APIListener;

import java.util.UUID;

/**
 * Stand-in for Login with Amazon's AmazonAuthorizationManager. The host part gives the device's
 * Amazon account (setDeviceAccount), which starts with no token. authorize gives a token for that account, or an AuthError
 * when there is none; getToken answers the stored token (none before an authorize); getProfile
 * answers the account's name, email and user id while a token is stored; clearAuthorizationState
 * forgets the token. Every answer is posted on the main looper.
 */
public class AmazonAuthorizationManager {

	private static volatile String[] account;
	private static volatile String token;

	private final Handler main = new Handler(Looper.getMainLooper());

	public AmazonAuthorizationManager(Context context, Bundle options) {
	}

	/** Host part: the device's Amazon account (a null user id for none); it starts unauthorized. */
	public static void setDeviceAccount(String name, String email, String userId) {
		account = userId == null ? null : new String[] { name, email, userId };
		token = null;
	}

	public void getToken(String[] scopes, final APIListener listener) {
		final Bundle b = new Bundle();
		b.putString(AuthzConstants.BUNDLE_KEY.TOKEN.val, token);
		main.post(() -> listener.onSuccess(b));
	}

	public void authorize(String[] scopes, Bundle options, final AuthorizationListener listener) {
		if (account == null) {
			main.post(() -> listener.onError(new AuthError("no Amazon account on this device")));
			return;
		}
		token = UUID.randomUUID().toString();
		final Bundle b = new Bundle();
		b.putString(AuthzConstants.BUNDLE_KEY.TOKEN.val, token);
		main.post(() -> listener.onSuccess(b));
	}

	public void getProfile(final APIListener listener) {
		final String[] a = account;
		if (token == null || a == null) {
			main.post(() -> listener.onError(new AuthError("not authorized")));
			return;
		}
		Bundle profile = new Bundle();
		profile.putString(AuthzConstants.PROFILE_KEY.NAME.val, a[0]);
		profile.putString(AuthzConstants.PROFILE_KEY.EMAIL.val, a[1]);
		profile.putString(AuthzConstants.PROFILE_KEY.USER_ID.val, a[2]);
		final Bundle b = new Bundle();
		b.putBundle(AuthzConstants.BUNDLE_KEY.PROFILE.val, profile);
		main.post(() -> listener.onSuccess(b));
	}

	public void clearAuthorizationState(final APIListener listener) {
		token = null;
		main.post(() -> listener.onSuccess(new Bundle()));
	}
}
