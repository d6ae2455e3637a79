/*
 * Build identity of this module: a readable version name and a matching integer code.
 */
package com.evrania.sdk.facebook.config;

public class Version {

	public static final String name = "r2_facebook_sdk_v1.0.2";
	public static final int code = 102;

}
