package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Facebook SDK 4.x GameRequestDialog. show() opens the request screen for result;
 * when the user sends (RESULT_OK) the request goes from the device's account to "to" (ids, comma
 * separated), else to the suggestions, else to the account's friends that the filters let through
 * (APP_USERS: who play, APP_NON_USERS: who don't); it is kept under a new id. Without an account,
 * or when the user backs out, it is a cancel; no message or no recipient is an error.
 */
public class GameRequestDialog {

	private static final int REQUEST_CODE = 0xfb03;
	private final Activity activity;
	private GameRequestContent content;

	public static final class Result {
		private final String requestId;

		public Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
		callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				String from = FacebookSdk.getDeviceAccountId();
				if (resultCode != Activity.RESULT_OK || from == null) {
					callback.onCancel();
					return;
				}
				List<String> to;
				if (content.getTo() != null) {
					to = Arrays.asList(content.getTo().split(","));
				} else if (content.getSuggestions() != null) {
					to = content.getSuggestions();
				} else {
					to = FacebookSdk.getFriends(from, content.getFilters() == null ? null
							: content.getFilters() == GameRequestContent.Filters.APP_USERS);
				}
				if (content.getMessage() == null || to.isEmpty()) {
					callback.onError(new FacebookException("A message and a recipient are required"));
					return;
				}
				String action = content.getActionType() == null ? null : content.getActionType().name().toLowerCase(Locale.ROOT);
				String requestId = FacebookSdk.sendRequest(from, to, "message", content.getMessage(),
						"data", content.getData(), "action_type", action, "object", content.getObjectId());
				callback.onSuccess(new Result(requestId));
			}
		});
	}

	public void show(GameRequestContent content) {
		this.content = content;
		activity.startActivityForResult(new Intent("com.facebook.stub.GAME_REQUEST"), REQUEST_CODE);
	}
}
