package com.dalnetix.bcc.es.model;

/**
 * A cached service answer, one row of the cache table: the service, its JSON, when the server last changed it and when it was last refreshed here (epoch seconds).
 */
public class Notice {

	private int id;
	private String title;
	private String body = "";
	private long startTime;
	private long endTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
