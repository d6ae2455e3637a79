/*
 * Generic result callback: success delivers data, cancel delivers nothing, errors deliver
 * AmazonIapError.
 */
package com.evrania.sdk.amazon.iap.callbacks;

import com.evrania.sdk.amazon.iap.entity.AmazonIapError;

public interface R2AmazonIapCallback <T> {
	void onSuccess(T data);
	void onCancel();
	void onError(AmazonIapError data);
}
