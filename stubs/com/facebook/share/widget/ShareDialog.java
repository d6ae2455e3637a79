package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK 4.x ShareDialog. show() opens the share screen for result; when the
 * user posts (RESULT_OK) the link is kept as a post of the device's account and its id answered.
 * Without an account, or when the user backs out, it is a cancel; a content without a link is an
 * error.
 */
public class ShareDialog {

	private static final int REQUEST_CODE = 0xfb01;
	private final Activity activity;
	private ShareLinkContent content;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		callbackManager.register(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode != Activity.RESULT_OK || FacebookSdk.getDeviceAccountId() == null) {
					callback.onCancel();
				} else if (content.getContentUrl() == null) {
					callback.onError(new FacebookException("A link to share is required"));
				} else {
					callback.onSuccess(new Sharer.Result(FacebookSdk.keepPost("link", content.getContentUrl().toString(),
							"title", content.getContentTitle(), "description", content.getContentDescription(),
							"image", content.getImageUrl() == null ? null : content.getImageUrl().toString(),
							"people", content.getPeopleIds(), "place", content.getPlaceId(), "ref", content.getRef())));
				}
			}
		});
	}

	public void show(ShareLinkContent content) {
		this.content = content;
		activity.startActivityForResult(new Intent("com.facebook.stub.SHARE"), REQUEST_CODE);
	}
}
