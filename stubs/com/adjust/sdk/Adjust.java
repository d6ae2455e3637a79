package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adjust SDK's static entry point: the two calls the SDK makes. It keeps every
 * event token and revenue it was given, in order, for the host part to read.
 */
public class Adjust {

	/** One trackRevenue call. */
	public static class Revenue {
		public final double amount;
		public final String token;

		Revenue(double amount, String token) {
			this.amount = amount;
			this.token = token;
		}
	}

	private static final List<String> events = new ArrayList<String>();
	private static final List<Revenue> revenues = new ArrayList<Revenue>();

	public static synchronized void trackEvent(String eventToken) {
		events.add(eventToken);
	}

	public static synchronized void trackRevenue(double amountInCents, String eventToken) {
		revenues.add(new Revenue(amountInCents, eventToken));
	}

	public static synchronized List<String> events() {
		return new ArrayList<String>(events);
	}

	public static synchronized List<Revenue> revenues() {
		return new ArrayList<Revenue>(revenues);
	}

	/** Forgets what was tracked, for a host part that starts afresh. */
	public static synchronized void clear() {
		events.clear();
		revenues.clear();
	}
}
