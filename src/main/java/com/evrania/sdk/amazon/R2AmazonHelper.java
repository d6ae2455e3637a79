/*
 * Static entry points that check their arguments and hand each request to its own helper: login
 * goes to the login activity utility, product lookup, user info and purchase-update queries go to
 * their helpers, and each purchase gets a new AmazonIapBuyHelper. When a required argument is null
 * the call returns without starting anything and without invoking the callback, so a caller
 * waiting on that callback gets no answer. init should run first, since it starts the worker that
 * resends pay results stored in earlier sessions.
 */
package com.evrania.sdk.amazon;

import android.content.Context;

import com.evrania.sdk.amazon.iap.AmazonIapBuyHelper;
import com.evrania.sdk.amazon.iap.AmazonIapProductsHelper;
import com.evrania.sdk.amazon.iap.PendingOrdersHandler;
import com.evrania.sdk.amazon.iap.PurchaseUpdatesHelper;
import com.evrania.sdk.amazon.iap.UserInfoHelper;
import com.evrania.sdk.amazon.iap.callbacks.R2AmazonIapCallback;
import com.evrania.sdk.amazon.iap.entity.AmazonIapProduct;
import com.evrania.sdk.amazon.iap.entity.AmazonIapReceipt;
import com.evrania.sdk.amazon.iap.entity.AmazonIapUserInfo;
import com.evrania.sdk.amazon.iap.util.IapLog;
import com.evrania.sdk.amazon.login.R2AmazonLoginActUtil;
import com.evrania.sdk.amazon.login.callbacks.R2AmazonLoginCallback;
import com.evrania.sdk.amazon.login.util.KeyHashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class R2AmazonHelper {
	
	/**
	 * Does nothing when context is null. A failure to read the signing key hash is caught and
	 * printed so it cannot stop init; the hash is only logged.
	 */
	public static void init(Context context){
		IapLog.info("R2AmazonIapHelper.init() called in the thread ["+Thread.currentThread().getId()+"]");
		if(context != null){
			IapLog.info("AmazonIapOrdersHandler is started");
			PendingOrdersHandler.start(context);
			
			try{
				String keyHash = KeyHashUtil.getKeyHashHex(context);
				if(keyHash != null){
					IapLog.info("current sha1 fingerprint = "+keyHash);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			IapLog.info("end of init");
		}
	}
	
	public static void doAmazonLogin(Context context,R2AmazonLoginCallback callback){
		if(context != null && callback != null){
			R2AmazonLoginActUtil.start(context, callback);
		}
	}
	
	/**
	 * Requires context, skus and callback. An empty but non-null sku set still reaches the helper,
	 * which reports it through callback.onError.
	 */
	public static void getIapProducts(Context context,HashSet<String> skus,R2AmazonIapCallback<HashMap<String,AmazonIapProduct>> callback){
		IapLog.info("R2AmazonIapHelper.getIapProducts() called in the thread ["+Thread.currentThread().getId()+"]");
		if(context != null && skus != null && callback != null){
			new AmazonIapProductsHelper(context,skus,callback).start();
		}else{
			IapLog.info("R2AmazonIapHelper.getIapProducts() called with null values");
		}
	}
	
	public static void getIapUserInfo(Context context,R2AmazonIapCallback<AmazonIapUserInfo> callback){
		IapLog.info("R2AmazonIapHelper.getIapUserInfo() called in the thread ["+Thread.currentThread().getId()+"]");
		if(context != null && callback != null){
			new UserInfoHelper(context,callback).start();
		}else{
			IapLog.info("R2AmazonIapHelper.getIapUserInfo() called with null values");
		}
	}
	
	/**
	 * Differs from getPurchaseUpdatesWithoutFulfilled only in passing true rather than false to
	 * PurchaseUpdatesHelper.
	 */
	public static void getPurchaseUpdates(Context context,R2AmazonIapCallback<ArrayList<AmazonIapReceipt>> callback){
		if(context != null && callback != null){
			new PurchaseUpdatesHelper(context,true,callback).start();
		}
	}
	
	public static void getPurchaseUpdatesWithoutFulfilled(Context context,R2AmazonIapCallback<ArrayList<AmazonIapReceipt>> callback){
		if(context != null && callback != null){
			new PurchaseUpdatesHelper(context,false,callback).start();
		}
	}
	
	/**
	 * Only context, sku and callback are checked. The game, server, user, role, language and
	 * transaction ids may be null and are stored as given in the pay result record. Creating the
	 * helper registers the purchasing listener, and startPurchase then issues the request.
	 */
	public static void pay(Context context,String sku,
			String gameid,String serverid,String userid,String roleid,String langid,String transid,
			R2AmazonIapCallback<AmazonIapReceipt> callback){
		IapLog.info("R2AmazonIapHelper.pay() called in the thread ["+Thread.currentThread().getId()+"]");
		if(context != null && sku != null && callback != null){
			new AmazonIapBuyHelper(context,sku,gameid,serverid,userid,roleid,langid,transid,true,callback).startPurchase();
		}else{
			IapLog.info("R2AmazonIapHelper.pay() called with null values");
		}
	}
	
	/**
	 * Same as pay but with fulfillImmediately false, so the purchase response handler does not
	 * report a successful purchase as fulfilled. Nothing is logged when arguments are null.
	 */
	public static void payWithoutFulfilled(Context context,String sku,
			String gameid,String serverid,String userid,String roleid,String langid,String transid,
			R2AmazonIapCallback<AmazonIapReceipt> callback){
		if(context != null && sku != null && callback != null){
			new AmazonIapBuyHelper(context,sku,gameid,serverid,userid,roleid,langid,transid,false,callback).startPurchase();
		}
	}
	
}
