/*
 * Exercises the in-app billing flow end to end under Robolectric: a billing service stub is bound
 * in place of the store's service, a server stub collects posted pay results, and a pay call
 * starts GoogleIabAct. Most tests bind a service, call pay, then answer the purchase screen
 * through the activity's shadow. They then wait until the callback fires, each result is posted
 * and the stored rows are gone. Outcome records which callback arrived, and waitFor polls by
 * idling the main looper because listing, buying and posting finish on other threads. Purchases
 * are signed with a generated RSA pair so their signatures verify, or with a second pair so they
 * fail.
 */
package com.evrania.sdk.google.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.AdjustTrackData;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.google.iab.entity.GoogleIabResult;
import com.evrania.sdk.google.iab.entity.PayResult;
import com.evrania.sdk.stub.PlayBillingServiceStub;
import com.evrania.sdk.stub.SdkServerStub;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoogleIabTest {

	/**
	 * Two independent RSA pairs. A purchase signed with KEYS verifies against PUBLIC_KEY, and one
	 * signed with OTHER_KEYS does not, which is what the bad-signature test relies on.
	 */
	private static final KeyPair KEYS = keyPair();
	private static final KeyPair OTHER_KEYS = keyPair();
	/**
	 * The X.509 encoding of the public key in standard Base64. It is passed as the key to each pay
	 * call and expected back unchanged in the posted public_key field.
	 */
	private static final String PUBLIC_KEY = Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());

	private Application app;
	private SdkServerStub server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Each test starts its own server stub and points settings at it, so posted() sees only
		// this test's requests; tearDown stops it.
		server = SdkServerStub.start();
		server.pointSettingsHere();
		// Resets the recorded revenues so that Adjust.revenues() counts only the tracking done in
		// this test.
		Adjust.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The test's own billing service: it answers a buy intent, owns the purchases the test sells or
	 * gives it, and consumes them by token. getPurchases waits for the gate when one is set.
	 */
	class PaidBillingService extends PlayBillingServiceStub {
		/**
		 * Service calls in the order they arrived, such as "purchases", "buy gems pl-1", "consume
		 * tok-1". The list is synchronized because the listing can run on a thread other than the
		 * test's.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Maps a purchase token to {purchase JSON, signature}. getPurchases lists every entry and
		 * consumePurchase removes one by token.
		 */
		final Map<String, String[]> owned = Collections.synchronizedMap(new HashMap<String, String[]>());
		/**
		 * When set, the gate holds getPurchases until countDown, so the test can act while a
		 * listing is still blocked. lister keeps that thread so the test can wait for it to end.
		 */
		volatile CountDownLatch gate;
		volatile Thread lister;

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// Recorded before waiting, so the thread is known even while it is held at the gate.
			lister = Thread.currentThread();
			calls.add("purchases");
			try {
				if (gate != null) {
					gate.await();
				}
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			// Response code 0 is the billing API's OK.
			Bundle answer = response(0);
			ArrayList<String> data = new ArrayList<>();
			ArrayList<String> signatures = new ArrayList<>();
			// Both lists are filled from the same entry, so index i of the data list and index i
			// of the signature list belong to one purchase.
			for (String[] purchase : owned.values()) {
				data.add(purchase[0]);
				signatures.add(purchase[1]);
			}
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return answer;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			calls.add("buy " + sku + " " + payload);
			Bundle answer = response(0);
			// The pending intent is never run. The test only watches the activity launch it as an
			// intent sender and then answers through callOnActivityResult.
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0,
					new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String token) {
			calls.add("consume " + token);
			// Answers 0 when the token was owned and 8 otherwise, so a second consume of the same
			// token is refused.
			return owned.remove(token) != null ? 0 : 8;
		}

		/** Owns a purchase of sku signed with keys; returns its purchase data and signature. */
		String[] own(String sku, String orderId, String token, KeyPair keys) throws Exception {
			// The signature covers these exact UTF-8 bytes, so the JSON must reach the verifier
			// unchanged. Fields: orderId, packageName, productId, purchaseToken.
			String json = "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + app.getPackageName()
					+ "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(keys.getPrivate());
			signer.update(json.getBytes(StandardCharsets.UTF_8));
			String[] purchase = {json, Base64.getEncoder().encodeToString(signer.sign())};
			// The purchase is stored before it is returned, so it is owned by the time the
			// activity gets its result and can consume it by token.
			owned.put(token, purchase);
			return purchase;
		}
	}

	/**
	 * Keeps whichever outcome the callback reported. done() becomes true once any outcome arrives,
	 * except that onSuccess with null data leaves it false.
	 */
	static class Outcome<T> implements GoogleIabCallback<T> {
		T data;
		GoogleIabError error;
		boolean cancelled;

		public void onSuccess(T data) {
			this.data = data;
		}

		public void onCancel() {
			cancelled = true;
		}

		public void onError(GoogleIabError error) {
			this.error = error;
		}

		boolean done() {
			return data != null || error != null || cancelled;
		}
	}

	private <S extends PlayBillingServiceStub> S bind(S service) {
		// Robolectric hands this stub to any bindService call for that component, so the code
		// under test talks to it as the billing service.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), service);
		return service;
	}

	private GoogleIabAct pay(String key, String sku, Outcome<GoogleIabResult> out) {
		// Fixed arguments the tests read back. "pl-1" is the payload in the buy call, and "s1",
		// "g1", "u1", "r1", "en", "t1" come back as the server, gameid, userid, role, langid and
		// mobile_transid form fields.
		R2GoogleIabApi.doIabPay(app, key, sku, "pl-1", "s1", "g1", "u1", "r1", "en", "t1", out);
		return openIabAct();
	}

	private GoogleIabAct openIabAct() {
		// Pops the activity the pay call started. setup() takes it through create, start and
		// resume, so its billing work begins.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(GoogleIabAct.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GoogleIabAct.class, intent).setup().get();
	}

	/** Waits for the purchase screen, then delivers its result with the purchase it makes. */
	private void purchaseScreenAnswers(GoogleIabAct act, int resultCode, Callable<String[]> sale) throws Exception {
		ShadowActivity shadow = shadowOf(act);
		// The purchase screen counts as open once the activity launches an intent sender. The wait
		// is needed because listing and the buy call happen off the main thread.
		waitFor(() -> shadow.getLastIntentSenderRequest() != null);
		assertEquals(GoogleIabAct.REQUEST_CODE, shadow.getLastIntentSenderRequest().requestCode);
		// sale runs only after the buy call, so a purchase made here is not yet owned during the
		// initial listing. When sale returns null, no data intent is sent, as for a cancel.
		String[] purchase = sale.call();
		Intent data = purchase == null ? null : new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, resultCode, data);
	}

	private static void waitFor(BooleanSupplier done) {
		// At most 1000 rounds of 10 ms, about ten seconds, before the assert fails with "timed
		// out". Each round idles the main looper so results posted from worker threads run.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Waits until n pay results were posted and no row is left to send. */
	private void waitForSent(int n) {
		IabResultDb db = new IabResultDb(app);
		// Both conditions must hold: n posts reached the server, and the result table is empty
		// because each row is deleted once its post is accepted.
		waitFor(() -> posted().size() == n && db.queryAll().isEmpty());
	}

	private List<Map<String, String>> posted() {
		return server.posted(SdkServerStub.GOOGLE_PAY_PATH);
	}

	@Test
	public void paidPurchaseEndsInOnSuccessWithItsResultPostedConsumedAndDeleted() throws Exception {
		PaidBillingService billing = bind(new PaidBillingService());
		Outcome<GoogleIabResult> out = new Outcome<>();
		GoogleIabAct act = pay(PUBLIC_KEY, "gems", out);
		purchaseScreenAnswers(act, Activity.RESULT_OK, () -> billing.own("gems", "GPA.1", "tok-1", KEYS));

		assertEquals("GPA.1", out.data.getOrderId());
		assertEquals("gems", out.data.getSku());
		waitForSent(1);
		waitFor(() -> billing.owned.isEmpty());
		// Owned purchases are listed before the buy, and the new purchase is consumed after it.
		assertEquals(Arrays.asList("purchases", "buy gems pl-1", "consume tok-1"), billing.calls);
		Map<String, String> form = posted().get(0);
		assertEquals(PUBLIC_KEY, form.get("public_key"));
		assertEquals("gems", form.get("proid"));
		// order_json carries the original purchase JSON exactly, with the signature that covers
		// it.
		assertEquals(out.data.getOriginalJson(), form.get("order_json"));
		assertEquals(out.data.getSignature(), form.get("signature"));
		assertEquals("g1 s1 u1 r1 en t1", form.get("gameid") + " " + form.get("server") + " " + form.get("userid")
				+ " " + form.get("role") + " " + form.get("langid") + " " + form.get("mobile_transid"));
		assertTrue(act.isFinishing());
		// No Adjust token was given to this pay, so no revenue is tracked.
		assertTrue(Adjust.revenues().isEmpty());
	}

	@Test
	public void payWithAdjustTokenStoresTheRowAndTracksRevenueOnceTheServerAccepts() throws Exception {
		PaidBillingService billing = bind(new PaidBillingService());
		Outcome<GoogleIabResult> out = new Outcome<>();
		// The overload with an Adjust token and amount stores the tracking row at call time,
		// before any purchase exists, as the check just after it shows.
		R2GoogleIabApi.doIabPay(app, PUBLIC_KEY, "gems", "pl-1", "s1", "g1", "u1", "r1", "en", "t1", "adj-tok", 4.99,
				out);
		AdjustTrackData row = new AdjustTrackDb(app).findByProductId("gems");
		assertEquals("adj-tok", row.getTrackToken());
		assertEquals(4.99, row.getTrackAmount(), 0);

		purchaseScreenAnswers(openIabAct(), Activity.RESULT_OK, () -> billing.own("gems", "GPA.2", "tok-2", KEYS));
		assertEquals("GPA.2", out.data.getOrderId());
		waitForSent(1);
		// Revenue is tracked only after the server accepted the posted result, which is why
		// waitForSent comes first.
		assertEquals(1, Adjust.revenues().size());
		assertEquals("adj-tok", Adjust.revenues().get(0).token);
		assertEquals(4.99, Adjust.revenues().get(0).amount, 0);
	}

	@Test
	public void serverAnswerDecidesDeliveryAndRevenue() {
		AdjustTrackData adjust = new AdjustTrackData();
		adjust.setProductId("gems");
		adjust.setTrackToken("adj-tok");
		adjust.setTrackAmount(1.5);
		new AdjustTrackDb(app).insertAdjust(adjust);
		PayResult result = new PayResult();
		result.setProductId("gems");

		// Code 1 is accepted and tracks revenue from the stored row.
		server.answer(SdkServerStub.GOOGLE_PAY_PATH, "{\"code\":1}");
		assertTrue(PayResultSender.notifySdkServer(result, app));
		assertEquals(1, Adjust.revenues().size());
		// Code 2 is still accepted, but no further revenue is tracked.
		server.answer(SdkServerStub.GOOGLE_PAY_PATH, "{\"code\":2}");
		assertTrue(PayResultSender.notifySdkServer(result, app));
		assertEquals(1, Adjust.revenues().size());
		// A JSON answer without a code, and a body that is not JSON, both count as not accepted.
		server.answer(SdkServerStub.GOOGLE_PAY_PATH, "{\"msg\":\"no code\"}");
		assertFalse(PayResultSender.notifySdkServer(result, app));
		server.answer(SdkServerStub.GOOGLE_PAY_PATH, "busy");
		assertFalse(PayResultSender.notifySdkServer(result, app));
		// Every one of the four answers still came from a request that reached the server.
		assertEquals(4, posted().size());
	}

	@Test
	public void ownedCopyIsConsumedBeforeTheNewPurchase() throws Exception {
		PaidBillingService billing = bind(new PaidBillingService());
		// Owned before the pay, so the initial listing finds tok-0 and consumes it before the buy
		// call.
		billing.own("gems", "GPA.0", "tok-0", KEYS);
		Outcome<GoogleIabResult> out = new Outcome<>();
		GoogleIabAct act = pay(PUBLIC_KEY, "gems", out);
		purchaseScreenAnswers(act, Activity.RESULT_OK, () -> billing.own("gems", "GPA.3", "tok-3", KEYS));

		assertEquals("GPA.3", out.data.getOrderId());
		waitForSent(1);
		waitFor(() -> billing.owned.isEmpty());
		assertEquals(Arrays.asList("purchases", "consume tok-0", "buy gems pl-1", "consume tok-3"), billing.calls);
	}

	@Test
	public void unpaidPayEndsInOnErrorAndMissingPayDataIsError2() {
		PlayBillingServiceStub billing = bind(new PlayBillingServiceStub());
		billing.putProduct("gems", "$0.99", "Gems", "A bag of gems");
		Outcome<GoogleIabResult> out = new Outcome<>();
		GoogleIabAct act = pay(PUBLIC_KEY, "gems", out);
		waitFor(out::done);
		// With the plain stub rather than PaidBillingService, the pay ends in error 6 before any
		// purchase screen is launched.
		assertEquals(6, out.error.getCode());
		assertNull(shadowOf(act).getLastIntentSenderRequest());
		assertTrue(act.isFinishing());

		Outcome<GoogleIabResult> noKey = new Outcome<>();
		// An empty key is treated as missing pay data: error -2 arrives by the end of setup, and
		// nothing is posted.
		pay("", "gems", noKey);
		assertEquals(-2, noKey.error.getCode());
		assertTrue(posted().isEmpty());
	}

	@Test
	public void badSignatureIsAnErrorForANewOrAnOwnedPurchase() throws Exception {
		PaidBillingService billing = bind(new PaidBillingService());
		Outcome<GoogleIabResult> out = new Outcome<>();
		GoogleIabAct act = pay(PUBLIC_KEY, "gems", out);
		purchaseScreenAnswers(act, Activity.RESULT_OK, () -> billing.own("gems", "GPA.4", "tok-4", OTHER_KEYS));
		// Signed with OTHER_KEYS, so verification against PUBLIC_KEY fails with -1003.
		assertEquals(-1003, out.error.getCode());

		Outcome<GoogleIabResult> owned = new Outcome<>();
		// The failed purchase was never consumed and is still owned. The next pay lists it, fails
		// the same check and never calls buy again.
		pay(PUBLIC_KEY, "gems", owned);
		waitFor(owned::done);
		assertEquals(-1003, owned.error.getCode());
		assertEquals(Arrays.asList("purchases", "buy gems pl-1", "purchases"), billing.calls);
		// A purchase with a bad signature is neither stored nor posted.
		assertTrue(new IabResultDb(app).queryAll().isEmpty());
		assertTrue(posted().isEmpty());
	}

	@Test
	public void userCancelAndBackPressEndInOnCancel() throws Exception {
		PaidBillingService billing = bind(new PaidBillingService());
		Outcome<GoogleIabResult> out = new Outcome<>();
		// A canceled result with no data intent ends in onCancel.
		purchaseScreenAnswers(pay(PUBLIC_KEY, "gems", out), Activity.RESULT_CANCELED, () -> null);
		assertTrue(out.cancelled);

		// The gate holds the second listing. Three recorded calls mean it has started, so the back
		// press on the showing dialog cancels while the listing is blocked.
		billing.gate = new CountDownLatch(1);
		Outcome<GoogleIabResult> back = new Outcome<>();
		GoogleIabAct act = pay(PUBLIC_KEY, "gems", back);
		waitFor(() -> billing.calls.size() == 3);
		ShadowDialog.getLatestDialog().onBackPressed();
		waitFor(back::done);
		assertTrue(back.cancelled);
		// After the gate is released, the test waits for the listing thread to finish and runs any
		// callbacks it left, then checks that no buy or late error followed the cancel and that
		// the helper was released.
		billing.gate.countDown();
		waitFor(() -> !billing.lister.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("purchases", "buy gems pl-1", "purchases"), billing.calls);
		assertTrue(back.error == null && act.helper == null && act.isFinishing());
	}

	@Test
	public void withoutBillingServicePayAndProductsEndInOnError() {
		// Binding to the billing action fails, so both pay and the product query end in error 3.
		shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		Outcome<GoogleIabResult> out = new Outcome<>();
		pay(PUBLIC_KEY, "gems", out);
		assertEquals(3, out.error.getCode());

		Outcome<HashMap<String, GoogleIabProduct>> products = new Outcome<>();
		R2GoogleIabApi.getIabProducts(app, PUBLIC_KEY, new ArrayList<>(Arrays.asList("gems")), products);
		assertEquals(3, products.error.getCode());
	}

	@Test
	public void initResendsStoredPayResultsAndDeletesEachAccepted() {
		IabResultDb db = new IabResultDb(app);
		// a test purchase has no order id: its purchase data tells it apart
		for (String orderId : new String[] {"GPA.7", "GPA.8", ""}) {
			PayResult stored = new PayResult();
			stored.setGoogleIabOrderId(orderId);
			// Each row gets its own token, such as "tokGPA.7", and the empty-order row gets "tok".
			stored.setOriginalJson("{\"purchaseToken\":\"tok" + orderId + "\"}");
			stored.setPublicKey(PUBLIC_KEY);
			stored.setProductId("gems");
			stored.setTransId(orderId + "-t");
			db.insertResult(stored);
		}
		// init resends every stored row, including the one with an empty order id, and deletes
		// each once the server accepts it.
		R2GoogleIabApi.init(app);
		waitForSent(3);
		assertEquals(PUBLIC_KEY, posted().get(0).get("public_key"));
		assertEquals("GPA.7-t GPA.8-t", posted().get(0).get("mobile_transid") + " " + posted().get(1).get("mobile_transid"));
	}

	@Test
	public void productsComeFromTheCatalogueById() {
		PlayBillingServiceStub billing = bind(new PlayBillingServiceStub());
		billing.putProduct("gems", "$0.99", "Gems", "A bag of gems");
		billing.putProduct("coins", "$1.99", "Coins", "A chest of coins");
		billing.putProduct("vip", "$9.99", "VIP", "A month of VIP");
		Outcome<HashMap<String, GoogleIabProduct>> out = new Outcome<>();
		// "none" is not in the catalogue and is left out, so two of the three ids come back, keyed
		// by id with type "inapp".
		R2GoogleIabApi.getIabProducts(app, PUBLIC_KEY, new ArrayList<>(Arrays.asList("gems", "coins", "none")), out);
		waitFor(out::done);
		assertEquals(2, out.data.size());
		GoogleIabProduct coins = out.data.get("coins");
		assertEquals("coins inapp $1.99 Coins A chest of coins", coins.getId() + " " + coins.getType() + " "
				+ coins.getPrice() + " " + coins.getTitle() + " " + coins.getDescription());
	}

	private static KeyPair keyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (Exception e) {
			// Checked exceptions are wrapped so the static key fields can be initialised from this
			// method.
			throw new IllegalStateException(e);
		}
	}
}
