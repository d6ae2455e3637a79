package com.evrania.sdk.entity.request;

import com.evrania.sdk.amazon.iap.util.AesCipher;

/**
 * A request body handed in by the caller: a subclass gives its plain form through toString(), and
 * the encrypted form is that string through AesCipher, Base64 encoded.
 */
public abstract class RequestData {

	public String toEncryptedString() {
		return AesCipher.getInstance().encrypt(toString());
	}

	@Override
	public abstract String toString();
}
