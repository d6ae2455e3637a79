package com.evrania.sdk.amazon.iap;

/**
 * Posted to a Handler, so quitOnSuccess runs on that handler's thread.
 */
class UserInfoSuccessTask implements Runnable {
	final UserInfoHelper userInfoHelper;
	UserInfoSuccessTask(UserInfoHelper helper) {
		userInfoHelper = helper;
	}
	public void run() {
		userInfoHelper.quitOnSuccess();
	}
}
