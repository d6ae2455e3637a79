/*
 * Writes network log lines at info or error level under one fixed tag.
 */
package com.evrania.sdk.core.util;

import android.util.Log;

public class NetworkLogger {

	private static final String logTag = "r2_sdk_network";

	public static void info(String msg) {
		Log.i(logTag, msg);
	}

	public static void error(String msg) {
		Log.e(logTag, msg);
	}
}
