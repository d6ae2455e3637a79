/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.evrania.sdk.facebook.utils;

import android.util.Log;

public class FbLogger {

    private static final String logTag = "r2_sdk_facebook";

    public static void e(String msg) {
        Log.e(logTag, msg);
    }
}
