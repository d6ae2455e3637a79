/*
 * Holds the request URL of each remote endpoint as an enum constant whose getUrl returns the
 * address fixed at declaration.
 */
package com.evrania.sdk.facebook.config;

public class FbUrls {

	public static enum RID {
		FIND_UIDS_BY_THIRDPARTY_UIDS(
				"http://passport.publisher.example/mobile/getuidsfromgcids");

		RID(String url) {
			requestUrl = url;
		}

		private String requestUrl;

		public String getUrl() {
			return requestUrl;
		}
	}
}
