package com.evrania.sdk.amazon.iap;

/**
 * Posted to a Handler, so quitOnCancel runs on that handler's thread.
 */
class UserInfoCancelTask implements Runnable {
	final UserInfoHelper userInfoHelper;
	UserInfoCancelTask(UserInfoHelper helper) {
		userInfoHelper = helper;
	}
	public void run() {
		userInfoHelper.quitOnCancel();
	}
}
