package com.amazon.identity.auth.device;

/**
 * Stand-in for Login with Amazon's AuthError: why an authorization call failed.
 */
public class AuthError extends Exception {

	public AuthError(String message) {
		super(message);
	}
}
