/*
 * Handles the store's purchase updates reply for PurchaseUpdatesHelper. Each receipt becomes an
 * AmazonIapReceipt in the helper's list and, with autoFulfill on, is reported fulfilled. A reply
 * with more pages triggers another request, and this method runs again for each page; success is
 * posted only after the last page. Failed, unsupported or unknown statuses set the helper's error
 * code and post an error, while a null reply or status posts a cancel.
 */
package com.evrania.sdk.amazon.iap;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.evrania.sdk.amazon.iap.entity.AmazonIapReceipt;
import com.evrania.sdk.amazon.iap.util.IapLog;

class PurchaseUpdatesListener implements PurchasingListener {
	final PurchaseUpdatesHelper helper;
	
	PurchaseUpdatesListener(PurchaseUpdatesHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onProductDataResponse(ProductDataResponse response) {
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		IapLog.info("AmazonIapPurchaseUpdatesHelper - onPurchaseUpdatesResponse called()");
		if(response == null){
			helper.postCancel();
		}else{
			final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
			if(status == null){
				helper.postCancel();
			}else{
	           switch (status) {
	               case SUCCESSFUL:
	            	   IapLog.info("SUCCESSFUL");
	            	   if(response.getReceipts() != null && response.getReceipts().size() > 0){
	            		   // The single UserData of the page is paired with every receipt in it.
	            		   final UserData userData = response.getUserData();
	            		   for(Receipt r : response.getReceipts()){		   
	            			   IapLog.info("find un-fullfilled receipts");		   
	            			   helper.receipts.add(new AmazonIapReceipt(r, userData));
	            			   // Each receipt is reported fulfilled as soon as it is stored,
	            			   // before the caller's callback sees it.
	            			   if(helper.autoFulfill){
	            				   PurchasingService.notifyFulfillment(r.getReceiptId(), FulfillmentResult.FULFILLED);
	            			   }
	            		   }
	            	   }else{
	            		   IapLog.info("no un-fullfilled receipts");
	            	   }
	            	   
	            	   // Example: a two-page reply adds page one's receipts and requests again. It
	            	   // then adds page two's and posts success once, with both pages in the list.
	            	   if(response.hasMore()){
	            		    PurchasingService.getPurchaseUpdates(false);
	            	   }else{
	                	    helper.postSuccess();
	            	   }
	            	   break;
	
	               case FAILED:
	               case NOT_SUPPORTED:
	            	   IapLog.info("FAILED OR NOT SUPPORTED");
	            	   // -2 marks failed or unsupported; -3 below marks any other status.
	            	   helper.error.setCode(-2);
	            	   helper.error.setDescription("FAILED OR NOT SUPPORTED");
	            	   helper.postError();
	            	   break;
	               default:
	            	   IapLog.info("UNKNOWN ERROR");
	            	   helper.error.setCode(-3);
	            	   helper.error.setDescription("UNKNOWN ERROR");
	            	   helper.postError();
	               break;
	           }
			}
       	}
	}
	
	@Override
	public void onUserDataResponse(UserDataResponse response) {
	}
}
