/*
 * Delivers the success outcome of a product lookup by calling the products helper's quitOnSuccess
 * when run.
 */
package com.evrania.sdk.amazon.iap;

class ProductSuccessRunnable implements Runnable {
	final AmazonIapProductsHelper helper;
	
	ProductSuccessRunnable(AmazonIapProductsHelper h){
		this.helper = h;
	}
    //在原来的线程中处理消息   
    @Override
    public void run() {
		helper.quitOnSuccess();	
    }   
    
}
