/*
 * Robolectric tests of R2FbHelper's Facebook calls: login and the logged-in check, link sharing,
 * app invites, listing friends who play, and sending, listing and deleting game requests.
 * FacebookSdk and AccessToken here keep the device account, friends, posts and requests in the
 * test process, and setUp resets them. Calls that open a Facebook screen start FbUtilActivity,
 * which the test builds and answers as the system and user would, and their callback arrives while
 * the result is delivered; Graph calls finish later and are awaited by idling the main looper.
 */
package com.evrania.sdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evrania.sdk.facebook.callbacks.FbICallback;
import com.evrania.sdk.facebook.entity.FbDeleteGameRequestResult;
import com.evrania.sdk.facebook.entity.FbError;
import com.evrania.sdk.facebook.entity.FbFriend;
import com.evrania.sdk.facebook.entity.FbGameRequest;
import com.evrania.sdk.facebook.entity.FbGameRequestResult;
import com.evrania.sdk.facebook.entity.FbInviteResult;
import com.evrania.sdk.facebook.entity.FbLoginResult;
import com.evrania.sdk.facebook.entity.FbShareResult;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class R2FbHelperTest {

	/**
	 * One day in milliseconds, 86,400,000, for tokens that expire a day ahead or expired a day
	 * ago.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private Application app;

	/**
	 * Keeps what each callback delivered; done once a success with data, a cancel or an error has
	 * come.
	 */
	static class Recorder<T> implements FbICallback<T> {
		T data;
		boolean cancelled;
		FbError error;

		public void onSuccess(T data) {
			this.data = data;
		}

		public void onCancel() {
			cancelled = true;
		}

		public void onError(FbError error) {
			this.error = error;
		}

		boolean done() {
			return data != null || cancelled || error != null;
		}
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Each test starts from an empty FacebookSdk with Ann (100) on the device and two friends:
		// Bob (200), who plays the game, and Cid (300), who does not, as the play friends test
		// shows.
		FacebookSdk.reset();
		FacebookSdk.setDeviceAccount("100", "Ann");
		FacebookSdk.addFriend("200", "Bob", true);
		FacebookSdk.addFriend("300", "Cid", false);
	}

	/** Plays the system: builds the FbUtilActivity that the SDK started. */
	private FbUtilActivity startedActivity() {
		// Builds and creates FbUtilActivity from the next intent the application started, as the
		// system would.
		return Robolectric.buildActivity(FbUtilActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
	}

	/** Plays the user and the system: the Facebook screen the activity opened comes back. */
	private static void returnFromFacebook(Activity activity, int resultCode) {
		// Takes the screen the activity opened for a result and delivers resultCode with no data
		// to it; the activity must then be finishing.
		ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(opened.intent, resultCode, null);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Answers the started activity with RESULT_OK and requires the callback to have fired by then.
	 */
	private <T> Recorder<T> runActivity(Recorder<T> recorder) {
		returnFromFacebook(startedActivity(), Activity.RESULT_OK);
		assertTrue(recorder.done());
		return recorder;
	}

	/**
	 * Polls up to 500 times, 10 ms apart, about 5 seconds, idling the main looper each round, and
	 * fails if no callback came.
	 */
	private static <T> Recorder<T> await(Recorder<T> recorder) throws InterruptedException {
		for (int i = 0; i < 500 && !recorder.done(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(recorder.done());
		return recorder;
	}

	/**
	 * Switches the device account and logs in through the activity, so later Graph calls run as
	 * that user.
	 */
	private void loginAs(String userId, String name) {
		FacebookSdk.setDeviceAccount(userId, name);
		Recorder<FbLoginResult> login = new Recorder<>();
		R2FbHelper.doFbLogin(app, login);
		assertEquals(userId, runActivity(login).data.getUserId());
	}

	private ArrayList<FbGameRequest> myRequests() throws InterruptedException {
		Recorder<ArrayList<FbGameRequest>> requests = new Recorder<>();
		R2FbHelper.getAllMyGameRequests(app, requests);
		return await(requests).data;
	}

	@Test
	public void loginReportsTokenAndUserId() {
		Recorder<FbLoginResult> login = new Recorder<>();
		R2FbHelper.doFbLogin(app, login);
		runActivity(login);
		assertEquals("100", login.data.getUserId());
		// The reported token is the one now current in AccessToken.
		assertEquals(AccessToken.getCurrentAccessToken().getToken(), login.data.getToken());
		assertTrue(R2FbHelper.isFbLoggedIn(app));
	}

	@Test
	public void loginWithoutAccountIsCancel() {
		// Without a device account the login ends in a cancel, not an error, and leaves no one
		// logged in.
		FacebookSdk.setDeviceAccount(null, null);
		Recorder<FbLoginResult> login = new Recorder<>();
		R2FbHelper.doFbLogin(app, login);
		assertTrue(runActivity(login).cancelled);
		assertFalse(R2FbHelper.isFbLoggedIn(app));
	}

	@Test
	public void isFbLoggedInOnlyWithCurrentUnexpiredToken() {
		assertFalse(R2FbHelper.isFbLoggedIn(app));
		// A current token expiring a day ahead counts as logged in; one that expired a day ago
		// does not.
		AccessToken.setCurrentAccessToken(new AccessToken("t1", "100", new Date(System.currentTimeMillis() + DAY)));
		assertTrue(R2FbHelper.isFbLoggedIn(app));
		AccessToken.setCurrentAccessToken(new AccessToken("t2", "100", new Date(System.currentTimeMillis() - DAY)));
		assertFalse(R2FbHelper.isFbLoggedIn(app));
	}

	@Test
	public void shareLinkContentPostsItsPartsInBothForms() throws Exception {
		Recorder<FbShareResult> full = new Recorder<>();
		// The long form also tags friend 200 and sets a place and a ref; each part is read back
		// from the post it made.
		R2FbHelper.doFbShareLinkContent(app, "Win", "I won", "http://img.test/a.png", "http://game.test/",
				new ArrayList<>(Arrays.asList("200")), "place9", "ref1", full);
		JSONObject post = readPost(runActivity(full).data.getPostId());
		assertEquals("Win", post.getString("title"));
		assertEquals("I won", post.getString("description"));
		assertEquals("http://img.test/a.png", post.getString("image"));
		assertEquals("http://game.test/", post.getString("link"));
		assertEquals("200", post.getJSONArray("people").getString(0));
		assertEquals("place9", post.getString("place"));
		assertEquals("ref1", post.getString("ref"));

		Recorder<FbShareResult> brief = new Recorder<>();
		R2FbHelper.doFbShareLinkContent(app, "Win", "I won", "http://img.test/a.png", "http://game.test/", brief);
		post = readPost(runActivity(brief).data.getPostId());
		assertEquals("http://game.test/", post.getString("link"));
		// The short form posts the link but no place, ref or people.
		assertFalse(post.has("place") || post.has("ref") || post.has("people"));
	}

	private static JSONObject readPost(String postId) {
		// Reads a post back through the Graph API with a fresh token for user 100 that expires a
		// day ahead.
		AccessToken token = new AccessToken("t", "100", new Date(System.currentTimeMillis() + DAY));
		return GraphRequest.newGraphPathRequest(token, postId, null).executeAndWait().getJSONObject();
	}

	@Test
	public void appInviteSendsAppLinkAndPreviewImage() {
		Recorder<FbInviteResult> invite = new Recorder<>();
		R2FbHelper.doFbAppInvite(app, "http://img.test/p.png", "http://game.test/applink", invite);
		runActivity(invite);
		// The invite result data carries the app link and preview image under these keys.
		assertEquals("http://game.test/applink", invite.data.getData().getString("app_link_url"));
		assertEquals("http://img.test/p.png", invite.data.getData().getString("preview_image_url"));
	}

	@Test
	public void playFriendsAreFriendsWhoPlay() throws Exception {
		loginAs("100", "Ann");
		Recorder<ArrayList<FbFriend>> friends = new Recorder<>();
		R2FbHelper.getMyFbPlayFriends(app, friends);
		await(friends);
		// Only Bob, the friend who plays, is listed; Cid is left out.
		assertEquals(1, friends.data.size());
		assertEquals("200", friends.data.get(0).getId());
		assertEquals("Bob", friends.data.get(0).getName());
	}

	@Test
	public void gameRequestReportsIdAndReachesItsRecipient() throws Exception {
		Recorder<FbGameRequestResult> sent = new Recorder<>();
		R2FbHelper.doGameRequest(app, "Help me", "200", "", 2, sent);
		String requestId = runActivity(sent).data.getRequestId();
		assertNotNull(requestId);

		// Logged in as the recipient, Bob sees the request with sender 100, its message and action
		// type "send".
		loginAs("200", "Bob");
		ArrayList<FbGameRequest> requests = myRequests();
		assertEquals(1, requests.size());
		assertEquals(requestId, requests.get(0).getRequestId());
		assertEquals("100", requests.get(0).getFromId());
		assertEquals("Help me", requests.get(0).getMessage());
		assertEquals("send", requests.get(0).getActionType());
	}

	@Test
	public void gameRequestMapsActionTypeAndFiltersFromItsBundle() throws Exception {
		// filters 1: friends who play (Bob), action 3: turn; filters 2: friends who don't (Cid),
		// action 1: ask for, with its object and data.
		Recorder<FbGameRequestResult> turn = new Recorder<>();
		R2FbHelper.doGameRequest(app, "Your turn", "", "", 3, "Title", "", null, 1, turn);
		runActivity(turn);
		Recorder<FbGameRequestResult> askFor = new Recorder<>();
		R2FbHelper.doGameRequest(app, "A key?", "", "key7", 1, "Title", "lvl3", null, 2, askFor);
		runActivity(askFor);

		// Bob receives only the turn request and Cid only the ask-for one, so the filters chose
		// the recipients.
		loginAs("200", "Bob");
		ArrayList<FbGameRequest> requests = myRequests();
		assertEquals(1, requests.size());
		assertEquals(turn.data.getRequestId(), requests.get(0).getRequestId());
		assertEquals("turn", requests.get(0).getActionType());
		loginAs("300", "Cid");
		requests = myRequests();
		assertEquals(1, requests.size());
		assertEquals("askfor", requests.get(0).getActionType());
		assertEquals("key7", requests.get(0).getObjectId());
		assertEquals("lvl3", requests.get(0).getData());
	}

	@Test
	public void gameRequestWithoutBundleIsMinusTwoAndDialogErrorMinusOne() {
		Recorder<FbGameRequestResult> noBundle = new Recorder<>();
		R2FbHelper.doGameRequest(app, "Help me", "200", "", 2, noBundle);
		Intent started = shadowOf(app).getNextStartedActivity();
		// Without the fb_op_data extra the activity has nothing to run: it reports code -2 while
		// being created and finishes.
		started.removeExtra("fb_op_data");
		FbUtilActivity activity = Robolectric.buildActivity(FbUtilActivity.class, started).create().get();
		assertEquals(-2, noBundle.error.getCode());
		assertTrue(activity.isFinishing());

		Recorder<FbGameRequestResult> noMessage = new Recorder<>();
		R2FbHelper.doGameRequest(app, "", "200", "", 2, noMessage);
		// An empty message reaches the dialog, which fails, and that is reported as code -1.
		assertEquals(-1, runActivity(noMessage).error.getCode());
	}

	@Test
	public void allMyGameRequestsAreParsed() throws Exception {
		// A request from Bob to Ann, with message, data, action type and object given as key-value
		// pairs.
		String requestId = FacebookSdk.sendRequest("200", Collections.singletonList("100"), "message", "Lives!",
				"data", "gift:5", "action_type", "send", "object", "life");
		loginAs("100", "Ann");
		ArrayList<FbGameRequest> requests = myRequests();
		assertEquals(1, requests.size());
		FbGameRequest request = requests.get(0);
		assertEquals(requestId, request.getRequestId());
		assertEquals("200", request.getFromId());
		assertEquals("Bob", request.getFromName());
		assertEquals("Lives!", request.getMessage());
		assertEquals("gift:5", request.getData());
		assertEquals("life", request.getObjectId());
	}

	@Test
	public void deleteRemovesTheRequestFromTheNextListing() throws Exception {
		String first = FacebookSdk.sendRequest("200", Collections.singletonList("100"), "message", "one");
		String second = FacebookSdk.sendRequest("300", Collections.singletonList("100"), "message", "two");
		loginAs("100", "Ann");
		Recorder<FbDeleteGameRequestResult> deleted = new Recorder<>();
		// Deleting by request id and user id reports the deleted id, and the next listing holds
		// only the other request.
		R2FbHelper.deleteMyGameRequest(app, first, "100", deleted);
		assertEquals(first, await(deleted).data.getRequestId());
		ArrayList<FbGameRequest> requests = myRequests();
		assertEquals(1, requests.size());
		assertEquals(second, requests.get(0).getRequestId());

		Recorder<FbDeleteGameRequestResult> again = new Recorder<>();
		R2FbHelper.deleteMyGameRequest(app, first, "100", again);
		// Deleting the same request again ends in code -1.
		assertEquals(-1, await(again).error.getCode());
	}

	@Test
	public void graphCallsWithoutLoginAreErrors() throws Exception {
		Recorder<ArrayList<FbFriend>> friends = new Recorder<>();
		R2FbHelper.getMyFbPlayFriends(app, friends);
		Recorder<ArrayList<FbGameRequest>> requests = new Recorder<>();
		R2FbHelper.getAllMyGameRequests(app, requests);
		Recorder<FbDeleteGameRequestResult> deleted = new Recorder<>();
		R2FbHelper.deleteMyGameRequest(app, "1", "100", deleted);
		// No error yet right after the call: even without login the error is reported only later,
		// on the main looper.
		assertNull(friends.error);
		assertEquals(-1, await(friends).error.getCode());
		assertEquals(-1, await(requests).error.getCode());
		assertEquals(-1, await(deleted).error.getCode());
	}
}
