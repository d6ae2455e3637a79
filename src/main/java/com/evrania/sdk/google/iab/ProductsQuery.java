/*
 * Runs the lookup as a chain of helper callbacks. start binds a fresh IabHelper,
 * onIabSetupFinished asks it for the SKU details, and onQueryInventoryFinished turns them into
 * GoogleIabProduct objects. Whether the lookup succeeds or fails, release runs before the caller's
 * callback, so the service is unbound before the caller hears anything. Failures reach onError
 * with the helper's or service's code, or -1 for an exception.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.helper.IabHelper;
import com.evrania.sdk.google.iab.helper.IabResult;
import com.evrania.sdk.google.iab.helper.Inventory;
import com.evrania.sdk.google.iab.helper.OnIabSetupFinishedListener;
import com.evrania.sdk.google.iab.helper.QueryInventoryFinishedListener;
import com.evrania.sdk.google.iab.helper.SkuDetails;
import com.evrania.sdk.google.iab.utils.Logger;
import com.evrania.sdk.google.iab.utils.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the SKU details of the given product ids with its own helper and reports them by id on
 * the thread that called start (it needs a Looper), then releases the helper.
 */
class ProductsQuery implements OnIabSetupFinishedListener, QueryInventoryFinishedListener {

	private final Context context;
	private final String publicKey;
	private final ArrayList<String> productIds;
	private final GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback;
	/**
	 * Null before start and after release; release checks it, so a second release does nothing.
	 */
	private IabHelper helper = null;

	ProductsQuery(Context context, String publicKey, ArrayList<String> productIds,
			GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback) {
		this.context = context;
		this.publicKey = publicKey;
		this.productIds = productIds;
		this.callback = callback;
	}

	void start() {
		try {
			// Exceptions here become error code -1, including the IllegalStateException from
			// startSetup or from a Handler made on a thread without a Looper.
			helper = new IabHelper(context, publicKey);
			helper.enableDebugLogging(SdkConfig.getInstance().isDebug());
			helper.startSetup(this);
		} catch (Exception e) {
			e.printStackTrace();
			quitOnError(new GoogleIabError(-1, "exception when setup"));
		}
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			quitOnError(new GoogleIabError(result.getResponse(),
					"IAB SETUP FAILED [" + result.getMessage() + "]"));
			return;
		}
		try {
			// This throws IllegalStateException if the service disconnected after setup, which the
			// catch below reports as code -1.
			helper.querySkuDetailsAsync(productIds, this);
		} catch (Exception e) {
			e.printStackTrace();
			quitOnError(new GoogleIabError(-1, "exception when iab"));
		}
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if (!result.isSuccess()) {
			quitOnError(new GoogleIabError(result.getResponse(),
					"IAB QUERY SKU DETAILS FAILED [" + result.getMessage() + "]"));
			return;
		}
		HashMap<String, GoogleIabProduct> products = new HashMap<String, GoogleIabProduct>();
		// Keyed by SKU, so a repeated id gives one entry; an empty id list yields an empty map and
		// still counts as a success.
		for (SkuDetails details : inventory.getAllSkuDetails()) {
			products.put(details.getSku(), new GoogleIabProduct(details.getSku(), details.getType(),
					details.getPrice(), details.getTitle(), details.getDescription()));
		}
		Logger.log(products.size() + " google iab products found");
		// Released before the callback, so the binding is gone even if onSuccess throws.
		release();
		callback.onSuccess(products);
	}

	private void quitOnError(GoogleIabError error) {
		release();
		callback.onError(error);
	}

	private void release() {
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}
}
