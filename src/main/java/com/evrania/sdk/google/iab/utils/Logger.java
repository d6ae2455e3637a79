package com.evrania.sdk.google.iab.utils;

import android.util.Log;

public class Logger {

	private static final String logTag = "r2_sdk_google_iab";

	public static void log(String msg) {
		Log.i(logTag, msg);
	}

	public static void info(String msg) {
		Log.i(logTag, msg);
	}

	/** Only written when SdkConfig says the SDK is in debug mode. */
	public static void debug(String msg) {
		if (SdkConfig.getInstance().isDebug()) {
			Log.d(logTag, msg);
		}
	}
}
