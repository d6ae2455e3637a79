package com.evrania.sdk.amazon.iap.util;

/**
 * Settings of the Amazon in-app purchase part; IapLog asks it whether to log.
 */
public class SdkConfig {

	private static final SdkConfig instance = new SdkConfig();

	private boolean debugEnabled = false;

	private SdkConfig() {
	}

	public static SdkConfig getInstance() {
		return instance;
	}

	public boolean isDebugEnabled() {
		return debugEnabled;
	}

}
