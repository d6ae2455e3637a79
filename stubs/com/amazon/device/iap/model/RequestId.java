package com.amazon.device.iap.model;

import java.util.UUID;

/**
 * Stand-in for Amazon in-app purchasing's RequestId: a unique id per request.
 */
public final class RequestId {

	private final String id = UUID.randomUUID().toString();

	@Override
	public String toString() {
		return id;
	}
}
