package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon in-app purchasing's FulfillmentResult.
 */
public enum FulfillmentResult {
	FULFILLED
}
