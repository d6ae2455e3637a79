/*
 * Runs one in-app purchase as a short-lived activity: startPay stores the caller's callback
 * statically and launches the activity with the pay data in an Intent. onCreate validates that
 * data, prefills orderInfo and starts IabHelper setup. The chain then moves through SetupListener,
 * QueryListener, ConsumeListener (when an earlier purchase of the same product must be consumed
 * first) and PurchaseListener, which read and change this activity's package-private fields
 * helper, purchasing, isAborted, result and orderInfo. Exits through quitOnError, quitOnCancel or
 * quitOnSuccess report to the callback and finish the activity.
 */
package com.evrania.sdk.google.iab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.AdjustTrackData;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.PayResult;
import com.evrania.sdk.google.iab.helper.IabHelper;
import com.evrania.sdk.google.iab.helper.OnConsumeFinishedListener;
import com.evrania.sdk.google.iab.helper.OnIabPurchaseFinishedListener;
import com.evrania.sdk.google.iab.helper.QueryInventoryFinishedListener;
import com.evrania.sdk.google.iab.utils.Logger;
import com.evrania.sdk.google.iab.utils.SdkConfig;

public class GoogleIabAct extends Activity {

	private static final String PAY_DATA_KEY = "google_pay_data";
	private static final String PUBLIC_KEY_KEY = "google_base64_encoded_public_key";
	private static final String PRODUCT_ID_KEY = "google_product_id";
	private static final String PAYLOAD_KEY = "google_payload";

	private static final String GAME_ID_KEY = "game_id";
	private static final String SERVER_KEY = "server";
	private static final String USER_ID_KEY = "user_id";
	private static final String ROLE_ID_KEY = "role_id";
	private static final String LANG_ID_KEY = "lang_id";
	private static final String TRANS_ID_KEY = "mobile_trans_id";

	/**
	 * Static, so the latest startPay call replaces the callback of any purchase still in progress;
	 * the quit methods report to whatever is stored here when they run.
	 */
	private static GoogleIabCallback<GoogleIabResult> callback = null;

	IabHelper helper = null;
	String payload = "";
	private String publicKey = "";
	String productId = "";
	/**
	 * Set true just before the purchase UI is launched; ConsumeListener reads it to tell the
	 * consume that follows a purchase from the one that clears an earlier purchase.
	 */
	volatile boolean purchasing = false;

	private String gameId = "";
	private String server = "";
	private String userId = "";
	private String roleId = "";
	private String langId = "";
	private String transId = "";

	private Intent intent = null;
	private Bundle payData = null;
	IabResultDb resultDb = null;

	PayResult orderInfo = null;
	GoogleIabResult result = null;

	/**
	 * Set in onDestroy before the dialog is cancelled, so code run by that cancel can tell
	 * destruction from a user cancel.
	 */
	volatile boolean isDestroyed = false;
	/**
	 * Cleared whenever setup or the progress dialog starts; each listener checks it first and,
	 * when it is set, only releases the helper without reporting.
	 */
	volatile boolean isAborted = false;

	private ProgressDialog progressDialog = null;

	QueryInventoryFinishedListener queryListener = new QueryListener(this);
	OnIabPurchaseFinishedListener purchaseListener = new PurchaseListener(
			this);
	OnConsumeFinishedListener consumeListener = new ConsumeListener(this);

	/**
	 * Passed to launchPurchaseFlow; the purchase screen's result comes back through
	 * onActivityResult with this code.
	 */
	public static final int REQUEST_CODE = 10001;

