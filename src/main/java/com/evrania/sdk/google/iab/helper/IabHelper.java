/*
 * Each query, buy and consume gets the service through checkSetupDone, so calls must follow a
 * successful startSetup result and precede dispose. Queries and consumes each run on a new
 * background thread and post their result back through a Handler captured on the caller's thread.
 * Purchases instead leave through the activity and return through handleActivityResult. Service
 * answers are Bundles whose RESPONSE_CODE responseCode reads, and failures become IabResult
 * objects rather than exceptions, except the IllegalStateException thrown when the helper is not
 * set up.
 */
package com.evrania.sdk.google.iab.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.evrania.sdk.google.iab.utils.Logger;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's billing client. It binds the Play Store's in-app billing service and speaks its
 * version 3 protocol for in-app products: billing support, owned purchases, SKU details, buy
 * intents and consumes. Purchases are trusted only when their signature verifies (SHA1withRSA)
 * with the app's base64 public key. Asynchronous results are posted to the thread that asked,
 * which needs a Looper.
 */
public class IabHelper {

	/**
	 * Codes the service itself returns; 0 is success, and 3 is also used here when the service
	 * cannot be bound at all.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	/**
	 * The helper's own failure codes, reported through IabResult like service codes; ProductsQuery
	 * passes them on unchanged as GoogleIabError codes.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;

	/**
	 * Protocol version sent with every service call; setup checks that the service supports it for
	 * in-app items.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Most ids sent in one getSkuDetails call; longer lists are split in querySkuDetails.
	 */
	private static final int SKU_DETAILS_BATCH = 20;

	private final Context context;
	private final String base64PublicKey;
	private boolean debugLogging = false;

	/**
	 * Written by the connection callbacks and dispose, read by the background query and consume
	 * threads, hence volatile; null until setup connects and after a disconnect or dispose.
	 */
	private volatile IInAppBillingService service = null;
	/**
	 * Non-null from startSetup until dispose or a refused bind; it also marks the current
	 * connection, so a late callback from a dropped one is ignored.
	 */
	private ServiceConnection connection = null;

	/**
	 * Request code and listener of the purchase in flight: -1 and null until a buy screen is
	 * started, and the listener is cleared again once its result is handled.
	 */
	private int purchaseRequestCode = -1;
	private OnIabPurchaseFinishedListener purchaseListener = null;

	public IabHelper(Context context, String base64PublicKey) {
		// The application context is kept so the binding does not hold an activity, and bind and
		// unbind use the same context.
		this.context = context.getApplicationContext();
		this.base64PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	private void debug(String msg) {
		if (debugLogging) {
			Logger.debug("IabHelper: " + msg);
		}
	}

	/**
	 * Binds the billing service and checks that it supports in-app products. The result comes to
	 * the listener on this thread.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Refuses a second setup while this helper still holds a connection.
		if (connection != null) {
			throw new IllegalStateException("IabHelper is already set up");
		}
		// Captured now so that onServiceConnected, which Android runs on the main thread, can post
		// the result back to the thread that called startSetup.
		final Handler handler = new Handler();
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// dispose nulls connection, so a connection arriving after dispose sets no service
				// and the listener is never called.
				if (connection != this) {
					return; // disposed meanwhile
				}
				service = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				// asInterface gives null for a null binder, which is reported as billing
				// unavailable.
				if (service == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service");
				} else {
					try {
						int response = service.isBillingSupported(API_VERSION, context.getPackageName(),
								ITEM_TYPE_INAPP);
						result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
								? "Setup successful" : "Billing v3 not supported");
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException during setup");
					}
				}
				debug("setup finished with response " + result.getResponse());
				deliver(handler, listener, result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// A refused bind brings no callback, so the listener is called directly, before startSetup
		// returns, instead of being posted like the connected case.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device"));
		}
	}

	private static void deliver(Handler handler, final OnIabSetupFinishedListener listener,
			final IabResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	/** Unbinds the service; the helper cannot be used afterwards. */
	public void dispose() {
		// After this, checkSetupDone throws for every operation and handleActivityResult no longer
		// handles a pending purchase.
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		purchaseListener = null;
	}

	private IInAppBillingService checkSetupDone(String operation) {
		// The volatile field is read once, so the null check and the returned reference agree even
		// if a disconnect happens in between.
		IInAppBillingService s = service;
		if (s == null) {
			throw new IllegalStateException("IabHelper is not set up, cannot " + operation);
		}
		return s;
	}

	/** Lists the in-app purchases owned, in the background. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryAsync(null, listener);
	}

	/** Reads the SKU details of these in-app products, in the background. */
	public void querySkuDetailsAsync(List<String> skus, QueryInventoryFinishedListener listener) {
		// A null list becomes an empty one, which is still non-null, so it reads no details and
		// reports success instead of listing purchases; the copy also keeps later changes to the
		// caller's list away from the background thread.
		queryAsync(new ArrayList<String>(skus == null ? new ArrayList<String>() : skus), listener);
	}

	private void queryAsync(final ArrayList<String> skus, final QueryInventoryFinishedListener listener) {
		// Checked before the thread starts, so a helper that is not set up fails at once with
		// IllegalStateException instead of through the listener.
		final IInAppBillingService s = checkSetupDone("query inventory");
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Created before the query, so the listener gets it even on failure, holding
				// whatever was added before the error.
				final Inventory inventory = new Inventory();
				IabResult r;
				try {
					r = skus == null ? queryPurchases(s, inventory) : querySkuDetails(s, skus, inventory);
				} catch (RemoteException e) {
					r = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while querying");
				} catch (JSONException e) {
					r = new IabResult(IABHELPER_BAD_RESPONSE, "Bad JSON in query response");
				}
				final IabResult result = r;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(IInAppBillingService s, Inventory inventory)
			throws RemoteException, JSONException {
		// Pages through owned purchases: each answer may carry a continuation token, and the loop
		// asks again until the token is null or empty.
		String continuationToken = null;
		do {
			Bundle owned = s.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
					continuationToken);
			int response = responseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error listing owned purchases");
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The two lists are paired by index, so a size mismatch rejects the whole page.
			if (data == null || signatures == null || data.size() != signatures.size()) {
				return new IabResult(IABHELPER_BAD_RESPONSE, "Bad owned purchases response");
			}
			for (int i = 0; i < data.size(); i++) {
				// One failed signature ends the query with -1003; purchases added from earlier
				// entries or pages stay in the inventory.
				if (!verify(data.get(i), signatures.get(i))) {
					return new IabResult(IABHELPER_VERIFICATION_FAILED,
							"Signature verification failed for an owned purchase");
				}
				inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
			}
			continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (continuationToken != null && !"".equals(continuationToken));
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful");
	}

	private IabResult querySkuDetails(IInAppBillingService s, ArrayList<String> skus, Inventory inventory)
			throws RemoteException, JSONException {
		// Batches the ids: for 45 ids, from takes 0, 20 and 40, and the three calls send 20, 20
		// and 5 ids.
		for (int from = 0; from < skus.size(); from += SKU_DETAILS_BATCH) {
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST",
					new ArrayList<String>(skus.subList(from, Math.min(skus.size(), from + SKU_DETAILS_BATCH))));
			Bundle details = s.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
			int response = responseCode(details);
			// An error on a later batch returns at once, and details from earlier batches stay in
			// the inventory.
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error reading SKU details");
			}
			ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
			if (list == null) {
				return new IabResult(IABHELPER_BAD_RESPONSE, "No DETAILS_LIST in SKU details");
			}
			for (String json : list) {
				inventory.addSkuDetails(new SkuDetails(json));
			}
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "SKU details read");
	}

