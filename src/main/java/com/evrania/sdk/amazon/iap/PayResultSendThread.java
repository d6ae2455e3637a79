package com.evrania.sdk.amazon.iap;

import com.evrania.sdk.amazon.iap.entity.IapResultRecord;
import com.evrania.sdk.amazon.iap.util.IapLog;

/**
 * Sends one stored record up to three times back to back, with no delay between attempts. On
 * success the record is deleted; otherwise the pending worker retries it from the database.
 */
class PayResultSendThread extends Thread {
	final AmazonIapBuyHelper buyHelper;
	final IapResultRecord payResult;
	
	PayResultSendThread(AmazonIapBuyHelper helper,IapResultRecord pr) {
		super();
		
		buyHelper = helper;
		payResult = pr;
	}
	public void run() {
		int retry =3;
		boolean notifyOK = false;
		
		while(retry>0){
			notifyOK = PayResultSender.sendPayResult(payResult);
			if(notifyOK){
				break;
			}
			retry--;
		}
		
		if(notifyOK){
			//the result is successfully sent to the server,now delete it from the db
			IapLog.info("pay result is successfully sent to the server this time"+",now delete it from the db");
			if(buyHelper.payResultDb != null){
				buyHelper.payResultDb.deleteResult(payResult);
			}
		}else{
			//we failed to send result,now start the sending thread to handle it
			IapLog.info("failed to send pay result to the server this time"+",now start the sending thread to handle it");
			PendingOrdersHandler.start(buyHelper.context);
		}
	}
}
