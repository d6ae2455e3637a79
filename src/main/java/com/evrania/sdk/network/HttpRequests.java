/*
 * Builds Apache GET and POST requests from a URL and name-value pairs, returning null for a URL
 * that StringUtils.isEmpty rejects.
 */
package com.evrania.sdk.network;

import com.evrania.sdk.core.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class HttpRequests {

	public static HttpGet buildGet(String reqUrl, ArrayList<NameValuePair> args) {
		if (StringUtils.isEmpty(reqUrl)) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append(reqUrl);
		if (args != null && args.size() > 0) {
			buffer.append("?");
			int s = args.size();
			for (int i = 0; i < s; i++) {
				NameValuePair pairs = args.get(i);
				// Pairs are joined verbatim, with no URL encoding; for example a=1 and b=2 turn a
				// base URL into base?a=1&b=2, and a null or empty list leaves the URL unchanged.
				buffer.append(pairs.getName() + "=" + pairs.getValue());
				if (i != s - 1) {
					buffer.append("&");
				}
			}
		}

		return new HttpGet(buffer.toString());
	}

	public static HttpPost buildPost(String reqUrl, ArrayList<NameValuePair> params) {
		if (StringUtils.isEmpty(reqUrl)) {
			return null;
		}
		HttpPost httpPost = new HttpPost(reqUrl);
		if (params != null && params.size() > 0) {
			try {
				// Parameters are sent as a UTF-8 form body; with no parameters the POST has no
				// body at all.
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return httpPost;
	}
}
