package com.evrania.sdk.amazon.login.entity;

/**
 * The error a login flow hands to R2AmazonLoginCallback.onError: a code and what went wrong.
 */
public class R2AmazonLoginError {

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
