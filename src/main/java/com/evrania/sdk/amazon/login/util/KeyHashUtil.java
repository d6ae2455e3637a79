/*
 * Hashes the app's signing certificates from PackageManager with the "SHA" MessageDigest and
 * returns the result as hex (through DigestUtil.toHex) or as Base64. Each loop pass overwrites the
 * key, so with several signatures only the last one's hash is returned, and every hash is written
 * to the error log. Any exception makes the method return the exception's localized message
 * instead of a hash.
 */
package com.evrania.sdk.amazon.login.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class KeyHashUtil {
	public static String getKeyHashHex(Context context) {  
        String key = "";  
        try {  
            PackageInfo info = context.getPackageManager().getPackageInfo(  
                    context.getPackageName(), PackageManager.GET_SIGNATURES);  
            for (Signature signature : info.signatures) {  
                if (signature == null) {  
                    return "";  
                }  
  
                MessageDigest md = MessageDigest.getInstance("SHA");  
                md.update(signature.toByteArray());  
                key = DigestUtil.toHex(md.digest());  
                Log.e("getKeyHashes()", "keyhashes:" + key);  
            }  
  
        } catch (Exception e) {  
            key = e.getLocalizedMessage();  
            e.printStackTrace();  
        }  
        return key;  
	}  

    public static String getKeyHashBase64(Context context) {
        String key = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines and ends the text with a newline, so callers
                // comparing this value must allow for that trailing newline.
                key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("getKeyHashes()", "keyhashes:" + key);
            }
        } catch (Exception e) {
            key = e.getLocalizedMessage();
            e.printStackTrace();
        }
        return key;
    }
}
