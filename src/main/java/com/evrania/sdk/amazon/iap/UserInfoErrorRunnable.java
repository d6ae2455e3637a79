/*
 * Posted by UserInfoHelper.postError; running it calls quitOnError to report the stored error.
 */
package com.evrania.sdk.amazon.iap;

class UserInfoErrorRunnable implements Runnable {
	final UserInfoHelper helper;
	
	UserInfoErrorRunnable(UserInfoHelper h){
		this.helper = h;
	}
    //在原来的线程中处理消息   
    @Override
    public void run() {
		helper.quitOnError();
    }   
}
