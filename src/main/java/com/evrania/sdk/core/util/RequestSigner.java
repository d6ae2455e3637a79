package com.evrania.sdk.core.util;

import com.evrania.sdk.amazon.login.util.DigestUtil;

public class RequestSigner {

	/**
	 * The "flag" sent beside an encrypted payload: the MD5 hex of that payload, null for an empty
	 * one.
	 */
	public static String sign(String data) {
		return DigestUtil.md5Hex(data);
	}
}
