/*
 * Runs the SDK end to end as a game would, inside Robolectric: it starts SdkServerStub and points
 * the settings at it, gives the Amazon store, the bound Play billing service and Facebook their
 * data, then calls each SDK entry point in turn. Every callback result goes through print, which
 * echoes it and appends it to the shared log in done. waitFor then holds the test by idling the
 * main looper until a line with the expected text appears. The steps are strictly ordered: each
 * query waits for its answer before the next starts, and the server's stored tickets are read
 * before the server stops.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.adjust.sdk.R;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.UserData;
import com.evrania.sdk.amazon.R2AmazonHelper;
import com.evrania.sdk.amazon.iap.callbacks.R2AmazonIapCallback;
import com.evrania.sdk.amazon.iap.entity.AmazonIapError;
import com.evrania.sdk.amazon.iap.entity.AmazonIapProduct;
import com.evrania.sdk.facebook.FbUtilActivity;
import com.evrania.sdk.facebook.R2FbHelper;
import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriend;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.google.iab.R2GoogleIabApi;
import com.evrania.sdk.google.iab.callbacks.GoogleIabCallback;
import com.evrania.sdk.google.iab.entity.GoogleIabError;
import com.evrania.sdk.google.iab.entity.GoogleIabProduct;
import com.evrania.sdk.stub.PlayBillingServiceStub;
import com.evrania.sdk.stub.SdkServerStub;
import com.example.customertickets.PopUse;
import com.facebook.FacebookSdk;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A game using the SDK, run under Robolectric inside an activity of its own. It does the host's
 * part (starts the SDK servers' stand-in, points the r2.* settings at it, gives the stores and
 * Facebook their data), then calls the SDK as a game would and prints each result as it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	/**
	 * An empty activity in the game's role: it is the Activity or Context the SDK calls receive,
	 * and Robolectric records the activities started from it.
	 */
	public static class GameActivity extends Activity {
	}

	/**
	 * Each printed line, ending in a newline; waitFor searches it, so a result counts only once
	 * its callback has called print.
	 */
	private final StringBuilder done = new StringBuilder();

	@Test
	public void run() throws Exception {
		// Started before anything else so that the settings point at it before any SDK part is
		// initialised.
		SdkServerStub server = SdkServerStub.start();
		server.pointSettingsHere();
		// setup() takes the activity through create, start and resume, so the SDK is handed a
		// running activity.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

		// Amazon: the device's user and the store's catalogue
		PurchasingService.setUser(new UserData("amzn1.account.player", "US"));
		// gems_100 is in the catalogue and gold_5 is not, so the request below mixes a known and
		// an unknown SKU; only the products in the returned map are printed.
		PurchasingService.setCatalogue(new Product("gems_100", ProductType.CONSUMABLE, "100 gems",
				"A pile of gems", "$0.99", "http://127.0.0.1/gems.png"));
		R2AmazonHelper.init(game);
		R2AmazonHelper.getIapProducts(game, new HashSet<>(Arrays.asList("gems_100", "gold_5")),
				new R2AmazonIapCallback<HashMap<String, AmazonIapProduct>>() {
					public void onSuccess(HashMap<String, AmazonIapProduct> products) {
						for (AmazonIapProduct p : products.values()) {
							print("Amazon product: " + p.getAmazonIapSku() + " \"" + p.getAmazonIapTitle() + "\" "
									+ p.getAmazonIapPrice());
						}
					}

					public void onCancel() {
						print("Amazon products: cancelled");
					}

					public void onError(AmazonIapError e) {
						print("Amazon products: error " + e.getCode() + " " + e.getDescription());
					}
				});
		// Each of the three callbacks prints a line containing "Amazon", so the wait ends on
		// success, cancel or error alike. If onSuccess gets an empty map it prints nothing, and
		// the wait runs its full 400 rounds of 25 ms, about 10 seconds.
		waitFor("Amazon");

		// Google Play: the billing service with its catalogue, and the game's public key
		PlayBillingServiceStub billing = new PlayBillingServiceStub();
		billing.putProduct("coins_500", "$1.99", "500 coins", "A bag of coins");
		// From here on, binding to this component name connects to billing, so the SDK's bind
		// reaches the test catalogue.
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "InAppBillingService"), billing);
		// A fresh RSA key pair each run; only the public half, X.509-encoded and then
		// Base64-encoded, is passed to the SDK.
		String publicKey = Base64.getEncoder().encodeToString(
				KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
		R2GoogleIabApi.init(game);
		R2GoogleIabApi.getIabProducts(game, publicKey, new ArrayList<>(Arrays.asList("coins_500", "gold_5")),
				new GoogleIabCallback<HashMap<String, GoogleIabProduct>>() {
					public void onSuccess(HashMap<String, GoogleIabProduct> products) {
						for (GoogleIabProduct p : products.values()) {
							print("Google product: " + p.getId() + " \"" + p.getTitle() + "\" " + p.getPrice());
						}
					}

					public void onCancel() {
						print("Google products: cancelled");
					}

					public void onError(GoogleIabError e) {
						print("Google products: error " + e.getCode() + " " + e.getMessage());
					}
				});
		waitFor("Google");

		// Facebook: the device's account and a friend who plays
		FacebookSdk.setDeviceAccount("1001", "Ann");
		FacebookSdk.addFriend("1002", "Bob", true);
		// The login runs in FbUtilActivity, which the SDK starts from game; the next lines play
		// out that activity and Facebook's screen.
		R2FbHelper.doFbLogin(game, new FbICallback<FbLoginResult>() {
			public void onSuccess(FbLoginResult login) {
				print("Facebook login: user " + login.getUserId() + ", token " + login.getToken());
			}

			public void onCancel() {
				print("Facebook login: cancelled");
			}

			public void onError(FbError e) {
				print("Facebook login: error " + e.getCode() + " " + e.getMessage());
			}
		});
		// the system's part: the SDK's activity starts, and Facebook's screen comes back
		FbUtilActivity fb = Robolectric.buildActivity(FbUtilActivity.class,
				shadowOf(game).getNextStartedActivity()).create().get();
		// Facebook's login screen was started for a result; its intent comes back as RESULT_OK and
		// reaches the callback manager through FbUtilActivity.onActivityResult.
		ShadowActivity.IntentForResult screen = shadowOf(fb).getNextStartedActivityForResult();
		shadowOf(fb).receiveResult(screen.intent, Activity.RESULT_OK, null);
		waitFor("Facebook login");
		// Must follow the finished login: FbGraphHelper reads the current access token and reports
		// an error when there is none.
		R2FbHelper.getMyFbPlayFriends(game, new FbICallback<ArrayList<FbFriend>>() {
			public void onSuccess(ArrayList<FbFriend> friends) {
				for (FbFriend f : friends) {
					print("Facebook friend who plays: " + f.getId() + " " + f.getName());
				}
			}

			public void onCancel() {
				print("Facebook friends: cancelled");
			}

			public void onError(FbError e) {
				print("Facebook friends: error " + e.getCode() + " " + e.getMessage());
			}
		});
		// "Facebook friend" also matches the "Facebook friends:" cancel and error lines; an empty
		// friends list prints nothing and runs the wait to its timeout.
		waitFor("Facebook friend");

		// The support popup: file one ticket
		PopUse.InitOri(game);
		PopUse.InitFragment(game);
		// Runs whatever the two init calls posted to the main looper before InitPop opens the
		// popup.
		shadowOf(Looper.getMainLooper()).idle();
		PopUse.InitPop(game, null, "player-42");
		// The new-ticket form is the view of the fragment tagged "p1"; its fields are filled
		// before the clicks below.
		View newTicket = game.getFragmentManager().findFragmentByTag("p1").getView();
		((EditText) newTicket.findViewById(R.id.subject)).setText("Lost gems");
		((EditText) newTicket.findViewById(R.id.message)).setText("My gems are gone after the update");
		((EditText) newTicket.findViewById(R.id.email)).setText("player@mail.example");
		// select_ingame is clicked before submit, so the form is posted with that choice made.
		newTicket.findViewById(R.id.select_ingame).performClick();
		newTicket.findViewById(R.id.submit).performClick();
		// the popup shows "Loading......" while it posts, then the server's answer
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Loading"));
		// Reached only after await has returned, either on a non-"Loading" message or on timeout.
		print("Support popup: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim());
		// The subject, category and userid printed here are the fields the popup posted and the
		// server kept.
		for (SdkServerStub.Ticket t : server.tickets()) {
			print("Support server has ticket " + t.id + ": " + t.fields.get("subject") + " (" + t.fields.get("category")
					+ ") from user " + t.fields.get("userid"));
		}
		server.stop();
	}

	private void print(String line) {
		System.out.println(line);
		done.append(line).append('\n');
	}

	/**
	 * Matches anywhere in the log, and a match left by an earlier step would also count, so each
	 * prefix used must differ from the earlier ones.
	 */
	private void waitFor(String prefix) throws InterruptedException {
		await(() -> done.indexOf(prefix) >= 0);
	}

	/**
	 * Checks the condition and, while it is false, idles the main looper and sleeps 25 ms, for at
	 * most 400 rounds (about 10 seconds). It then returns without saying whether the condition
	 * held, so a timeout shows only as missing output.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}
}
