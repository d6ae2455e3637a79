package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK 4.x AppInviteDialog. show() opens the invite screen for result;
 * when the user sends (RESULT_OK) the result data names the app link and preview image sent.
 * Without an account, or when the user backs out, it is a cancel; no app link is an error.
 */
public class AppInviteDialog {

	private static final int REQUEST_CODE = 0xfb02;
	private final Activity activity;
	private AppInviteContent content;

	public static final class Result {
		private final Bundle data;

		public Result(Bundle data) {
			this.data = data;
		}

		public Bundle getData() {
			return data;
		}
	}

	public AppInviteDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
		callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || FacebookSdk.getDeviceAccountId() == null) {
					callback.onCancel();
				} else if (content.getApplinkUrl() == null) {
					callback.onError(new FacebookException("An app link is required"));
				} else {
					Bundle sent = new Bundle();
					sent.putString("app_link_url", content.getApplinkUrl());
					sent.putString("preview_image_url", content.getPreviewImageUrl());
					callback.onSuccess(new Result(sent));
				}
			}
		});
	}

	public void show(AppInviteContent content) {
		this.content = content;
		activity.startActivityForResult(new Intent("com.facebook.stub.APP_INVITE"), REQUEST_CODE);
	}
}
