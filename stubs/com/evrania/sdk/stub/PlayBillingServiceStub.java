package com.evrania.sdk.stub;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's in-app billing service (API version 3), bound by the host part
 * (under Robolectric through ShadowApplication.setComponentNameAndServiceForBindService). It sells
 * in-app products from the catalogue the host part gives, owns nothing and takes no payment: a buy
 * intent is refused with RESULT_ERROR (6), so no purchase completes through it.
 */
public class PlayBillingServiceStub extends IInAppBillingService.Stub {

	public static final String INAPP = "inapp";

	private final Map<String, JSONObject> catalogue = new LinkedHashMap<String, JSONObject>();

	/** Puts a product into the catalogue (details as the service lists them). */
	public synchronized void putProduct(String sku, String price, String title, String description) {
		try {
			catalogue.put(sku, new JSONObject().put("productId", sku).put("type", INAPP).put("price", price)
					.put("title", title).put("description", description));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && INAPP.equals(type) ? 0 : 3;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
		for (String sku : skus == null ? new ArrayList<String>() : skus) {
			JSONObject product = catalogue.get(sku);
			if (product != null && product.optString("type").equals(type)) {
				details.add(product.toString());
			}
		}
		Bundle answer = response(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		// 4: not in the catalogue; 6: no payment can be made here
		return response(catalogue.containsKey(sku) ? 6 : 4);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = response(0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		// 8: nothing is owned
		return 8;
	}

	protected static Bundle response(int code) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", code);
		return answer;
	}
}
