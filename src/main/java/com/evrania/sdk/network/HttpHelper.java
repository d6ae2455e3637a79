/*
 * Sends HTTP requests through Apache HttpClient for the SDK's API calls. postEncrypted turns a
 * RequestData into an encrypted string, signs it with RequestSigner and posts both as form fields
 * through post. requestWithRetry repeats that until a non-empty reply comes back, and the plain
 * get and post helpers and their two-try retry forms follow the same rules. A new client with
 * 30-second timeouts is built for every request, and failures are printed and turned into null or
 * empty results rather than thrown.
 */
package com.evrania.sdk.network;

import com.evrania.sdk.core.util.NetworkLogger;
import com.evrania.sdk.core.util.RequestSigner;
import com.evrania.sdk.core.util.StringUtils;
import com.evrania.sdk.entity.request.RequestData;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

	public static String postEncrypted(RequestData requestData, String url) {
		String responseStr = null;

		if (requestData == null || url == null || "".equals(url)) {
			return responseStr;
		}

		// 构造加密数据
		try {
			// 加密数据
			String base64EncodedEncypted = requestData.toEncryptedString();

			// 对加密数据进行数字签名
			String verifyFlag = RequestSigner.sign(base64EncodedEncypted);

			// 构造请求
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The server receives the encrypted payload as "data" and its signature as "flag"; the
			// signature covers the exact encrypted text sent, so both must come from the same
			// toEncryptedString call.
			nameValuePairs.add(new BasicNameValuePair("data", base64EncodedEncypted));
			nameValuePairs.add(new BasicNameValuePair("flag", verifyFlag));

			NetworkLogger.info("[network] base64EncodedEncypted request data=" + base64EncodedEncypted);
			NetworkLogger.info("[network] verify flag=" + verifyFlag);

			// 网络请求
			String plainResponseStr = post(url, nameValuePairs);
			if (plainResponseStr == null) {
				NetworkLogger.info("[network] plain response str= null");
			} else {
				NetworkLogger.info("[network] plain response str=" + plainResponseStr);
			}

			// The reply is returned as is: since post answers a non-200 status or a failed request
			// with "", callers see "" in those cases, and null only when the early checks,
			// encryption or signing fail.
			responseStr = plainResponseStr;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return responseStr;
	}

	public static String requestWithRetry(RequestData request_data, String url, int totalExecutionTimes) {
		String response = null;

		if (request_data == null || url == null || "".equals(url)) {
			return response;
		}

		// At least one attempt is made. For example, with 3 attempts where the first reply is
		// empty and the second has content, the loop stops after the second and returns it; if
		// every reply is empty, the last one is returned.
		if (totalExecutionTimes <= 0) {
			totalExecutionTimes = 1;
		}

		// 未加密的请求日志信息打印
		NetworkLogger.info("[network] api request url=" + url);
		NetworkLogger.info("[network] plain request data=" + request_data.toString());

		// 通过加密数据进行请求
		String response_plaintext = "";
		for (int i = 0; i < totalExecutionTimes; i++) {
			// encryptedRequest 请求
			// 请求状态判断
			response_plaintext = postEncrypted(request_data, url);
			if (!StringUtils.isNotEmpty(response_plaintext)) {
				continue;
			} else {
				break;
			}
		}

		response = response_plaintext;

		return response;
	}

	// GET请求，不检查状态码
	public static String simpleGet(String url) {
		String result = "";
		HttpClient httpClient = createHttpClient();
		HttpGet httpGet = HttpRequests.buildGet(url, null);
		if (httpClient == null || httpGet == null) {
			return null;
		}

		// Unlike get, the body is read whatever the status code, so an error page comes back as
		// text. The result is null when the URL is empty or no response arrives, and stays "" when
		// there is no body or an I/O error occurs.
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse == null) {
				result = null;
			} else {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					result = EntityUtils.toString(entity, "UTF-8");
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String postWithRetry(String requestUrl, ArrayList<NameValuePair> params) {
		String result = null;
		if (StringUtils.isEmpty(requestUrl)) {
			return result;
		}
		// Two tries in total; the second runs only when the first result fails the
		// StringUtils.isNotEmpty check.
		int maxExecutionNum = 2;
		for (int i = 0; i < maxExecutionNum; i++) {
			result = post(requestUrl, params);
			if (StringUtils.isNotEmpty(result)) {
				break;
			}
		}

		return result;
	}

	public static String post(String reqUrl, ArrayList<NameValuePair> params) {
		if (StringUtils.isEmpty(reqUrl)) {
			return null;
		}

		String postResult = "";
		HttpClient httpClient = createHttpClient();
		HttpPost httpPost = HttpRequests.buildPost(reqUrl, params);
		try {
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse != null && httpResponse.getStatusLine() != null) {
				// Only a 200 status has its body read; any other status or a thrown exception
				// leaves the result as "", so callers cannot tell a server error from an empty
				// reply.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						postResult = EntityUtils.toString(entity, "UTF-8");
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return postResult;
	}

	public static String get(String requestUrl, ArrayList<NameValuePair> args) {
		if (StringUtils.isEmpty(requestUrl)) {
			return null;
		}

		String reqResult = "";
		HttpGet httpGet = HttpRequests.buildGet(requestUrl, args);
		HttpClient httpClient = createHttpClient();
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response != null && response.getStatusLine() != null) {
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						reqResult = EntityUtils.toString(entity, "UTF-8");
					}
				}
			}
		} catch (Exception e) {
			NetworkLogger.error("exception when doHttpGet() is called");
			e.printStackTrace();
		}

		return reqResult;
	}

	public static String getWithRetry(String requestUrl, ArrayList<NameValuePair> args) {
		if (StringUtils.isEmpty(requestUrl)) {
			return null;
		}
		String result = "";
		try {
			int totalExecutionTimes = 2;

			for (int i = 0; i < totalExecutionTimes; i++) {
				result = HttpHelper.get(requestUrl, args);
				if (!StringUtils.isEmpty(result)) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

    public static HttpClient createHttpClient() {
        return createHttpClient(createDefaultParams());
    }

	public static HttpClient createHttpClient(HttpParams params) {
		return new DefaultHttpClient(params);
	}

	private static HttpParams createDefaultParams() {
		BasicHttpParams params = new BasicHttpParams();

		// Connection setup and each socket read may each wait up to 30,000 ms before failing.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);

		return params;
	}
}
