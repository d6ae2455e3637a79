/*
 * Runs a Login with Amazon flow in its own activity and reports one outcome to a static callback.
 * onCreate builds the authorization manager, shows a cancellable progress dialog and asks for the
 * current token. A stored token leads straight to a profile request; otherwise an interactive
 * authorize runs first. Listeners fill the shared result and error objects and post a quit step,
 * which dismisses the dialog, calls the callback and finishes. A dialog cancel sets cancelled, and
 * later handlers then drop their results.
 */
package com.evrania.sdk.amazon.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AmazonAuthorizationManager;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants;
import com.evrania.sdk.amazon.login.callbacks.R2AmazonLoginCallback;
import com.evrania.sdk.amazon.login.entity.R2AmazonLoginError;
import com.evrania.sdk.amazon.login.entity.R2AmazonLoginResult;
import com.evrania.sdk.amazon.login.util.AmazonLog;

public class R2AmazonLoginActUtil extends Activity {
	private static final String LOG_TAG = "r2_sdk_amazon";
	/**
	 * Static so that start can pass it to the instance the system creates from the intent; each
	 * start call replaces it.
	 */
	private static R2AmazonLoginCallback callback = null;
	/**
	 * The same scope list is used for the token lookup and for the authorize request.
	 */
	private static final String[] PROFILE_SCOPES = { "profile" };
	AmazonAuthorizationManager authManager = null;
	R2AmazonLoginResult result = null;
	R2AmazonLoginError error = null;
	public boolean hasToken = false;
	private int resumeCount = 0;
	public volatile boolean authCompleted = false;
	/**
	 * Set only by a user cancel of the dialog and cleared when a dialog is shown. It is volatile
	 * so that listener threads see the change.
	 */
	volatile boolean cancelled = false;
	/**
	 * Set by onDestroy just before it cancels the dialog, so CancelListener can tell that cancel
	 * apart from a user's.
	 */
	volatile boolean destroyed = false;
	private ProgressDialog progressDialog = null;
	private boolean stopped = false;
	/**
	 * Created in onCreate, so its posts run on the thread that ran onCreate; every quit step and
	 * token result is handled there.
	 */
	Handler handler;

