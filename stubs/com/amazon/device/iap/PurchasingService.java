package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for Amazon in-app purchasing's PurchasingService. The host part gives the store's user
 * (setUser) and product catalogue (setCatalogue). Each request's response is posted on the main
 * looper and goes to the listener registered when it runs. It answers unpaid: a purchase of a
 * known SKU answers FAILED (an unknown one INVALID_SKU), and purchase updates carry no receipts.
 * Fulfilment notices are kept for the host part to read (fulfillment).
 */
public class PurchasingService {

	private static volatile PurchasingListener listener;
	private static volatile UserData user;
	private static volatile Map<String, Product> catalogue = Collections.emptyMap();
	private static final Map<String, FulfillmentResult> fulfillments = new ConcurrentHashMap<>();

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	public static void getUserData() {
		final UserData u = user;
		final UserDataResponse.RequestStatus status = u == null
				? UserDataResponse.RequestStatus.FAILED : UserDataResponse.RequestStatus.SUCCESSFUL;
		deliver(l -> l.onUserDataResponse(new UserDataResponse(status, u)));
	}

	public static void getProductData(Set<String> skus) {
		final Map<String, Product> found = new HashMap<>();
		final Set<String> unavailable = new HashSet<>();
		for (String sku : skus) {
			Product p = catalogue.get(sku);
			if (p == null) {
				unavailable.add(sku);
			} else {
				found.put(sku, p);
			}
		}
		deliver(l -> l.onProductDataResponse(
				new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, found, unavailable)));
	}

	public static void getPurchaseUpdates(boolean reset) {
		final UserData u = user;
		final PurchaseUpdatesResponse.RequestStatus status = u == null
				? PurchaseUpdatesResponse.RequestStatus.FAILED : PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL;
		deliver(l -> l.onPurchaseUpdatesResponse(
				new PurchaseUpdatesResponse(status, u, Collections.<Receipt>emptyList(), false)));
	}

	public static void purchase(String sku) {
		final UserData u = user;
		final PurchaseResponse.RequestStatus status = catalogue.containsKey(sku)
				? PurchaseResponse.RequestStatus.FAILED : PurchaseResponse.RequestStatus.INVALID_SKU;
		deliver(l -> l.onPurchaseResponse(new PurchaseResponse(new RequestId(), status, u, null)));
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
		fulfillments.put(receiptId, result);
	}

	/** Host part: the store's signed-in user, or null for none. */
	public static void setUser(UserData u) {
		user = u;
	}

	/** Host part: the products the store sells. */
	public static void setCatalogue(Product... products) {
		Map<String, Product> map = new HashMap<>();
		for (Product p : products) {
			map.put(p.getSku(), p);
		}
		catalogue = map;
	}

	/** Host part: the listener the responses go to (a test may deliver its own responses to it). */
	public static PurchasingListener registeredListener() {
		return listener;
	}

	/** Host part: what was notified for a receipt, or null. */
	public static FulfillmentResult fulfillment(String receiptId) {
		return fulfillments.get(receiptId);
	}

	private static void deliver(final Consumer<PurchasingListener> response) {
		new Handler(Looper.getMainLooper()).post(() -> {
			PurchasingListener l = listener;
			if (l != null) {
				response.accept(l);
			}
		});
	}
}
