package com.evrania.sdk.google.iab.helper;

public interface OnConsumeFinishedListener {
	void onConsumeFinished2(Purchase purchase, IabResult result);
}
