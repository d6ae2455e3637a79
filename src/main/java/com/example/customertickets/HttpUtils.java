package com.example.customertickets;

import com.evrania.sdk.network.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	private static final ContentType TEXT = ContentType.create("text/plain", "UTF-8");

	// Posts params as a multipart form, plus the file at filePath as "file" when a path is given;
	// returns the body, "" when there is none or the post fails.
	public static String httpPost_StrAndFile(String url, Map<String, String> params, String filePath) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Map.Entry<String, String> param : params.entrySet()) {
			builder.addTextBody(param.getKey(), param.getValue(), TEXT);
		}
		if (filePath != null) {
			builder.addBinaryBody("file", new File(filePath));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		try {
			HttpEntity entity = HttpHelper.createHttpClient().execute(post).getEntity();
			return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// Posts the reply message of a ticket; returns the body ("1" when it was taken).
	public static String postReply(String ticketId, String message) {
		String url = System.getProperty("r2.tickets.reply.url", "http://support.tickets.example/api/mobilereply");
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ticketid", ticketId));
		params.add(new BasicNameValuePair("message", message));
		return HttpHelper.post(url, params);
	}
}
