package com.evrania.sdk.amazon.iap;

/**
 * Posted to a Handler, so quitOnSuccess runs on that handler's thread.
 */
class UserInfoSuccessTask implements Runnable {
	final UserInfoHelper userInfoHelper;
	UserInfoSuccessTask(UserInfoHelper obj) {
		userInfoHelper = obj;
	}
	public void run() {
		userInfoHelper.quitOnSuccess();
	}
}
