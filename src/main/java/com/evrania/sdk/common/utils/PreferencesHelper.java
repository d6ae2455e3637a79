/*
 * Reads the string saved under AdjustInstallReferrer in the app's default SharedPreferences,
 * returning an empty string when nothing has been saved there.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {
    private static final String ADJUST_INSTALL_REFERRER_KEY = "AdjustInstallReferrer";

    public static String getChannelIdFromAdjust(Context ctx){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sharedPreferences.getString(ADJUST_INSTALL_REFERRER_KEY,"");
    }
}
