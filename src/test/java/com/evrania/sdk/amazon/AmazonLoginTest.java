/*
 * Robolectric tests of the Amazon login flow: doAmazonLogin starts R2AmazonLoginActUtil, which
 * each test builds from the started intent, and the device account set on
 * AmazonAuthorizationManager decides the outcome. The callback records each outcome as a string,
 * so tests check both what arrived and that it arrived once.
 */
package com.evrania.sdk.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.evrania.sdk.amazon.login.R2AmazonLoginActUtil;
import com.evrania.sdk.amazon.login.callbacks.R2AmazonLoginCallback;
import com.evrania.sdk.amazon.login.entity.R2AmazonLoginError;
import com.evrania.sdk.amazon.login.entity.R2AmazonLoginResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AmazonLoginTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> calls = new ArrayList<>();

	/**
	 * Success is recorded with the profile's name, email and user id, errors with their code and
	 * description.
	 */
	private final R2AmazonLoginCallback callback = new R2AmazonLoginCallback() {
		public void onSuccess(R2AmazonLoginResult r) {
			calls.add("success " + r.getAmazonName() + " " + r.getAmazonEmail() + " " + r.getAmazonUid());
		}

		public void onCancel() {
			calls.add("cancel");
		}

		public void onError(R2AmazonLoginError e) {
			calls.add("error " + e.getCode() + " " + e.getDescription());
		}
	};

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls the entry point and builds the activity it starts, as the system would. */
	private ActivityController<R2AmazonLoginActUtil> startLogin() {
		R2AmazonHelper.doAmazonLogin(app, callback);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(R2AmazonLoginActUtil.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(R2AmazonLoginActUtil.class, started).create();
	}

	@Test
	public void loginWithTheDeviceAccountReportsItsProfile() {
		AmazonAuthorizationManager.setDeviceAccount("Ann", "ann@example.com", "amzn1.account.ann");
		ActivityController<R2AmazonLoginActUtil> login = startLogin();
		idle();
		// On a first login no token is stored yet, and the activity finishes once the profile is
		// reported.
		assertFalse(login.get().hasToken);
		assertTrue(login.get().isFinishing());
		// Tearing down cancels the dismissed dialog; that is no user cancel.
		login.destroy();
		idle();
		assertEquals(List.of("success Ann ann@example.com amzn1.account.ann"), calls);
	}

	@Test
	public void aStoredTokenSkipsAuthorizing() {
		AmazonAuthorizationManager.setDeviceAccount("Ann", "ann@example.com", "amzn1.account.ann");
		startLogin();
		idle();
		ActivityController<R2AmazonLoginActUtil> again = startLogin();
		idle();
		assertTrue(again.get().hasToken);
		assertEquals(2, calls.size());
		assertEquals(calls.get(0), calls.get(1));
	}

	@Test
	public void loginWithoutAccountEndsInOnError() {
		AmazonAuthorizationManager.setDeviceAccount(null, null, null);
		ActivityController<R2AmazonLoginActUtil> login = startLogin();
		idle();
		// No account on the device ends in code -1, and the activity still finishes.
		assertEquals(List.of("error -1 no Amazon account on this device"), calls);
		assertTrue(login.get().isFinishing());
	}

	@Test
	public void backOnTheProgressDialogCancelsOnce() {
		AmazonAuthorizationManager.setDeviceAccount("Ann", "ann@example.com", "amzn1.account.ann");
		ActivityController<R2AmazonLoginActUtil> login = startLogin();
		// The progress dialog is up right after create; back on it cancels the login, and the
		// later destroy adds no second cancel.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.onBackPressed();
		idle();
		login.destroy();
		idle();
		assertEquals(List.of("cancel"), calls);
		assertTrue(login.get().isFinishing());
	}
}
