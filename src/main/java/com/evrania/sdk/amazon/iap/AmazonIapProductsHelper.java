/*
 * Looks up store product data for a set of SKUs and hands the result to a callback. start
 * registers a ProductDataListener bound to this instance and then requests the data. postSuccess,
 * postError and postCancel each send a runnable to the Handler, so the matching quitOn method
 * calls the callback on the thread that constructed the helper.
 */
package com.evrania.sdk.amazon.iap;

import android.content.Context;
import android.os.Handler;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.evrania.sdk.amazon.iap.callbacks.R2AmazonIapCallback;
import com.evrania.sdk.amazon.iap.entity.AmazonIapError;
import com.evrania.sdk.amazon.iap.entity.AmazonIapProduct;
import com.evrania.sdk.amazon.iap.util.IapLog;

import java.util.HashMap;
import java.util.HashSet;

public class AmazonIapProductsHelper {
		
	private Context context = null;
	
	HashSet<String> skus = null;
	HashMap<String,AmazonIapProduct> products = null;
	
	private R2AmazonIapCallback<HashMap<String,AmazonIapProduct>> callback = null;
	
	private PurchasingListener listener = new ProductDataListener(this);
	
	private final Handler handler;
	
	AmazonIapError error;
	
	/**
	 * Calls getApplicationContext on context, so context must not be null. The SKUs are copied, so
	 * later changes to the caller's set do not affect the request; a null set leaves the copy
	 * empty.
	 */
	public AmazonIapProductsHelper(Context context,HashSet<String> original, R2AmazonIapCallback<HashMap<String,AmazonIapProduct>> cb){
		this.context = context.getApplicationContext();
		handler = new Handler();
		
		skus = new HashSet<String>();
		if(original!=null && original.size()>0){
			skus.addAll(original);
		}
		
		products = new HashMap<String,AmazonIapProduct>();
		
		error = new AmazonIapError();
		this.callback = cb;
	}
	
	private void registerListener(){
		PurchasingService.registerListener(this.context, this.listener);
	}
	
	void postError(){
		handler.post(new ProductErrorRunnable(this));
	}
	void quitOnError(){
		IapLog.error("quitOnError() called in thread="+Thread.currentThread().getId());		
		if (callback != null) {
			callback.onError(error);
		}
	}
	
	void postCancel(){
		handler.post(new ProductCancelRunnable(this));
	}
	void quitOnCancel(){
		IapLog.error("quitOnCancel() called in thread="+Thread.currentThread().getId());
		if (callback != null) {
			callback.onCancel();
		}
	}
	
	void postSuccess(){
		handler.post(new ProductSuccessRunnable(this));
	}
	void quitOnSuccess(){
		IapLog.error("quitOnSuccess() called in thread="+Thread.currentThread().getId());
		if (callback != null) {
			callback.onSuccess(products);
		}
	}
	
	/**
	 * The listener is registered before the request so the response has a listener to reach.
	 */
	public void start(){
		registerListener();
		requestProductData();
	}
	
	public void requestProductData(){
		// An empty set, including one built from null input, produces error -1 through postError
		// without contacting the store.
		if(skus != null && skus.size()>0){
			PurchasingService.getProductData(skus);
		}else{
			// no sku input
			error.setCode(-1);
			error.setDescription("no skus input");
			postError();
		}
	}
}
