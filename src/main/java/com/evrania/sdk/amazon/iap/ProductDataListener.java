/*
 * Handles the store's product data reply for the products helper. Details of each requested SKU
 * are copied into the helper's product map, then success, error or cancel is signalled through the
 * helper's post methods. Error outcomes first set a code and description on the helper's shared
 * error object, which the later error callback reads. A null reply or status counts as a cancel,
 * not an error.
 */
package com.evrania.sdk.amazon.iap;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.evrania.sdk.amazon.iap.entity.AmazonIapProduct;
import com.evrania.sdk.amazon.iap.util.IapLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ProductDataListener implements PurchasingListener {
	final AmazonIapProductsHelper helper;
	
	ProductDataListener(AmazonIapProductsHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public void onProductDataResponse(ProductDataResponse response) {
        if(response == null){
        	helper.postCancel();
        }else{
        	final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        	if(status == null){
        		helper.postCancel();
        	}else{
        		IapLog.info("AmazonIapProductsHelper - onProductDataResponse() called");
                switch (status) {
                case SUCCESSFUL:
            	   	IapLog.info("SUCCESSFUL");
        
        	   		// Unavailable SKUs are only logged here and skipped in the loop below; they do
        	   		// not turn the result into an error.
        	   		final Set<String> unavailableSkus = response.getUnavailableSkus();
        	   		if(unavailableSkus != null){
        	   			IapLog.info("onProductDataResponse: " + unavailableSkus.size()  + " unavailable skus");
        	   		}
        	   		final Map<String, Product> products = response.getProductData();
        	   		
        	   		// The loop walks the requested SKUs, not the returned map, so an unrequested
        	   		// SKU is never stored. Example: requested a, b and c, with b unavailable and
        	   		// only a returned, leaves one entry, a.
        	   		if(products != null && helper.skus != null){
	        	   		Iterator<String> it = helper.skus.iterator();
	        	   		while (it != null && it.hasNext()){
	        	   		    String sku = it.next();
	        	   	    	if(unavailableSkus != null && unavailableSkus.contains(sku)){
	        	   	    		continue;
	        	   	    	}
	        	   	    	Product p = products.get(sku);
	        	   	    	if(p != null){
	        	   	    		helper.products.put(sku, new AmazonIapProduct(p));
	        	   	    	}
	        	   		}
        	   		}
        	   			
        	   		// Success is posted even when the map is null or no SKU matched, so the caller
        	   		// can receive an empty result.
        	   		helper.postSuccess();
        	   		
        	   		break;
    
                case FAILED:
                case NOT_SUPPORTED:
                	IapLog.info("FAILED OR NOT SUPPORTED");
                	// Code -2 marks a failed or unsupported request; -3 below marks any other
                	// status.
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

	/**
	 * Purchase, purchase update and user data replies are ignored by this listener.
	 */
	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
	}

	@Override
	public void onUserDataResponse(UserDataResponse response) {
	}
}
