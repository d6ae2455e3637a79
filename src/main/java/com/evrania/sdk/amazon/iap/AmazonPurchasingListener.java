/*
 * Receives PurchasingService responses for one AmazonIapBuyHelper and turns them into that
 * helper's results. A purchase response fills the helper's receipt or error object and posts
 * success, error or cancel. A successful purchase is first saved and sent to the server through
 * notifySdkServer and, when fulfillImmediately is set, reported as fulfilled. Purchase-update
 * responses mark every receipt they list as fulfilled and request further pages, without touching
 * the callback. User and product data responses are ignored.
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
import com.evrania.sdk.amazon.iap.util.IapLog;

class AmazonPurchasingListener implements PurchasingListener {
	final AmazonIapBuyHelper buyHelper;
	
	AmazonPurchasingListener(AmazonIapBuyHelper helper) {
		buyHelper = helper;
	}

    @Override
    public void onUserDataResponse(final UserDataResponse response) {
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) { 
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
    	IapLog.info("AmazonIapBuyHelper - onPurchaseResponse() called");
    	
    	// A missing response or a missing status is reported as a cancel, not as an error.
    	if (response == null) {
    		buyHelper.postCancel();
        } else {
        	PurchaseResponse.RequestStatus status = response.getRequestStatus();
        	if(status == null){
        		buyHelper.postCancel();
        	}else{
        		switch (status) {
                case SUCCESSFUL:
                	IapLog.info("SUCCESSFUL");
                	
                	// get purchase receipt and amazon userinfo separately
                	if(response.getRequestId() != null){
                		buyHelper.receipt.amazonRequestId = response.getRequestId().toString();
                	}
                    // Either value may be null; both are stored as received, and postSuccess is
                    // called regardless.
                    final Receipt receipt = response.getReceipt();
                    final UserData userData = response.getUserData();
                    
                    buyHelper.receipt.setReceipt(receipt);
                    buyHelper.receipt.setUserData(userData);
                    
                    IapLog.info(buyHelper.receipt.toString());
                    
                    // save result before fulfilling it from amazon,and delete it after
                    // successfully sending it to our game servers 
                    buyHelper.payResult.copyFromReceipt(buyHelper.receipt);
                    IapLog.error("notify sdk server = "+buyHelper.payResult.toString());
                    // The result is stored and sent before fulfillment is reported, so a stored
                    // record exists for every receipt marked fulfilled here.
                    buyHelper.notifySdkServer(buyHelper.payResult);
                    
                    // try to fulfill this payment immediately
                    if(receipt != null) {
                    	// With fulfillImmediately false no fulfillment is sent here. Such a
                    	// receipt can still be marked fulfilled by a later purchase-update
                    	// response, since that handler does not read the flag.
                    	if(buyHelper.fulfillImmediately){
	                    	IapLog.info("---try to make it fulfilled immediately---");
	                    	PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                    	}
                    }
                    
                    buyHelper.postSuccess();
                    
                    break;
                
                case ALREADY_PURCHASED:
                	// Error codes: -2 for each failure status named below, where only the
                	// description differs, and -3 for any other status.
                	buyHelper.error.setCode(-2);
                	buyHelper.error.setDescription("ALREADY_PURCHASED");
                	buyHelper.postError();
                	
                	IapLog.info("ALREADY_PURCHASED");
                    break;

                case FAILED:
                case NOT_SUPPORTED:
                	buyHelper.error.setCode(-2);
                	buyHelper.error.setDescription("FAILED OR NOT SUPPORTED");
                	buyHelper.postError();
                	
                	IapLog.info("FAILED OR NOT SUPPORTED");
                    break;

                case INVALID_SKU:
                	buyHelper.error.setCode(-2);
                	buyHelper.error.setDescription("INVALID_SKU");
                	buyHelper.postError();
                	
                	IapLog.info("INVALID_SKU");
                    break;

                default:
                	buyHelper.error.setCode(-3);
                	buyHelper.error.setDescription("UNKNOWN ERROR");
                	buyHelper.postError();
                	
                	IapLog.info("UNKNOWN ERROR");
                    break;
        		}
        	}
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
    	IapLog.info("AmazonIapBuyHelper - onPurchaseUpdatesResponse()called");
        
    	if (response != null){
    		PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
    		if(status != null){
	    		switch (status) {
	            case SUCCESSFUL:
	            	IapLog.info("SUCCESSFUL");
	            	
	            	// load unfulfilled receipts,and fulfill them immediately
	            	if(response.getReceipts() != null && response.getReceipts().size()>0){
	            		// Every receipt returned is marked fulfilled, whatever fulfillImmediately
	            		// is set to on the helper.
	            		for (final Receipt receipt : response.getReceipts()) {
	            			IapLog.info("find un-fullfilled receipts");
	            	        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
	            	    }
	            	}else{
	            		IapLog.info("no un-fullfilled receipts");
	            	}
	
	                // While the response reports more, another request is made and its answer
	                // returns to this method, repeating until hasMore is false.
	                if (response.hasMore()) {
	                	PurchasingService.getPurchaseUpdates(false);
	                }
	                
	                break;
	
	            // A non-successful status is only logged; no callback is invoked.
	            default:
	            	IapLog.info("NOT SUCCESSFUL");
	                break;
	    		}
    		}           
        }
    }
}
