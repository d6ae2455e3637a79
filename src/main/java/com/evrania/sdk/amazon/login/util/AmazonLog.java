/*
 * Thin static wrappers over Android Log at the verbose, debug, info, warn and error levels. Each
 * one-argument form forwards to its two-argument form with the tag r2_sdk_amazon. Each
 * two-argument form writes only when the AmazonLoginConfig singleton reports debug mode, so
 * nothing is printed otherwise.
 */
package com.evrania.sdk.amazon.login.util;

import android.util.Log;

/**
 * <pre>
 * 描述：Amazon的日志打印
 * </pre>
 */
public class AmazonLog {

    // 默认的Tag名称
    private static final String DEFAULT_TAG = "r2_sdk_amazon";

    public static void verbose(String log) {
        verbose(DEFAULT_TAG, log);
    }

    /**
     * The debug-mode flag is read on every call rather than cached, so changing it in
     * AmazonLoginConfig takes effect from the next log line.
     */
    public static void verbose(String tag, String log) {
        if (AmazonLoginConfig.getInstance().isDebugMode()) {
            Log.v(tag, log);
        }
    }

    public static void debug(String log) {
        debug(DEFAULT_TAG, log);
    }

    public static void debug(String tag, String log) {
        if (AmazonLoginConfig.getInstance().isDebugMode()) {
            Log.d(tag, log);
        }
    }

    public static void info(String log) {
        info(DEFAULT_TAG, log);
    }

    public static void info(String tag, String log) {
        if (AmazonLoginConfig.getInstance().isDebugMode()) {
            Log.i(tag, log);
        }
    }

    public static void warn(String log) {
        warn(DEFAULT_TAG, log);
    }

    public static void warn(String tag, String log) {
        if (AmazonLoginConfig.getInstance().isDebugMode()) {
            Log.w(tag, log);
        }
    }

    public static void error(String log) {
        error(DEFAULT_TAG, log);
    }

    public static void error(String tag, String log) {
        if (AmazonLoginConfig.getInstance().isDebugMode()) {
            Log.e(tag, log);
        }
    }

}
