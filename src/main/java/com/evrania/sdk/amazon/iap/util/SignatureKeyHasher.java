/*
 * Computes a hash of the app's own signing certificates, which it reads from PackageManager with
 * GET_SIGNATURES.
 */
package com.evrania.sdk.amazon.iap.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class SignatureKeyHasher {

	// Returns the Base64 SHA hash of the last signing certificate, or the error message on failure.
	public static String getKeyHashes(Context context){
		String keyhash = "";
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Each certificate is hashed and logged at error level regardless of any debug flag.
			// Because keyhash is overwritten on each pass, only the last certificate's hash is
			// returned, and Base64.DEFAULT output ends with a newline.
			for (Signature signature : packageInfo.signatures) {
				MessageDigest digest = MessageDigest.getInstance("SHA");
				digest.update(signature.toByteArray());
				keyhash = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
				Log.e("getKeyHashes()", "keyhashes:" + keyhash);
			}
		} catch (Exception e) {
			keyhash = e.getLocalizedMessage();
			e.printStackTrace();
		}
		return keyhash;
	}

}
