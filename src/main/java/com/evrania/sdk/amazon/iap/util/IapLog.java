/*
 * Thin wrapper over android.util.Log that drops every message unless SdkConfig reports debugging
 * enabled. The flag is checked on each call, so toggling it takes effect immediately, and the
 * one-argument overloads log under a fixed tag.
 */
package com.evrania.sdk.amazon.iap.util;

import android.util.Log;

public class IapLog {
	
	private static final String logTag = "sample_sdk_amazon";

	public static void verbose(String msg) {
		verbose(logTag, msg);
	}

	/**
	 * Every level follows this pattern: the two-argument form performs the check, and the
	 * one-argument form only supplies the default tag.
	 */
	public static void verbose(String tag, String msg) {
		if (SdkConfig.getInstance().isDebugEnabled()) {
			Log.v(tag, msg);
		}
	}

	public static void debug(String msg) {
		debug(logTag, msg);
	}

	public static void debug(String tag, String msg) {
		if (SdkConfig.getInstance().isDebugEnabled()) {
			Log.d(tag, msg);
		}
	}

	public static void info(String msg) {
		info(logTag, msg);
	}

	public static void info(String tag, String msg) {
		if (SdkConfig.getInstance().isDebugEnabled()) {
			Log.i(tag, msg);
		}
	}

	public static void warn(String msg) {
		warn(logTag, msg);
	}

	public static void warn(String tag, String msg) {
		if (SdkConfig.getInstance().isDebugEnabled()) {
			Log.w(tag, msg);
		}
	}

	public static void error(String msg) {
		error(logTag, msg);
	}

	public static void error(String tag, String msg) {
		if (SdkConfig.getInstance().isDebugEnabled()) {
			Log.e(tag, msg);
		}
	}

}
