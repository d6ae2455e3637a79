/*
 * Robolectric tests of R2AmazonHelper's Amazon in-app purchase calls, checked through the callback
 * each call receives, the forms SdkServerStub records at its Amazon pay path, the rows left in
 * PayResultDbHelper's table and the fulfillment PurchasingService records per receipt. Before each
 * test the server is started and the settings point at it, the store gets one user and one
 * catalogue product, and PendingOrdersHandler's static instance is cleared. A paid purchase is
 * followed from the callback on the main looper to a posted form and an emptied table; tests that
 * need a store answer take over the listener the SDK registered and hand it responses themselves.
 */
package com.evrania.sdk.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.evrania.sdk.amazon.iap.PayResultDbHelper;
import com.evrania.sdk.amazon.iap.PendingOrdersHandler;
import com.evrania.sdk.amazon.iap.callbacks.R2AmazonIapCallback;
import com.evrania.sdk.amazon.iap.entity.AmazonIapError;
import com.evrania.sdk.amazon.iap.entity.AmazonIapProduct;
import com.evrania.sdk.amazon.iap.entity.AmazonIapReceipt;
import com.evrania.sdk.amazon.iap.entity.AmazonIapUserInfo;
import com.evrania.sdk.amazon.iap.entity.IapResultRecord;
import com.evrania.sdk.stub.SdkServerStub;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmazonIapTest {

	/**
	 * Records every callback as one string in call order, errors with their code and description,
	 * so a test compares the whole sequence and sees a doubled or missing callback; data holds the
	 * last success value.
	 */
	static class Recorder<T> implements R2AmazonIapCallback<T> {
		final List<String> calls = new ArrayList<>();
		T data;

		public void onSuccess(T d) {
			calls.add("success");
			data = d;
		}

		public void onCancel() {
			calls.add("cancel");
		}

		public void onError(AmazonIapError e) {
			calls.add("error " + e.getCode() + " " + e.getDescription());
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The store user: its id is expected on every receipt and its marketplace "US" in the posted
	 * form.
	 */
	private final UserData user = new UserData("amzn1.account.ann", "US");
	/**
	 * The only catalogue product, so "gems_100" is the one sku the store knows; any other sku,
	 * such as "no_such_sku", is unknown to it.
	 */
	private final Product gems = new Product("gems_100", ProductType.CONSUMABLE, "100 gems", "A pile of gems",
			"$0.99", "http://127.0.0.1/gems.png");
	private SdkServerStub server;
	private PayResultDbHelper db;

	@Before
	public void setUp() throws Exception {
		// A fresh server per test, with the SDK's settings pointed at it so pay results are posted
		// here and can be read back with posted.
		server = SdkServerStub.start();
		server.pointSettingsHere();
		// Opens the table the SDK keeps pay results in, so tests can count its rows and insert a
		// result of their own.
		db = new PayResultDbHelper(app);
		PurchasingService.setUser(user);
		PurchasingService.setCatalogue(gems);
		// The worker is one per process; each test has a new application, so it starts anew.
		Field instance = PendingOrdersHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() {
		// Stops the server and closes the database so the next test starts with new ones.
		server.stop();
		db.close();
	}

	/**
	 * Runs the tasks queued on the main looper, so callbacks posted there have run before the next
	 * assert.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 400 times, 50 ms apart, about 20 seconds in all, idling the main looper each
	 * round, since posting and deleting a stored result finish asynchronously; if the condition
	 * still fails, the final assertTrue fails the test.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The test plays the store from here on: the stand-in's own (unpaid) answers go to no listener,
	 * and the test hands its responses to the listener the SDK registered.
	 */
	private PurchasingListener takeOverStore() {
		PurchasingListener sdk = PurchasingService.registeredListener();
		PurchasingService.registerListener(app, null);
		return sdk;
	}

	/**
	 * Rows still in the pay result table; 0 after a purchase means its result was posted and then
	 * deleted.
	 */
	private long storedRows() {
		return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), PayResultDbHelper.TABLE_NAME);
	}

	/**
	 * Fails unless exactly one form was posted to the Amazon pay path, and returns that form's
	 * fields.
	 */
	private Map<String, String> onlyPost() {
		List<Map<String, String>> posts = server.posted(SdkServerStub.AMAZON_PAY_PATH);
		assertEquals(1, posts.size());
		return posts.get(0);
	}

	@Test
	public void unpaidPurchaseEndsInOnErrorAsDoBadSkus() {
		Recorder<AmazonIapReceipt> unpaid = new Recorder<>();
		R2AmazonHelper.pay(app, "gems_100", "g1", "s1", "u1", "r1", "en", "t1", unpaid);
		idle();
		// With nobody answering for the store, the purchase ends in code -2 with the failed
		// status, and no success or cancel comes first.
		assertEquals(List.of("error -2 FAILED OR NOT SUPPORTED"), unpaid.calls);

		Recorder<AmazonIapReceipt> unknown = new Recorder<>();
		R2AmazonHelper.pay(app, "no_such_sku", "g1", "s1", "u1", "r1", "en", "t1", unknown);
		idle();
		// A sku outside the catalogue gives code -2 with INVALID_SKU.
		assertEquals(List.of("error -2 INVALID_SKU"), unknown.calls);
		Recorder<AmazonIapReceipt> empty = new Recorder<>();
		// An empty sku is refused with code -10 before any store request.
		R2AmazonHelper.payWithoutFulfilled(app, "", "g1", "s1", "u1", "r1", "en", "t1", empty);
		idle();
		assertEquals(List.of("error -10 no sku input"), empty.calls);
		// None of the three failures stored or posted a result.
		assertEquals(0, storedRows());
		assertTrue(server.posted(SdkServerStub.AMAZON_PAY_PATH).isEmpty());
	}

	@Test
	public void paidPurchaseIsReportedPostedDeletedAndFulfilled() throws Exception {
		Recorder<AmazonIapReceipt> cb = new Recorder<>();
		R2AmazonHelper.pay(app, "gems_100", "g1", "s1", "u1", "r1", "en", "t1", cb);
		// Hands the SDK's listener a SUCCESSFUL response for receipt rcpt-1, as the store would
		// after a paid purchase.
		takeOverStore().onPurchaseResponse(new PurchaseResponse(new RequestId(),
				PurchaseResponse.RequestStatus.SUCCESSFUL, user,
				new Receipt("rcpt-1", "gems_100", ProductType.CONSUMABLE, new Date(), null)));
		idle();
		assertEquals(List.of("success"), cb.calls);
		assertEquals("rcpt-1", cb.data.getAmazonIapReceiptId());
		assertEquals("gems_100", cb.data.getAmazonIapSku());
		assertEquals("amzn1.account.ann", cb.data.getAmazonIapUserId());

		// The form is posted and the stored row deleted off the main thread, so this waits for
		// both.
		waitFor(() -> server.posted(SdkServerStub.AMAZON_PAY_PATH).size() == 1 && storedRows() == 0);
		Map<String, String> form = onlyPost();
		// The pay arguments map to gameid, server, userid, role, langid and mobile_transid in call
		// order; the receipt gives receipt id, sku and the product type's name; the user gives the
		// marketplace.
		assertEquals("g1", form.get("gameid"));
		assertEquals("s1", form.get("server"));
		assertEquals("u1", form.get("userid"));
		assertEquals("r1", form.get("role"));
		assertEquals("en", form.get("langid"));
		assertEquals("t1", form.get("mobile_transid"));
		assertEquals("rcpt-1", form.get("amazonIapReceiptId"));
		assertEquals("gems_100", form.get("amazonIapSku"));
		assertEquals("CONSUMABLE", form.get("amazonIapProductType"));
		assertEquals("US", form.get("amazonIapUserMarketPlace"));
		// pay also reports the receipt to the store as FULFILLED.
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillment("rcpt-1"));

		Recorder<AmazonIapReceipt> unfulfilled = new Recorder<>();
		R2AmazonHelper.payWithoutFulfilled(app, "gems_100", "g1", "s1", "u1", "r1", "en", "t2", unfulfilled);
		takeOverStore().onPurchaseResponse(new PurchaseResponse(new RequestId(),
				PurchaseResponse.RequestStatus.SUCCESSFUL, user,
				new Receipt("rcpt-2", "gems_100", ProductType.CONSUMABLE, new Date(), null)));
		idle();
		assertEquals(List.of("success"), unfulfilled.calls);
		// payWithoutFulfilled leaves fulfillment to the caller: nothing is recorded for rcpt-2,
		// yet its result is still posted and its row deleted.
		assertNull(PurchasingService.fulfillment("rcpt-2"));
		waitFor(() -> server.posted(SdkServerStub.AMAZON_PAY_PATH).size() == 2 && storedRows() == 0);
	}

	@Test
	public void initSendsStoredPayResultsAndDeletesThem() throws Exception {
		// A result stored before init runs; only the fields asserted below are set.
		IapResultRecord stored = new IapResultRecord();
		stored.setGameId("g9");
		stored.setMobileTransId("t9");
		stored.setAmazonIapReceiptId("rcpt-9");
		stored.setAmazonIapSku("gems_100");
		db.insertResult(stored);
		assertEquals(1, storedRows());

		// init alone sends the stored result and deletes its row; no purchase is needed.
		R2AmazonHelper.init(app);
		waitFor(() -> storedRows() == 0);
		Map<String, String> form = onlyPost();
		assertEquals("g9", form.get("gameid"));
		assertEquals("t9", form.get("mobile_transid"));
		assertEquals("rcpt-9", form.get("amazonIapReceiptId"));
		assertEquals("gems_100", form.get("amazonIapSku"));
	}

	@Test
	public void productsComeFromTheCatalogueLeavingOutUnknownAndUnavailableSkus() {
		Recorder<HashMap<String, AmazonIapProduct>> cb = new Recorder<>();
		// An unknown sku is left out of the map rather than failing the whole call.
		R2AmazonHelper.getIapProducts(app, new HashSet<>(List.of("gems_100", "no_such_sku")), cb);
		idle();
		assertEquals(List.of("success"), cb.calls);
		assertEquals(Set.of("gems_100"), cb.data.keySet());
		AmazonIapProduct p = cb.data.get("gems_100");
		assertEquals("gems_100", p.getAmazonIapSku());
		assertEquals(ProductType.CONSUMABLE, p.getAmazonIapProductType());
		assertEquals("100 gems", p.getAmazonIapTitle());
		assertEquals("A pile of gems", p.getAmazonIapDescription());
		assertEquals("$0.99", p.getAmazonIapPrice());
		assertEquals("http://127.0.0.1/gems.png", p.getAmazonIapIconUrl());

		Recorder<HashMap<String, AmazonIapProduct>> unavailable = new Recorder<>();
		R2AmazonHelper.getIapProducts(app, new HashSet<>(List.of("gems_100")), unavailable);
		// The store lists gems_100 as unavailable, so it is dropped and the call still succeeds,
		// with an empty map.
		takeOverStore().onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL,
				Map.of("gems_100", gems), Set.of("gems_100")));
		idle();
		assertEquals(List.of("success"), unavailable.calls);
		assertTrue(unavailable.data.isEmpty());

		Recorder<HashMap<String, AmazonIapProduct>> none = new Recorder<>();
		R2AmazonHelper.getIapProducts(app, new HashSet<String>(), none);
		idle();
		// An empty sku set is refused with code -1 without asking the store.
		assertEquals(List.of("error -1 no skus input"), none.calls);
	}

	@Test
	public void userInfoIsTheStoreUser() {
		Recorder<AmazonIapUserInfo> cb = new Recorder<>();
		R2AmazonHelper.getIapUserInfo(app, cb);
		idle();
		assertEquals(List.of("success"), cb.calls);
		assertEquals("amzn1.account.ann", cb.data.getUserId());
		assertEquals("US", cb.data.getMarketPlace());
	}

	@Test
	public void aStoreWithoutUserFailsUserInfoAndUpdates() {
		// With no store user, both the user info and the purchase updates requests end in code -2
		// with the failed status.
		PurchasingService.setUser(null);
		Recorder<AmazonIapUserInfo> info = new Recorder<>();
		R2AmazonHelper.getIapUserInfo(app, info);
		idle();
		Recorder<ArrayList<AmazonIapReceipt>> updates = new Recorder<>();
		R2AmazonHelper.getPurchaseUpdates(app, updates);
		idle();
		assertEquals(List.of("error -2 FAILED OR NOT SUPPORTED"), info.calls);
		assertEquals(List.of("error -2 FAILED OR NOT SUPPORTED"), updates.calls);
	}

	@Test
	public void updatesGatherEveryPageAndAreFulfilledOnlyWhenAsked() {
		// getPurchaseUpdates fulfils each receipt it returns; getPurchaseUpdatesWithoutFulfilled,
		// below, fulfils neither.
		assertEquals(List.of("rcpt-a", "rcpt-b"), twoPagesOfUpdates(true, "rcpt-a", "rcpt-b"));
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillment("rcpt-a"));
		assertEquals(FulfillmentResult.FULFILLED, PurchasingService.fulfillment("rcpt-b"));

		assertEquals(List.of("rcpt-c", "rcpt-d"), twoPagesOfUpdates(false, "rcpt-c", "rcpt-d"));
		assertNull(PurchasingService.fulfillment("rcpt-c"));
		assertNull(PurchasingService.fulfillment("rcpt-d"));
	}

	/**
	 * Requests updates, then answers with two pages of one receipt each, the first marked as
	 * having more: no callback may come after the first page, and a single success after the last
	 * carries the receipts of both pages in order. Returns their receipt ids.
	 */
	private List<String> twoPagesOfUpdates(boolean fulfil, String first, String second) {
		Recorder<ArrayList<AmazonIapReceipt>> cb = new Recorder<>();
		if (fulfil) {
			R2AmazonHelper.getPurchaseUpdates(app, cb);
		} else {
			R2AmazonHelper.getPurchaseUpdatesWithoutFulfilled(app, cb);
		}
		PurchasingListener sdk = takeOverStore();
		sdk.onPurchaseUpdatesResponse(page(first, true));
		idle();
		assertEquals(List.of(), cb.calls);
		sdk.onPurchaseUpdatesResponse(page(second, false));
		idle();
		assertEquals(List.of("success"), cb.calls);
		List<String> ids = new ArrayList<>();
		for (AmazonIapReceipt r : cb.data) {
			assertEquals("amzn1.account.ann", r.getAmazonIapUserId());
			ids.add(r.getAmazonIapReceiptId());
		}
		return ids;
	}

	/**
	 * One SUCCESSFUL page for the test user holding a single gems_100 receipt; hasMore tells the
	 * SDK whether to expect another page.
	 */
	private PurchaseUpdatesResponse page(String receiptId, boolean hasMore) {
		return new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, user,
				List.of(new Receipt(receiptId, "gems_100", ProductType.CONSUMABLE, new Date(), null)), hasMore);
	}
}