	/**
	 * Cancels any previous dialog before creating a new one, so at most one is showing and only
	 * its cancel listener is attached.
	 */
	private void showProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(GoogleIabAct.this);
		isAborted = false;
		progressDialog
				.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.show();
	}

	public static void startPay(Context context, String publicKey,
			String productId, String payload, String server, String gameId,
			String boUserId, String boRoleId, String langId, String transactionId,
			GoogleIabCallback<GoogleIabResult> intentCallback) {
		// Stored before startActivity so it is in place when the new activity reports back.
		callback = intentCallback;

		Bundle payData = new Bundle();
		payData.putString(PUBLIC_KEY_KEY, publicKey);
		payData.putString(PRODUCT_ID_KEY, productId);
		payData.putString(PAYLOAD_KEY, payload);

		Intent intent = new Intent(context, GoogleIabAct.class);
		intent.putExtra(PAY_DATA_KEY, payData);
		intent.putExtra(SERVER_KEY, server);
		intent.putExtra(GAME_ID_KEY, gameId);
		intent.putExtra(USER_ID_KEY, boUserId);
		intent.putExtra(ROLE_ID_KEY, boRoleId);
		intent.putExtra(LANG_ID_KEY, langId);
		intent.putExtra(TRANS_ID_KEY, transactionId);
		// Needed because context need not be an Activity, and starting an activity from another
		// kind of context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Adjust data is stored only with a non-empty token, a non-null context and valid data; a
	 * failure while saving is logged and the payment still starts.
	 */
	public static void startPayWithAdjust(Context context, String publicKey,
			String productId, String payload, String server, String gameId,
			String boUserId, String boRoleId, String langId, String transactionId,
			String adjustEventToken, double adjustMoney,
			GoogleIabCallback<GoogleIabResult> callback) {
		if (adjustEventToken != null && !"".equals(adjustEventToken)) {
			try {
				AdjustTrackData adjust = new AdjustTrackData();
				adjust.setProductId(productId);
				adjust.setTrackToken(adjustEventToken);
				adjust.setTrackAmount(adjustMoney);
				if (context != null && !adjust.isInvalid()) {
					new AdjustTrackDb(context).insertAdjust(adjust);
				}
			} catch (Exception e) {
				Logger.log("exception when saving adjust data");
				e.printStackTrace();
			}
		}
		startPay(context, publicKey, productId, payload, server, gameId,
				boUserId, boRoleId, langId, transactionId, callback);
	}

	void quitOnError(GoogleIabError error) {
		// The helper is released first so later listener callbacks find it null; releaseHelper
		// tolerates a repeat call.
		this.releaseHelper();
		Logger.log("quitOnError() called in thread "
				+ Thread.currentThread().getId());
		if (callback != null) {
			callback.onError(error);
		}
		this.finish();
	}

	/**
	 * Does not release the helper: PurchaseListener calls this right after consumeAsync, and
	 * ConsumeListener releases the helper when that consume finishes.
	 */
	void quitOnSuccess(GoogleIabResult result) {
		Logger.log("quitOnSuccess() called in thread "
				+ Thread.currentThread().getId());
		if (callback != null) {
			callback.onSuccess(result);
		}
		this.finish();
	}

	final void dismissProgressDialog() {
		// dismiss, unlike cancel, does not run the cancel listener, so ProgressCancelListener is
		// not triggered when the dialog is hidden before the purchase UI.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	// THIS METHOD ONLY CALLED ON PURCHASE RESPONSE SUCCESSFULLY,NOT ON
	// CONSUME RESPONSE
	final void savePayResultAndSend(GoogleIabResult result) {
		// the other fields were set in onCreate()
		orderInfo.setGoogleIabOrderId(result.getOrderId());
		// Precondition: onCreate passed validation, otherwise orderInfo is null here.
		orderInfo.setProductId(result.getSku());
		orderInfo.setOriginalJson(result.getOriginalJson());
		orderInfo.setSignature(result.getSignature());

		Logger.log("start to send the pay result to the sdk server");

		// save the pay result to db so that it can be re-sent later
		if (resultDb != null) {
			Logger.log("pay result is saved to db");
			try {
				// The row is written before the send thread starts; GoogleIabOrdersHandler later
				// resends each row still in this table and deletes the ones the server accepts. An
				// insert failure only prints a stack trace.
				resultDb.insertResult(orderInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// notify the sdk server in a background thread
		Thread sendThread = new PayResultSendThread(this);
		sendThread.start();
	}

	/**
	 * Setting helper to null makes a repeat call do nothing, and onActivityResult treats a null
	 * helper as a cancel.
	 */
	final void releaseHelper() {
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}

	// invoke a query right after set up
	private void setupIab() {
		// Reset so a flag left from an earlier attempt does not stop the new chain at
		// SetupListener.
		isAborted = false;
		showProgressDialog(); // showing a progress dialog to block user action
		helper = new IabHelper(this, publicKey);
		helper.enableDebugLogging(SdkConfig.getInstance().isDebug());
		Logger.log("---google iab starts to set up---");
		try {
			// SetupListener continues to the inventory query; an exception thrown here ends the
			// flow with error -1.
			helper.startSetup(new SetupListener(this));
		} catch (Exception e) {
			e.printStackTrace();
			quitOnError(new GoogleIabError(-1, "exception when setup"));
		}
	}

	final void quitOnCancel() {
		releaseHelper();
		Logger.log("quitOnCancel() called in thread "
				+ Thread.currentThread().getId());
		if (callback != null) {
			callback.onCancel();
		}
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// this method will handle the purchase intent
		Logger.log("GoogleIabAct onActivityResult() called with (requestCode="
				+ requestCode + ",resultCode=" + resultCode + ")");
		// A null helper means the flow has already ended or never set up, so the result is
		// reported as a cancel.
		if (helper == null) {
			quitOnCancel();
		} else {
			try {
				// handleActivityResult returning true means the helper took the result and
				// PurchaseListener will run; false is only logged, and the activity stays open.
				if (!helper
						.handleActivityResult(requestCode, resultCode, data)) {
					Logger.log("IabHelper does not process onActivityResult ");
				} else {
					// ..else, do nothing since the purchase listener will
					// process the result
					Logger.log("IabHelper has processed onActivityResult");
				}
			} catch (Exception e) {
				// finish the activity on any exception
				this.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();
		if (intent == null) {
			this.finish();
			return;
		}

		payData = intent.getBundleExtra(PAY_DATA_KEY);
		if (payData != null) {
			publicKey = payData.getString(PUBLIC_KEY_KEY);
			productId = payData.getString(PRODUCT_ID_KEY);
			payload = payData.getString(PAYLOAD_KEY);
		}
		// A missing public key or product id ends the flow with error -2; resultDb, result and
		// orderInfo then stay null, and setup never starts.
		if (publicKey == null || "".equals(publicKey) || productId == null
				|| "".equals(productId)) {
			quitOnError(new GoogleIabError(-2, "NO IAB PAY DATA"));
		} else {
			// Uses the application context so the database helper does not keep a reference to
			// this activity.
			resultDb = new IabResultDb(getApplicationContext());
			result = new GoogleIabResult();
			orderInfo = new PayResult();

			server = intent.getStringExtra(SERVER_KEY);
			gameId = intent.getStringExtra(GAME_ID_KEY);
			userId = intent.getStringExtra(USER_ID_KEY);
			roleId = intent.getStringExtra(ROLE_ID_KEY);
			langId = intent.getStringExtra(LANG_ID_KEY);
			transId = intent.getStringExtra(TRANS_ID_KEY);

			// These fields come from startPay's extras; savePayResultAndSend adds the purchase
			// fields later.
			orderInfo.setPublicKey(publicKey);
			orderInfo.setGameId(gameId);
			orderInfo.setServerId(server);
			orderInfo.setRoleId(roleId);
			orderInfo.setUserId(userId);
			orderInfo.setLangId(langId);
			orderInfo.setTransId(transId);

			// Runs last because the purchase chain ends by filling in and saving orderInfo.
			setupIab();
		}
	}

	@Override
	protected void onDestroy() {
		Logger.log(this.getClass().getSimpleName() + "-onDestroy() called");
		// isDestroyed is set before cancel(), which triggers the dialog's cancel listener; with no
		// dialog the flag stays false.
		if (progressDialog != null) {
			isDestroyed = true;
			progressDialog.cancel();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * The lifecycle overrides below only log and defer to the framework.
	 */
	@Override
	public void onPause() {
		Logger.log(this.getClass().getSimpleName() + "-onPause() called");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Logger.log(this.getClass().getSimpleName() + "-onRestart() called");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.log(this.getClass().getSimpleName() + "-onResume() called");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Logger.log(this.getClass().getSimpleName() + "-onStart() called");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.log(this.getClass().getSimpleName() + "-onStop() called");
		super.onStop();
	}

}
