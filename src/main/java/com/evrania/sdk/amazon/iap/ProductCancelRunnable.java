/*
 * Delivers the cancel outcome of a product lookup by calling the products helper's quitOnCancel
 * when run.
 */
package com.evrania.sdk.amazon.iap;

class ProductCancelRunnable implements Runnable {
	final AmazonIapProductsHelper helper;
	
	ProductCancelRunnable(AmazonIapProductsHelper h){
		this.helper = h;
	}
    //在原来的线程中处理消息   
    @Override
    public void run() {
		helper.quitOnCancel();	
    }   
    
}
