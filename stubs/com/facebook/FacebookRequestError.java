package com.facebook;

/** Stand-in for the Facebook SDK 4.x FacebookRequestError: why a Graph request failed. */
public final class FacebookRequestError {

	private final String errorMessage;

	public FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
