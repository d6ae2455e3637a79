package com.evrania.sdk.google.iab.utils;

import android.util.Log;

/**
 * Debug mode of the Google billing part: on when the log tag "r2_sdk_google_iab" is loggable at
 * DEBUG (adb shell setprop log.tag.r2_sdk_google_iab DEBUG).
 */
public class SdkConfig {

	private static final SdkConfig instance = new SdkConfig();

	public static SdkConfig getInstance() {
		return instance;
	}

	public boolean isDebug() {
		return Log.isLoggable("r2_sdk_google_iab", Log.DEBUG);
	}
}
