package com.example.customertickets;

// One message of a ticket: its text, who sent it and to whom.
public class Reply {
	private String body;
	private String from;
	private String to;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
