package com.evrania.sdk.google.iab.entity;

/**
 * Why a billing call failed: a billing response code or the SDK's own code (-1 an exception, -2 no
 * key or product id, IabHelper's -100x codes), with a message.
 */
public class GoogleIabError {

	private final int code;
	private final String message;

	public GoogleIabError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "GoogleIabError [code=" + code + ", message=" + message + "]";
	}
}
