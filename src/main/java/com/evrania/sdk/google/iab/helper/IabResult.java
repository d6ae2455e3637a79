package com.evrania.sdk.google.iab.helper;

/**
 * Outcome of a billing operation: a billing response code (0 is success) or one of IabHelper's own
 * negative codes, with a message.
 */
public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
