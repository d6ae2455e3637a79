package com.evrania.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's own servers: a small HTTP server on 127.0.0.1 at a free port, started by
 * the host part (the example or a test). It takes the pay-result posts of both stores, keeps each
 * posted form for the host part to read, and answers {"code":0} unless the host part set another
 * answer for that path. {@link #pointSettingsHere()} points the SDK's r2.* settings at it.
 */
public class SdkServerStub {

	public static final String AMAZON_PAY_PATH = "/index/amazonresponse";
	public static final String GOOGLE_PAY_PATH = "/index/androidresponse";

	private static final String DEFAULT_ANSWER = "{\"code\":0}";

	private final HttpServer server;
	private final Map<String, List<Map<String, String>>> posted = new ConcurrentHashMap<>();
	private final Map<String, String> answers = new ConcurrentHashMap<>();

	private SdkServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(AMAZON_PAY_PATH, this::takePayResult);
		server.createContext(GOOGLE_PAY_PATH, this::takePayResult);
		server.start();
	}

	public static SdkServerStub start() throws IOException {
		return new SdkServerStub();
	}

	public void stop() {
		server.stop(0);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Sets the r2.* system properties to this server's endpoints. */
	public void pointSettingsHere() {
		System.setProperty("r2.amazon.pay.url", url(AMAZON_PAY_PATH));
		System.setProperty("r2.google.pay.url", url(GOOGLE_PAY_PATH));
	}

	/** The forms posted to a path, oldest first. */
	public List<Map<String, String>> posted(String path) {
		List<Map<String, String>> forms = posted.get(path);
		return forms == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(forms);
	}

	/** What the server answers at a path from now on. */
	public void answer(String path, String body) {
		answers.put(path, body);
	}

	private void takePayResult(HttpExchange exchange) throws IOException {
		String path = exchange.getHttpContext().getPath();
		keep(path, parseForm(new String(readBody(exchange), StandardCharsets.UTF_8)));
		String answer = answers.get(path);
		respond(exchange, answer == null ? DEFAULT_ANSWER : answer);
	}

	private void keep(String path, Map<String, String> form) {
		posted.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>())).add(form);
	}

	static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		if (body == null || body.isEmpty()) {
			return form;
		}
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}

	static byte[] readBody(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	static void respond(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
