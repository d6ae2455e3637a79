/*
 * Tests the HTTP helper against a JDK HttpServer on a random loopback port. Each request is logged
 * as "METHOD query decodedBody" and answered from a queue of (status, body) pairs, falling back to
 * 200 with an empty body once the queue is empty. The tests show which calls return the body only
 * on 200, which return it whatever the status, and when the retry variants stop.
 */
package com.evrania.sdk.network;

import static org.junit.Assert.assertEquals;

import com.evrania.sdk.amazon.iap.util.AesCipher;
import com.evrania.sdk.amazon.login.util.DigestUtil;
import com.evrania.sdk.entity.request.RequestData;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	private HttpServer server;
	private final Deque<Object[]> answers = new ArrayDeque<>();
	private final List<String> requests = new ArrayList<>();
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 makes the system pick a free port, which is read back after start to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String query = exchange.getRequestURI().getRawQuery();
			// The body is URL-decoded so form fields read as typed, for example "sku=gem pack"
			// with its space. A missing query logs as empty, which leaves two spaces in a POST
			// line.
			requests.add(exchange.getRequestMethod() + " " + (query == null ? "" : query) + " "
					+ URLDecoder.decode(body, StandardCharsets.UTF_8));
			Object[] answer = answers.isEmpty() ? new Object[] {200, ""} : answers.poll();
			byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
			// Length -1 tells HttpServer there is no response body at all, which is how an empty
			// answer is sent.
			exchange.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void answer(int status, String body) {
		answers.add(new Object[] {status, body});
	}

	private static ArrayList<NameValuePair> pairs(String name, String value) {
		ArrayList<NameValuePair> list = new ArrayList<>();
		list.add(new BasicNameValuePair(name, value));
		return list;
	}

	@Test
	public void postSendsTheFormAndReturnsTheBodyOnlyOn200() {
		answer(200, "{\"code\":0}");
		answer(500, "broken");
		assertEquals("{\"code\":0}", HttpHelper.post(url, pairs("sku", "gem pack")));
		// The 500 answer yields an empty string, not its body "broken".
		assertEquals("", HttpHelper.post(url, pairs("sku", "x")));
		assertEquals("POST  sku=gem pack", requests.get(0));
		// An empty URL yields null rather than an empty string.
		assertEquals(null, HttpHelper.post("", pairs("sku", "x")));
	}

	@Test
	public void getAppendsTheArgumentsAndReturnsTheBodyOnlyOn200() {
		answer(200, "tickets");
		answer(404, "missing");
		assertEquals("tickets", HttpHelper.get(url, pairs("userid", "42")));
		assertEquals("", HttpHelper.get(url, null));
		// The arguments go into the query, and the trailing space is the empty GET body.
		assertEquals("GET userid=42 ", requests.get(0));
	}

	@Test
	public void simpleGetReturnsTheBodyWhateverTheStatus() {
		answer(500, "server says no");
		assertEquals("server says no", HttpHelper.simpleGet(url));
	}

	@Test
	public void retriesStopAtTheFirstNonEmptyBody() {
		answer(500, "x");
		answer(200, "second");
		// The first answer, 500, counts as empty, so a second request is made and returns
		// "second".
		assertEquals("second", HttpHelper.postWithRetry(url, pairs("a", "1")));
		assertEquals(2, requests.size());

		answer(200, "first");
		assertEquals("first", HttpHelper.getWithRetry(url, null));
		assertEquals(3, requests.size());

		// With the queue empty, each 200 answer has an empty body, and the call gives up with ""
		// after two requests.
		assertEquals("", HttpHelper.getWithRetry(url, null));
		assertEquals(5, requests.size());
	}

	@Test
	public void encryptedPostsSendDataAndItsFlagAndRetryUpToTheCount() {
		RequestData data = new RequestData() {
			@Override
			public String toString() {
				return "{\"uid\":7}";
			}
		};
		String encrypted = AesCipher.getInstance().encrypt("{\"uid\":7}");
		answer(200, "ok");
		assertEquals("ok", HttpHelper.postEncrypted(data, url));
		// data is the encrypted text of the request's toString, and flag is the MD5 hex of that
		// encrypted text.
		assertEquals("POST  data=" + encrypted + "&flag=" + DigestUtil.md5Hex(encrypted), requests.get(0));

		answer(503, "");
		answer(503, "");
		answer(503, "");
		// With a count of 3 and three 503 answers, exactly three requests are made before "" is
		// returned.
		assertEquals("", HttpHelper.requestWithRetry(data, url, 3));
		assertEquals(4, requests.size());
	}
}