	/**
	 * Asks the service for a buy intent and starts it for result on the activity; the outcome comes
	 * through handleActivityResult. A refused buy intent is reported to the listener at once.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		IInAppBillingService s = checkSetupDone("launch purchase flow");
		IabResult result;
		try {
			Bundle buy = s.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			int response = responseCode(buy);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
				// Stored only once a buy intent exists, so handleActivityResult ignores results
				// for refused or failed launches.
				purchaseRequestCode = requestCode;
				purchaseListener = listener;
				debug("launching buy intent for " + sku);
				activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(),
						0, 0, 0);
				return;
			}
			result = new IabResult(response, "Unable to buy item");
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send buy intent");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while asking a buy intent");
		}
		// Reached only on failure; the listener is cleared so a stray activity result is not
		// handled as this purchase.
		purchaseListener = null;
		listener.onIabPurchaseFinished(result, null);
	}

	/**
	 * Takes the result of the purchase screen. Returns false if it was not the purchase this helper
	 * launched; otherwise reports it to the purchase listener and returns true.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or arriving when no purchase is pending, are left to
		// the caller.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before reporting, so the same result delivered twice is reported only once.
		purchaseListener = null;
		Purchase purchase = null;
		IabResult result;
		// Order matters: a cancel counts as user cancelled even with null data, while any other
		// non-OK code with data gives -1006.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled");
		} else if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase result code " + resultCode);
		} else {
			// A missing RESPONSE_CODE counts as 0, so success then rests on the purchase data and
			// signature both being present and verifying.
			int response = responseCode(data.getExtras());
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if (response != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(response, "Problem purchasing item");
			} else if (purchaseData == null || signature == null) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data or signature");
			} else if (!verify(purchaseData, signature)) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
			} else {
				try {
					purchase = new Purchase(purchaseData, signature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data");
				}
			}
		}
		debug("purchase finished with response " + result.getResponse());
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/** Consumes an owned purchase by its token, in the background. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IInAppBillingService s = checkSetupDone("consume");
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult r;
				// An empty or absent token is caught before the service is called and reported as
				// -1007.
				String token = purchase.getToken();
				if (token == null || "".equals(token)) {
					r = new IabResult(IABHELPER_MISSING_TOKEN, "No token for " + purchase.getSku());
				} else {
					try {
						int response = s.consumePurchase(API_VERSION, context.getPackageName(), token);
						r = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
								? "Consumed " + purchase.getSku() : "Error consuming " + purchase.getSku());
					} catch (RemoteException e) {
						r = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while consuming");
					}
				}
				final IabResult result = r;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/** RESPONSE_CODE of a service answer; the service may send it as an int or a long. */
	private static int responseCode(Bundle bundle) {
		// A missing code or bundle counts as OK; an Integer or a Long is narrowed with intValue,
		// and any other type gives -1002.
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		return code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
	}

	private boolean verify(String signedData, String signature) {
		try {
			// The key is decoded on every call; a malformed key or signature string throws inside
			// the try and so counts as unverified, never as success.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature is checked over the JSON text exactly as received, encoded as UTF-8.
			verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Logger.log("purchase signature could not be verified: " + e);
			return false;
		}
	}
}
