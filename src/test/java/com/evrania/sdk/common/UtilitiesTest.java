/*
 * Robolectric tests of small helpers: the channel id read from manifest meta-data and from the
 * stored Adjust referrer, an MD5 hex digest, an AES round trip and the key hash of the app's
 * signing certificate.
 */
package com.evrania.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.evrania.sdk.amazon.iap.util.AesCipher;
import com.evrania.sdk.amazon.iap.util.SignatureKeyHasher;
import com.evrania.sdk.amazon.login.util.DigestUtil;
import com.evrania.sdk.amazon.login.util.KeyHashUtil;
import com.evrania.sdk.common.utils.MetadataHelper;
import com.evrania.sdk.common.utils.PreferencesHelper;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The package info the package manager returns, in mutable form, so tests can set the
	 * meta-data and signatures the helpers read.
	 */
	private PackageInfo packageInfo() {
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
	}

	@Test
	public void channelIdIsReadAsStringThenAsPositiveNumber() {
		Bundle metaData = new Bundle();
		packageInfo().applicationInfo.metaData = metaData;
		// No R2_CHANNEL_ID gives "", 1001 as an int gives "1001", 0 gives "", and a string under
		// the same key replaces the int and is returned unchanged.
		assertEquals("", MetadataHelper.getChannelId(app));

		metaData.putInt("R2_CHANNEL_ID", 1001);
		assertEquals("1001", MetadataHelper.getChannelId(app));

		metaData.putInt("R2_CHANNEL_ID", 0);
		assertEquals("", MetadataHelper.getChannelId(app));

		metaData.putString("R2_CHANNEL_ID", "google_play");
		assertEquals("google_play", MetadataHelper.getChannelId(app));
	}

	@Test
	public void channelIdFromAdjustIsTheStoredReferrer() {
		assertEquals("", PreferencesHelper.getChannelIdFromAdjust(app));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("AdjustInstallReferrer", "ref-9").commit();
		assertEquals("ref-9", PreferencesHelper.getChannelIdFromAdjust(app));
	}

	@Test
	public void md5HexAndAesRoundTrip() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.md5Hex("abc"));
		// An empty input gives null, not the digest of an empty string.
		assertEquals(null, DigestUtil.md5Hex(""));

		String encrypted = AesCipher.getInstance().encrypt("order=1&sku=gem");
		assertNotEquals("order=1&sku=gem", encrypted);
		assertEquals("order=1&sku=gem", AesCipher.getInstance().decrypt(encrypted));
	}

	@Test
	public void keyHashesAreTheShaOfTheLastSignature() throws Exception {
		byte[] first = {1, 2, 3};
		byte[] last = {(byte) 0xA5, 0x10, 0x7F};
		// Of two signatures only the last is hashed: its SHA-1 is returned as hex by one helper
		// and as default Base64 by the other.
		packageInfo().signatures = new Signature[] {new Signature(first), new Signature(last)};
		byte[] sha = MessageDigest.getInstance("SHA-1").digest(last);

		assertEquals(DigestUtil.toHex(sha), KeyHashUtil.getKeyHashHex(app));
		assertEquals(Base64.encodeToString(sha, Base64.DEFAULT), SignatureKeyHasher.getKeyHashes(app));
	}
}
