/*
 * Public entry points: two purchase calls (one also saving Adjust tracking data), a product query
 * run on a ProductsQuery thread, and init, which starts resending stored purchase results.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;

import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;

import java.util.ArrayList;
import java.util.HashMap;

public class R2GoogleIabApi {
	public static void doIabPay(Context context, String publicKey,
			String productId, String payload, String serverId, String gameId,
			String boUserId, String boRoleId, String langId,
			String mobileTransId, GoogleIabCallback<GoogleIabResult> callback) {
		// A null context or callback returns silently, with no callback invoked.
		if (context == null || callback == null)
			return;
		GoogleIabAct.startPay(context, publicKey, productId, payload, serverId,
				gameId, boUserId, boRoleId, langId, mobileTransId, callback);
	}

	public static void doIabPay(Context context, String publicKey,
			String productId, String payload, String serverId, String gameId,
			String boUserId, String boRoleId, String langId,
			String mobileTransId, String adjustEventToken, double adjustMoney,
			GoogleIabCallback<GoogleIabResult> callback) {
		if (context == null || callback == null)
			return;
		// Adjust data is saved before the purchase activity starts, and the purchase starts even
		// if saving fails.
		GoogleIabAct.startPayWithAdjust(context, publicKey, productId, payload,
				serverId, gameId, boUserId, boRoleId, langId, mobileTransId,
				adjustEventToken, adjustMoney, callback);
	}

	public static void getIabProducts(Context context, String publicKey,
			ArrayList<String> productIds,
			GoogleIabCallback<HashMap<String, GoogleIabProduct>> callback) {
		if (context == null || callback == null)
			return;
		// Runs on its own thread, so results arrive through the callback after this method
		// returns.
		new ProductsQuery(context, publicKey, productIds, callback).start();
	}

	public static void init(Context context) {
		if (context != null) {
			// Uses the application context so the long-lived orders handler does not hold an
			// activity.
			context = context.getApplicationContext();
			GoogleIabOrdersHandler.flushPendingOrders(context);
		}
	}
}
