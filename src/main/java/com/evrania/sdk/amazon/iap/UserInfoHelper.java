/*
 * Requests the current store user's data and reports it to a single callback. start registers the
 * paired listener, then asks for user data. The listener fills userInfo or error and calls a post
 * method. That method queues a runnable on the handler, so the quit method fires the callback on
 * the handler's thread.
 */
package com.evrania.sdk.amazon.iap;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.evrania.sdk.amazon.iap.callbacks.R2AmazonIapCallback;
import com.evrania.sdk.amazon.iap.entity.AmazonIapError;
import com.evrania.sdk.amazon.iap.entity.AmazonIapUserInfo;
import com.evrania.sdk.amazon.iap.util.IapLog;

public class UserInfoHelper {
	private Context context;
	AmazonIapUserInfo userInfo = null;
	AmazonIapError error = null;
	private R2AmazonIapCallback<AmazonIapUserInfo> callback = null;
	private PurchasingListener listener = new UserInfoListener(this);
	/**
	 * Bound to the Looper of the thread that constructs the helper, so that thread must have one
	 * and receives the callbacks.
	 */
	private android.os.Handler handler = new android.os.Handler();
	
	public UserInfoHelper(Context context, R2AmazonIapCallback<AmazonIapUserInfo> callback) {
		// userInfo and error are created up front because the listener writes into them rather
		// than replacing them.
		this.userInfo = new AmazonIapUserInfo();
		this.error = new AmazonIapError();
		this.context = context.getApplicationContext();
		this.callback = callback;
	}

	private void registerListener() {
        PurchasingService.registerListener(this.context, this.listener);
	}
	
	final void postError(){
		handler.post(new UserInfoErrorRunnable(this));
	}
	
	final void quitOnError(){
		IapLog.error("quitOnError() called in thread=" + Thread.currentThread().getId());
		if(callback != null){
			callback.onError(error);
		}	
	}
	
	final void postCancel(){
		handler.post(new UserInfoCancelTask(this));
	}
	
	final void quitOnCancel(){
		IapLog.error("quitOnCancel() called in thread=" + Thread.currentThread().getId());
		if(callback != null){
			callback.onCancel();
		}
	}
	
	final void postSuccess(){
		handler.post(new UserInfoSuccessTask(this));
	}
	
	final void quitOnSuccess(){
		IapLog.error("quitOnSuccess() called in thread=" + Thread.currentThread().getId());
		if(callback != null){
			callback.onSuccess(userInfo);
		}
	}
	
    public void start() {
    	this.registerListener();
    	this.fetchUserData();
    }
    
    public void fetchUserData() {
    	PurchasingService.getUserData();
    }
}
