package com.evrania.sdk.stub;

import com.alibaba.fastjson.JSON;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's own servers: a small HTTP server on 127.0.0.1 at a free port, started by
 * the host part (the example or a test). It takes the pay-result posts of both stores, keeps each
 * posted form for the host part to read, and answers {"code":0} unless the host part set another
 * answer for that path. It also takes the support tickets (multipart posts, keeping the fields and
 * the file), lists a user's tickets with their messages as JSON, and takes the replies to a ticket.
 * {@link #pointSettingsHere()} points the SDK's r2.* settings at it.
 */
public class SdkServerStub {

	public static final String AMAZON_PAY_PATH = "/index/amazonresponse";
	public static final String GOOGLE_PAY_PATH = "/index/androidresponse";
	public static final String TICKETS_PATH = "/api/mobile";
	public static final String TICKETS_GET_PATH = "/api/mobileget";
	public static final String TICKETS_REPLY_PATH = "/api/mobilereply";
	/** The support address that the tickets' messages go to and come from. */
	public static final String SUPPORT_ADDRESS = "support@company.example";

	private static final String DEFAULT_ANSWER = "{\"code\":0}";

	private final HttpServer server;
	private final Map<String, List<Map<String, String>>> posted = new ConcurrentHashMap<>();
	private final Map<String, String> answers = new ConcurrentHashMap<>();
	private final List<Ticket> tickets = Collections.synchronizedList(new ArrayList<>());

	/** A posted ticket: its form fields, the attached file (null if none) and its messages. */
	public static class Ticket {
		public final String id;
		public final Map<String, String> fields;
		public final byte[] file;
		final List<Map<String, String>> replys = new ArrayList<>();

		Ticket(String id, Map<String, String> fields, byte[] file) {
			this.id = id;
			this.fields = fields;
			this.file = file;
		}
	}

	private SdkServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(AMAZON_PAY_PATH, this::takePayResult);
		server.createContext(GOOGLE_PAY_PATH, this::takePayResult);
		server.createContext(TICKETS_PATH, this::takeTicket);
		server.createContext(TICKETS_GET_PATH, this::listTickets);
		server.createContext(TICKETS_REPLY_PATH, this::takeReply);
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
		System.setProperty("r2.tickets.url", url(TICKETS_PATH));
		System.setProperty("r2.tickets.get.url", url(TICKETS_GET_PATH + "?userid="));
		System.setProperty("r2.tickets.reply.url", url(TICKETS_REPLY_PATH));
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

	/** The tickets posted so far, oldest first. */
	public List<Ticket> tickets() {
		return new ArrayList<>(tickets);
	}

	/** The host part answers a ticket as the support staff; false if there is no such ticket. */
	public boolean supportReply(String ticketId, String body) {
		Ticket ticket = ticket(ticketId);
		if (ticket == null) {
			return false;
		}
		addReply(ticket, body, SUPPORT_ADDRESS, ticket.fields.get("email"));
		return true;
	}

	private void takeTicket(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"), readBody(exchange), fields, files);
		Ticket ticket;
		synchronized (tickets) {
			ticket = new Ticket(String.valueOf(tickets.size() + 1), fields, files.get("file"));
			tickets.add(ticket);
		}
		// the ticket's own message is its first
		addReply(ticket, fields.get("content"), fields.get("email"), SUPPORT_ADDRESS);
		respond(exchange, "1");
	}

	private void listTickets(HttpExchange exchange) throws IOException {
		String userid = parseForm(exchange.getRequestURI().getRawQuery()).get("userid");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Ticket ticket : tickets()) {
			if (userid != null && userid.equals(ticket.fields.get("userid"))) {
				Map<String, Object> parent = new LinkedHashMap<>();
				parent.put("id", ticket.id);
				parent.put("subject", ticket.fields.get("subject"));
				parent.put("contents", ticket.fields.get("content"));
				synchronized (ticket.replys) {
					parent.put("replys", new ArrayList<>(ticket.replys));
				}
				list.add(parent);
			}
		}
		respond(exchange, JSON.toJSONString(list));
	}

	private void takeReply(HttpExchange exchange) throws IOException {
		Map<String, String> form = parseForm(new String(readBody(exchange), StandardCharsets.UTF_8));
		keep(TICKETS_REPLY_PATH, form);
		Ticket ticket = ticket(form.get("ticketid"));
		if (ticket != null) {
			addReply(ticket, form.get("message"), ticket.fields.get("email"), SUPPORT_ADDRESS);
		}
		respond(exchange, ticket == null ? "0" : "1");
	}

	private Ticket ticket(String id) {
		for (Ticket ticket : tickets()) {
			if (ticket.id.equals(id)) {
				return ticket;
			}
		}
		return null;
	}

	private static void addReply(Ticket ticket, String body, String from, String to) {
		Map<String, String> reply = new LinkedHashMap<>();
		reply.put("body", body);
		reply.put("from", from);
		reply.put("to", to);
		synchronized (ticket.replys) {
			ticket.replys.add(reply);
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

	/** Splits a multipart/form-data body into its text fields and its files (by field name). */
	static void parseMultipart(String contentType, byte[] body, Map<String, String> fields, Map<String, byte[]> files) {
		Matcher boundary = BOUNDARY.matcher(contentType == null ? "" : contentType);
		if (!boundary.find()) {
			return;
		}
		// ISO-8859-1 keeps every byte as one char, so the file's bytes come back unchanged
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String[] parts = text.split(Pattern.quote("--" + boundary.group(1)));
		for (int i = 1; i < parts.length; i++) {
			String part = parts[i];
			int headersEnd = part.indexOf("\r\n\r\n");
			if (part.startsWith("--") || headersEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headersEnd);
			String content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
			Matcher name = NAME.matcher(headers);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				files.put(name.group(1), bytes);
			} else {
				fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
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
