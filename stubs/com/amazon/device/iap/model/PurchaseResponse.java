package com.amazon.device.iap.model;

/**
 * Stand-in for Amazon in-app purchasing's PurchaseResponse: the outcome of one purchase.
 */
public final class PurchaseResponse {

	public enum RequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED
	}

	private final RequestId requestId;
	private final RequestStatus requestStatus;
	private final UserData userData;
	private final Receipt receipt;

	/**
	 * Takes the fields directly, where Amazon's PurchaseResponse is built from a
	 * PurchaseResponseBuilder.
	 */
	public PurchaseResponse(RequestId requestId, RequestStatus requestStatus, UserData userData, Receipt receipt) {
		this.requestId = requestId;
		this.requestStatus = requestStatus;
		this.userData = userData;
		this.receipt = receipt;
	}

	public RequestId getRequestId() {
		return requestId;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public UserData getUserData() {
		return userData;
	}

	public Receipt getReceipt() {
		return receipt;
	}
}