	/**
	 * Does nothing when the context or the callback is null. FLAG_ACTIVITY_NEW_TASK lets a context
	 * that is not an activity start this activity.
	 */
	public static void start(Context context, R2AmazonLoginCallback callback) {

		if (context != null && callback != null) {
			R2AmazonLoginActUtil.callback = callback;
			Intent i = new Intent(context, R2AmazonLoginActUtil.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	void handleCurrentToken(final Bundle bundle) {
		AmazonLog.error("getCurrentToken - onSuccess() called in thread = "
				+ Thread.currentThread().getId());
		if (cancelled) {
			return;
		}

		// A missing or empty token string counts as not logged in, so such a bundle leads to the
		// interactive login.
		hasToken = !(TextUtils.isEmpty(bundle
				.getString(AuthzConstants.BUNDLE_KEY.TOKEN.val)));

		if (hasToken) {
			AmazonLog.info("an existing amazon token is found");
			// the bundle holds the access token, so its contents are not logged
			AmazonLog.error("User is already logged in");
			authManager.getProfile(new ProfileListener(this));
		} else {
			AmazonLog.error("User is not logged in yet");
			startLoginWithAmazon();
		}
	}

	void handleTokenError(AuthError ae) {
		AmazonLog.error("getCurrentToken - onError() called in thread = "
				+ Thread.currentThread().getId());
		AmazonLog
				.error("error when try to get Current Token,error="
						+ ae.getMessage());
		// The error is logged even when the dialog was cancelled. Any token error that is not
		// dropped falls back to the interactive login.
		if (cancelled) {
			return;
		}
		startLoginWithAmazon();
	}

	private void showProgressDialog() {

		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		progressDialog = new ProgressDialog(this);
		// The back button can cancel the dialog, but a touch outside it cannot; a cancel runs
		// CancelListener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		cancelled = false;
		progressDialog.setOnCancelListener(new CancelListener(this));
		progressDialog.show();
	}

	private void dismissProgressDialog() {

		if (progressDialog != null) {
			// The reference is kept after dismiss, so onDestroy still sets destroyed and cancels
			// this dialog, and any cancel callback that follows only logs.
			progressDialog.dismiss();
		}

	}

	private void startLoginWithAmazon() {
		if (cancelled) {
			return;
		}

		AmazonLog.info("startLoginWithAmazon() called");

		if (authManager == null) {
			error.setCode(-1);
			error.setDescription("Failed to create AmazonAuthorizationManager");
			postQuitOnError();
			return;
		}

		AmazonLog.info("Start to login with amazon");

		if (cancelled) {
			return;
		}

		authManager.authorize(PROFILE_SCOPES, Bundle.EMPTY, new AuthListener(
				this));

	}

	/**
	 * The quit steps are posted so that the callback and finish() always run on the handler's
	 * thread, whatever thread the listener ran on. Only the first outcome reaches the callback.
	 */
	final void postQuitOnError() {
		handler.post(new QuitOnErrorRunnable(this));
	}

	final void quitOnError() {
		dismissProgressDialog();
		AmazonLog.error("quitOnError() called in thread="
				+ Thread.currentThread().getId());
		if (callback != null && !isFinishing()) {
			callback.onError(error);
		}
		// finish runs even when the callback is skipped, so every quit path closes the activity.
		finish();
	}

	final void postQuitOnCancel() {
		handler.post(new QuitOnCancelRunnable(this));
	}

	final void quitOnCancel() {
		dismissProgressDialog();
		AmazonLog.error("quitOnCancel() called in thread="
				+ Thread.currentThread().getId());

		if (callback != null && !isFinishing()) {
			callback.onCancel();
		}

		finish();
	}

	final void postQuitOnSuccess() {
		handler.post(new QuitOnSuccessRunnable(this));
	}

	final void quitOnSuccess() {
		dismissProgressDialog();
		AmazonLog.error("quitOnSuccess() called in thread="
				+ Thread.currentThread().getId());

		if (callback != null && !isFinishing()) {
			callback.onSuccess(result);
		}

		finish();
	}

	/**
	 * Requires authManager from onCreate. The result goes through AuthApiListener to
	 * handleCurrentToken or handleTokenError on the handler's thread.
	 */
	public void getCurrentToken() {
		AmazonLog.error("getCurrentToken() is called");
		authManager.getToken(PROFILE_SCOPES, new AuthApiListener(this));
	}

	public void clearAuthorization() {
		authManager.clearAuthorizationState(new NoOpApiListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(LOG_TAG, this.getClass().getSimpleName() + "-onCreate() called");

		result = new R2AmazonLoginResult();
		error = new R2AmazonLoginError();
		handler = new Handler();

		// If the manager cannot be built, the error quit is posted and the dialog and token lookup
		// are skipped; the post runs after onCreate returns.
		try {
			authManager = new AmazonAuthorizationManager(this, Bundle.EMPTY);
		} catch (Exception e) {
			e.printStackTrace();
			error.setCode(-1);
			error.setDescription("Unable to Use Amazon Authorization Manager. APIKey is incorrect or does not exist");
			postQuitOnError();
			return;
		}

		showProgressDialog();
		getCurrentToken();
	}

	@Override
	protected void onDestroy() {
		AmazonLog.error(this.getClass().getSimpleName()
				+ "-onDestroy() called");

		// destroyed is set before cancel so that CancelListener treats this cancel as teardown and
		// reports nothing.
		if (progressDialog != null) {
			destroyed = true;
			progressDialog.cancel();
			progressDialog = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		AmazonLog
				.error(this.getClass().getSimpleName() + "-onPause() called");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		AmazonLog.error(this.getClass().getSimpleName()
				+ "-onRestart() called");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		resumeCount++;
		AmazonLog.error(this.getClass().getSimpleName() + "-onResume() called "
				+ resumeCount + "time(s)");
		if (resumeCount > 1) {
			if (!stopped) {

			}
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		AmazonLog
				.error(this.getClass().getSimpleName() + "-onStart() called");

		super.onStart();
	}

	@Override
	protected void onStop() {
		AmazonLog.error(this.getClass().getSimpleName() + "-onStop() called");
		stopped = true;
		super.onStop();
	}

}
