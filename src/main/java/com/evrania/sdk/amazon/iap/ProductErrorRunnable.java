/*
 * Delivers the error outcome of a product lookup by calling the products helper's quitOnError when
 * run.
 */
package com.evrania.sdk.amazon.iap;

class ProductErrorRunnable implements Runnable {
	final AmazonIapProductsHelper helper;
	
	ProductErrorRunnable(AmazonIapProductsHelper h){
		this.helper = h;
	}
    //在原来的线程中处理消息   
    @Override
    public void run() {
		helper.quitOnError();	
    }   
    
}
