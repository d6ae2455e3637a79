/*
 * Wraps Facebook SDK session and dialog calls: posting a feed story, presenting the native share
 * dialog, and collecting the player's friends. The friends lookup and request first check the
 * active session. When it is not open, they start a login with the caller's StatusCallback and do
 * nothing else. Friend collection chains three steps. A Graph "me" request runs first. Then a
 * background thread resolves bound accounts and fetches friends over HTTP. Finally, a hop back to
 * the UI thread hands the result to a FriendsList.
 */
package com.example.r2sdk_android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class R2FB {

	// Shows the feed dialog for the active session
	public static void publishFeedDialog(final Context context) {
		// Story text and link are fixed, so only the session and context differ between calls.
		Bundle params = new Bundle();
		params.putString("name", "Facebook SDK for Android");
		params.putString("caption",
				"Build great social apps and get more installs.");
		params.putString("description",
				"The Facebook SDK for Android makes it easier and faster to develop Facebook integrated Android apps.");
		params.putString("link", "https://developers.facebook.com/android");
		// Uses whichever session is active at call time. The listener reports the outcome only
		// through toasts and returns nothing to the caller.
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(context,
				Session.getActiveSession(), params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						if (error == null) {
							// When the story is posted, echo back
							// the completed action's ID, if any.
							String postId = values.getString("post_id");
							// A posted story shows two toasts in a row, with the id first.
							if (postId != null) {
								Toast.makeText(context,
										"Posted story, id: " + postId,
										Toast.LENGTH_SHORT).show();
								Toast.makeText(context, "Shared ",
										Toast.LENGTH_SHORT).show();
							} else {
								// User clicked the Cancel button
								Toast.makeText(context, "Publish cancelled",
										Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							Toast.makeText(context, "Publish cancelled",
									Toast.LENGTH_SHORT).show();
						} else {
							// Generic, ex: network error
							Toast.makeText(context, "Error posting story",
									Toast.LENGTH_SHORT).show();
						}
					}

				}).build();
		feedDialog.show();
	}

	// Share dialog
	public static void share(Context context, UiLifecycleHelper uiHelper) {
		try {
			// The context is cast to Activity for the builder. A ClassCastException there is
			// caught below like any other failure, so the method returns normally.
			FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
					(Activity) context)
					.setLink("https://developers.facebook.com/android")
					.setApplicationName("MyGameTest").setDescription("description").setName("name")
					.setCaption("caption").setPlace("place").build();
			// present() starts the dialog, and the returned call is registered with uiHelper,
			// which matches the later activity result to it.
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} catch (FacebookException e) {

		} catch (Exception e) {
		}
	}

	/**
	 * With an open session this returns at once and later calls fl on the UI thread with the
	 * player first and then each friend. Without an open session it only starts a login.
	 */
	public static void friendsList(String uidGame, final Context context, final FriendsList fl, String gameId,
			List<Friends> list, Session.StatusCallback callback) {
		if (Session.getActiveSession() != null
				&& Session.getActiveSession().isOpened()) {
			// The array holds one query, so the batch carries a single request for the "me" node.
			String[] queries = new String[] { "me" };
			RequestBatch requestBatch = new RequestBatch();
			for (String query : queries) {
				Request request = new Request(
						Session.getActiveSession(),
						"me",
						null,
						null,
						new com.facebook.Request.Callback() {
							public void onCompleted(final Response response) {
								Log.d("FriendList","finish getting my info");
								// the lookups below call servers, so they run off the main thread
								new Thread(new Runnable() {
									public void run() {
										// If the response has no graph object or no id, the thread
										// ends and fl is never called.
										GraphObject go = response.getGraphObject();
										if (go != null) {
											if (go.getProperty("id") != null) {
												String userid = (String) go.getProperty("id");
												Log.d("ActivityID", userid);
												Friends f = new Friends();
												Log.d("FriendList","checking my account");
												// Looks up, through RequestHelper, the account bound
												// to this Facebook id. The same lookup runs for each
												// friend below.
												String fbuid = RequestHelper.BindOtherAccountCheckGCID(userid, "2");
												Log.d("FriendList","finish checking my account");
												String userName = (String) go.getProperty("name");
												// The picture URL is built from the id, not read
												// from the response.
												String userUrlPhoto = "http://graph.facebook.com/"+ userid + "/picture?";
												// 给用户自己赋值
												f.setId(userid);
												f.setName(userName);
												f.setpUrl(userUrlPhoto);
												f.setfUid(fbuid);
												// The friends call needs the session's access token,
												// which is appended as a query parameter.
												String tokenlo = Session.getActiveSession().getAccessToken();
												try {
													Log.d("FriendList","https://graph.facebook.com/"+ userid+ "/friends");
													String json = RequestHelper.getResultForHttpGet("https://graph.facebook.com/v2.2/"+ userid
																			+ "/friends?access_token="+ tokenlo);
													Log.d("FriendList","https://graph.facebook.com/"+ userid+ "/friends");
													Log.d("ActivityJson", json);
													// fastjson maps the response onto DataBean, whose
													// data list holds the friends.
													DataBean ff = JSON.parseObject(json, DataBean.class);
													List<Friends> friendslist = ff.getData();
													final List<Friends> friendslist0 = new ArrayList<Friends>();
													if (friendslist != null) {
														// Each friend costs one blocking account lookup on
														// this background thread, so the wait grows with the
														// number of friends.
														for (int i = 0; i < friendslist.size(); i++) {
															String idFriends = friendslist.get(i).getId();
															Log.d("好友ID", idFriends);
															String uidFriends = RequestHelper.BindOtherAccountCheckGCID(idFriends, "2");
															String photoFriends = "http://graph.facebook.com/"+ idFriends + "/picture?";
															String nameFriends = friendslist.get(i).getName();
															Log.d("好友name", nameFriends);
															friendslist.get(i).setpUrl(photoFriends);
															friendslist.get(i).setName(nameFriends);
															friendslist.get(i).setfUid(uidFriends);
														}
													} else {
														// A missing data list becomes empty, so fl still
														// gets a one-element list holding just the player.
														friendslist = new ArrayList<Friends>();
													}

													// The player sits at index 0, and friends follow in
													// response order.
													friendslist0.add(f);
													for (int i = 0; i < friendslist.size(); i++) {
														friendslist0.add(friendslist.get(i));
													}

													// back on the main thread, where the request's callback ran
													((Activity) context).runOnUiThread(new Runnable() {
														public void run() {
															fl.friendsList(friendslist0);
														}
													});
													Log.d("FriendList","on completed:finish calling api!");
												} catch (ClientProtocolException e) {
													e.printStackTrace();
												} catch (IOException e) {
													e.printStackTrace();
												}
											}
										}
									}
								}).start();
							}
						});

				requestBatch.add(request);
			}
			requestBatch.executeAsync();
		} else {
			Session session = Session.getActiveSession();
      // A session that exists but is neither opened nor closed is opened in place. In any other
      // case, with no session or a closed one, a fresh active session starts with the login UI
      // allowed.
      if(session != null && !session.isOpened() && !session.isClosed()){
           session.openForRead(new Session.OpenRequest((Activity) context)
           .setCallback(callback));
      }else{
           Session.openActiveSession((Activity) context, true, callback);
      }
		}
	}
	
	/**
	 * Send Request
	 * */
	public static void request(Context context, Session.StatusCallback callback) {
		// Same session gate as friendsList: the feed dialog is shown only when the session is
		// already open.
		if (Session.getActiveSession() != null
				&& Session.getActiveSession().isOpened()) {
		
			R2fbSdk.publishFeedDialog(context);
		} else {
      Session session = Session.getActiveSession();
      if(session != null && !session.isOpened() && !session.isClosed()){
           session.openForRead(new Session.OpenRequest((Activity) context)
           .setCallback(callback));
      }else{
           Session.openActiveSession((Activity) context, true, callback);
      }
		}

	}
}
