package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 4.x LoginManager: a plain sign-in. Logging in opens a login screen
 * for result; when the user goes on (RESULT_OK) with an account on the device, that account gets a
 * new current token (60 days); without an account, or when the user backs out, it is a cancel.
 */
public class LoginManager {

	private static final int REQUEST_CODE = 0xfb00;
	private static final long TOKEN_LIFE_MS = 60L * 24 * 60 * 60 * 1000;
	private static LoginManager instance;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String userId = FacebookSdk.getDeviceAccountId();
				if (resultCode != Activity.RESULT_OK || userId == null) {
					callback.onCancel();
					return;
				}
				AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId,
						new Date(System.currentTimeMillis() + TOKEN_LIFE_MS));
				AccessToken.setCurrentAccessToken(token);
				callback.onSuccess(new LoginResult(token));
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent("com.facebook.stub.LOGIN"), REQUEST_CODE);
	}
}
