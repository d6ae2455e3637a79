package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon in-app purchasing's ProductType.
 */
public enum ProductType {
	CONSUMABLE, ENTITLED, SUBSCRIPTION
}
