package com.example.customertickets;

import java.util.ArrayList;
import java.util.List;

// A ticket of the user as the tickets JSON gives it; its replys are its messages in order.
public class Parent {
	private String id;
	private String subject;
	private String contents;
	private List<Reply> replys = new ArrayList<Reply>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public List<Reply> getReplys() {
		return replys;
	}

	public void setReplys(List<Reply> replys) {
		this.replys = replys == null ? new ArrayList<Reply>() : replys;
	}
}
