/*
 * Runs one Amazon purchase and routes its outcome back to the caller. The constructor stores the
 * arguments and builds the receipt, error and pay-result objects. It also creates a Handler on the
 * constructing thread and registers an AmazonPurchasingListener bound to this instance;
 * startPurchase then sends the request. The listener fills receipt or error in place and calls
 * postSuccess, postError or postCancel. Each of these posts a task, so the matching quitOn method
 * invokes the callback on the Handler's thread. On success, notifySdkServer stores the pay result
 * in a local database and sends it to the server on a worker thread.
 */
package com.evrania.sdk.amazon.iap;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.evrania.sdk.amazon.iap.callbacks.R2AmazonIapCallback;
import com.evrania.sdk.amazon.iap.entity.AmazonIapError;
import com.evrania.sdk.amazon.iap.entity.AmazonIapReceipt;
import com.evrania.sdk.amazon.iap.entity.IapResultRecord;
import com.evrania.sdk.amazon.iap.util.IapLog;

public class AmazonIapBuyHelper {
		
	public static final String SKU_EXTRA           = "amazon_iap_sku";
	public static final String GAME_ID_EXTRA       = "r2_game_id";
	public static final String SERVER_ID_EXTRA     = "r2_server_id";
	public static final String USER_ID_EXTRA       = "r2_user_id";
	public static final String ROLE_ID_EXTRA       = "r2_role_id";
	public static final String LANG_ID_EXTRA       = "r2_lang_id";
	public static final String TRANS_ID_EXTRA      = "r2_trans_id";
	
	/**
	 * Set in setupFromIntent. notifySdkServer writes to it, and PayResultSendThread deletes the
	 * record from it after the server accepts it.
	 */
	PayResultDbHelper payResultDb = null;
	IapResultRecord payResult = null;
	
	private String sku = "";
	private String gameId = "";
	private String serverId = "";
	private String userId = "";
	private String roleId = "";
	private String langId = "";
	private String transId = "";
	
	Context context = null;
	private R2AmazonIapCallback<AmazonIapReceipt> callback = null;
	
	/**
	 * The arguments travel through this Intent's extras under the *_EXTRA keys and are read back
	 * in setupFromIntent.
	 */
	private Intent intent = null;
	
	/**
	 * Whether a successful purchase is reported to Amazon as fulfilled right away.
	 */
	boolean fulfillImmediately = true;
	
	private PurchasingListener purchasingListener = new AmazonPurchasingListener(this);
	
	/**
	 * new Handler() binds to the Looper of the thread running the constructor, so that thread must
	 * have one (Android throws otherwise), and every callback is delivered there.
	 */
	private Handler handler;
	
	AmazonIapReceipt receipt;
	AmazonIapError error;
	
	public AmazonIapBuyHelper(Context context,String sku,
			String gameId,String serverId,String userId,String roleId,String langId,String transId,
			boolean fulfillImmediately,R2AmazonIapCallback<AmazonIapReceipt> cb){
		// When any of these three is null nothing below runs: handler, receipt, error and
		// payResult stay null and the listener is not registered.
		if(context != null && cb != null && sku != null){
			this.context = context;
			
			this.intent = new Intent();
			
			this.intent.putExtra(SKU_EXTRA, sku);
			this.intent.putExtra(GAME_ID_EXTRA, gameId);
			this.intent.putExtra(SERVER_ID_EXTRA, serverId);
			this.intent.putExtra(USER_ID_EXTRA, userId);
			this.intent.putExtra(ROLE_ID_EXTRA, roleId);
			this.intent.putExtra(LANG_ID_EXTRA, langId);
			this.intent.putExtra(TRANS_ID_EXTRA, transId);
			
			this.fulfillImmediately = fulfillImmediately;
			
			this.callback = cb;
			setupFromIntent();
		}
	}
	
	void postError(){
		handler.post(new BuyErrorTask(this));
	}
	void quitOnError(){
		IapLog.error("quitOnError() called in thread="+Thread.currentThread().getId());		
		if (callback != null) {
			callback.onError(error);
		}
	}
	
	void postCancel(){
		handler.post(new BuyCancelTask(this));
	}
	void quitOnCancel(){
		IapLog.error("quitOnCancel() called in thread="+Thread.currentThread().getId());
		if (callback != null) {
			callback.onCancel();
		}
	}
	
	void postSuccess(){
		handler.post(new BuySuccessTask(this));
	}
	void quitOnSuccess(){
		IapLog.error("quitOnSuccess() called in thread="+Thread.currentThread().getId());
		if (callback != null) {
			callback.onSuccess(receipt);
		}
	}
	
	/**
	 * The record is inserted before the send starts, so a failed send leaves it in the database
	 * for PendingOrdersHandler to retry. The send thread makes three attempts, deletes the record
	 * on success, and starts that handler if all three fail.
	 */
	void notifySdkServer(IapResultRecord record){
		IapLog.info("notifySdkServer() called");
		
		if(this.payResultDb != null){
			IapLog.info("pay result is saved to db immediately");
			this.payResultDb.insertResult(record);
		}
		
		new PayResultSendThread(this,record).start();
	}
	
	private void setupFromIntent() {
		if(this.intent != null){
			
			handler = new Handler();
			
			receipt = new AmazonIapReceipt();
			error = new AmazonIapError();
			
			payResult = new IapResultRecord();
			payResultDb = new PayResultDbHelper(this.context);
			
			this.sku = this.intent.getStringExtra(SKU_EXTRA);
			this.gameId = this.intent.getStringExtra(GAME_ID_EXTRA);
			this.serverId = this.intent.getStringExtra(SERVER_ID_EXTRA);
			this.userId = this.intent.getStringExtra(USER_ID_EXTRA);
			this.roleId = this.intent.getStringExtra(ROLE_ID_EXTRA);
			this.langId = this.intent.getStringExtra(LANG_ID_EXTRA);
			this.transId = this.intent.getStringExtra(TRANS_ID_EXTRA);
			
			payResult.setGameId(this.gameId);
			payResult.setServerId(this.serverId);
			payResult.setUserId(this.userId);
			payResult.setRoleId(this.roleId);
			payResult.setLangId(this.langId);
			payResult.setMobileTransId(this.transId);
			
			IapLog.info("AmazonIapBuyHelper init with data = "+payResult.toString());
			
			registerListener();
		}
	}
	
	private void registerListener(){
		PurchasingService.registerListener(this.context.getApplicationContext(), this.purchasingListener);
	}
	
	/**
	 * getPurchaseUpdates(false) is issued first so the listener can mark any receipts left
	 * unfulfilled as fulfilled. Both that answer and the purchase answer arrive through the same
	 * listener.
	 */
	public void startPurchase() {
		
		IapLog.info("PurchasingService.getPurchaseUpdates(false) called");
		PurchasingService.getPurchaseUpdates(false);
		
		if(this.intent != null){
			// A null or empty sku is reported as error -10 through postError instead of calling
			// purchase.
			if(this.sku!=null && !"".equals(this.sku)){
				IapLog.info("AmazonIapBuyHelper buy() called with sku="+this.sku);
				PurchasingService.purchase(this.sku);
			}else{
				// no sku input
				error.setCode(-10);
				error.setDescription("no sku input");
				postError();
			}
		}
	}
}
