package com.evrania.sdk.amazon.iap.entity;

/**
 * The error a helper hands to R2AmazonIapCallback.onError: a negative code and what went wrong.
 */
public class AmazonIapError {

	private int code = 0;
	private String description = "";

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
