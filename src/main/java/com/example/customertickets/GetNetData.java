/*
 * Fetches a URL with a GET through the client HttpHelper creates and returns the response body
 * decoded as UTF-8, or an empty string when the response carries no entity; protocol and I/O
 * failures propagate to the caller.
 */
package com.example.customertickets;

import com.evrania.sdk.network.HttpHelper;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class GetNetData {

	// The body of a GET on url ("" when there is none).
	public static String getResultForHttpGet(String url) throws ClientProtocolException, IOException {
		HttpResponse response = HttpHelper.createHttpClient().execute(new HttpGet(url));
		HttpEntity entity = response.getEntity();
		return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
	}
}
