/*
 * Lazily created singleton that encrypts strings to Base64 text with AES and decrypts such text
 * back, using one fixed key held in a static field. Both Cipher objects are built once in the
 * constructor and reused by every call. The string methods wrap the byte methods with UTF-8 and
 * Base64 conversion, and each call reports failure by returning null rather than throwing.
 */
package com.evrania.sdk.amazon.iap.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private static String secretKey = "YOUR_AES_KEY_16B";
	/**
	 * volatile makes the double-checked locking in getInstance publish only a fully built instance
	 * to other threads.
	 */
	private static volatile AesCipher instance = null;
	private SecretKeySpec keySpec;
	private Cipher encryptCipher;
	private Cipher decryptCipher;

	private AesCipher() {
		initCiphers();
	}

	public static AesCipher getInstance() {
		if (instance == null) {
			synchronized (AesCipher.class) {
				if (instance == null) {
					instance = new AesCipher();
				}
			}
		}
		return instance;
	}

	/**
	 * The key is the ASCII bytes of secretKey, and AES accepts only 16, 24 or 32 of them. If setup
	 * fails, the exception is only printed and a cipher may be left null or uninitialised, after
	 * which every encrypt or decrypt call returns null.
	 */
	private void initCiphers() {
		try {
			byte[] secretKeyData = secretKey.getBytes("ASCII");
			keySpec = new SecretKeySpec(secretKeyData, "AES");
			encryptCipher = Cipher.getInstance("AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
			decryptCipher = Cipher.getInstance("AES");
			decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String encrypt(String inData) {
		String encryptedString = null;
		if (inData == null) {
			return encryptedString;
		}
		try {
			byte[] inputData = inData.getBytes("utf-8");
			byte[] encryptedData = encrypt(inputData);
			if (encryptedData != null && encryptedData.length > 0) {
				encryptedString = Base64.encodeToString(encryptedData,
						Base64.DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedString;
	}

	/**
	 * Empty input returns null rather than an empty array, the same result as null input.
	 */
	public byte[] encrypt(byte[] arrB) {
		byte[] outData = null;
		if (arrB == null) {
			return outData;
		}
		try {
			if (arrB.length > 0) {
				outData = encryptCipher.doFinal(arrB);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outData;
	}

	public byte[] decrypt(byte[] arrB, int offset, int len) {
		byte[] decryptData = null;
		if (arrB == null || len <= 0) {
			return decryptData;
		}
		try {
			decryptData = decryptCipher.doFinal(arrB, offset, len);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptData;
	}

	public String decrypt(String decryptStr) {
		String decryptedString = null;
		if (decryptStr == null) {
			return decryptedString;
		}
		try {
			byte[] inputData = Base64.decode(decryptStr, Base64.DEFAULT);
			byte[] decryptedData = decrypt(inputData, 0, inputData.length);
			if (decryptedData != null && decryptedData.length > 0) {
				decryptedString = new String(decryptedData, "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedString;
	}
}
