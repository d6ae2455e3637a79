/*
 * Handles the store's user data reply for UserInfoHelper. A successful reply with user data is
 * stored on the helper and posted as success. A failed, unsupported or unknown status, or a
 * successful reply missing its user data, sets a code on the helper's error and posts an error. A
 * null reply or status posts a cancel instead.
 */
package com.evrania.sdk.amazon.iap;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.evrania.sdk.amazon.iap.util.IapLog;

class UserInfoListener implements PurchasingListener {
	final UserInfoHelper helper;
	
	UserInfoListener(UserInfoHelper helper) {
		this.helper = helper;
	}
	
	/**
	 * Only the user data reply is handled here; the other replies are ignored.
	 */
	@Override
	public void onProductDataResponse(ProductDataResponse response) {
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
	}

	@Override
	public void onUserDataResponse(UserDataResponse response) {
		IapLog.info("AmazonIapUserInfoHelper - onUserDataResponse () called");
		if(response == null){
			helper.postCancel();
		}else{
			final UserDataResponse.RequestStatus status = response.getRequestStatus();
			if(status == null){
				helper.postCancel();
			}else{
	           switch (status) {
	               case SUCCESSFUL:
	            	   IapLog.info("SUCCESSFUL");
					   // A SUCCESSFUL status alone is not enough: without user data the result
					   // becomes an error with code -5.
					   if(response.getUserData() == null){
						   IapLog.info("userData is null");
		            	   helper.error.setCode(-5);
		            	   helper.error.setDescription("userData is null");
		            	   helper.postError();
					   }else{
	            		   helper.userInfo.setUserData(response.getUserData());
	            		   IapLog.info(helper.userInfo.toString());
	                	   helper.postSuccess();
					   }
	            	   break;
	
	               case FAILED:
	               case NOT_SUPPORTED:
	            	   IapLog.info("FAILED OR NOT SUPPORTED");
	            	   // -2 covers failed and unsupported requests; -3 below covers any other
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
}
