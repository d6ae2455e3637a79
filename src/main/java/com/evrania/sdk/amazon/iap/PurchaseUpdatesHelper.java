/*
 * Fetches the user's purchase updates from the Amazon store and hands the collected receipts to
 * one callback. start registers the paired listener, then requests updates. The listener fills
 * receipts or error and calls a post method. That method queues a runnable on the handler, so the
 * matching quit method fires the callback on the handler's thread.
 */
package com.evrania.sdk.amazon.iap;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.evrania.sdk.amazon.iap.callbacks.R2AmazonIapCallback;
import com.evrania.sdk.amazon.iap.entity.AmazonIapError;
import com.evrania.sdk.amazon.iap.entity.AmazonIapReceipt;
import com.evrania.sdk.amazon.iap.util.IapLog;

import java.util.ArrayList;

public class PurchaseUpdatesHelper {
	private Context context;
	private R2AmazonIapCallback<ArrayList<AmazonIapReceipt>> callback = null;
	boolean autoFulfill = false;
	private PurchasingListener listener = new PurchaseUpdatesListener(this);
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so the helper must be
	 * built on a thread that has one; callbacks then run there.
	 */
	private android.os.Handler handler = new android.os.Handler();
	
	/**
	 * Receipts from every page of a multi-page reply are added here; nothing in these files clears
	 * the list.
	 */
	ArrayList<AmazonIapReceipt> receipts = new ArrayList<AmazonIapReceipt>();
	AmazonIapError error = new AmazonIapError();
	
	public PurchaseUpdatesHelper(Context context, boolean autoFulfill, R2AmazonIapCallback<ArrayList<AmazonIapReceipt>> callback) {
		this.context = context.getApplicationContext();
		this.callback = callback;
		this.autoFulfill = autoFulfill;
	}

	private void registerListener() {
		PurchasingService.registerListener(this.context, this.listener);
	}
	
	final void postError(){
		handler.post(new PurchaseUpdatesErrorRunnable(this));
	}
	
	final void quitOnError(){
		IapLog.error("quitOnError() called in thread=" + Thread.currentThread().getId());
		if(callback != null){
			callback.onError(error);
		}		
	}
	
	final void postCancel(){
		handler.post(new PurchaseUpdatesCancelRunnable(this));
	}
	
	final void quitOnCancel(){
		IapLog.error("quitOnCancel() called in thread=" + Thread.currentThread().getId());
		if(callback != null){
			callback.onCancel();
		}
	}
	
	final void postSuccess(){
		handler.post(new PurchaseUpdatesSuccessRunnable(this));
	}
	
	final void quitOnSuccess(){
		IapLog.error("quitOnSuccess() called in thread=" + Thread.currentThread().getId());
		if(callback != null){
			callback.onSuccess(receipts);
		}
	}
	
    public void start() {
    	// Registering first makes the listener ready before the reply to the request arrives.
    	this.registerListener();
    	this.fetchPurchaseUpdates();
    }
    
	public void fetchPurchaseUpdates() {
		// Passing false asks only for updates since the last sync, not the full purchase history.
		PurchasingService.getPurchaseUpdates(false);
	}
}
