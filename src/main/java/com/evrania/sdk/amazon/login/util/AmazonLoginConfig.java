package com.evrania.sdk.amazon.login.util;

/**
 * Settings of the Amazon login part; AmazonLog asks it whether to log.
 */
public class AmazonLoginConfig {

	private static final AmazonLoginConfig instance = new AmazonLoginConfig();

	private boolean debugMode = false;

	private AmazonLoginConfig() {
	}

	public static AmazonLoginConfig getInstance() {
		return instance;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

}
