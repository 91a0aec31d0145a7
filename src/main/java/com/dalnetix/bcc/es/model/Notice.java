package com.dalnetix.bcc.es.model;

/**
 * A cached service answer, one row of the cache table: the service, its JSON, when the server last changed it and when it was last refreshed here (epoch seconds).
 */
public class Notice {

	private int id;
	private String service;
	/**
	 * Content starts as "" so an empty cache row holds text, not null.
	 */
	private String content = "";
	/**
	 * Both times default to 0 until set.
	 */
	private long contentModified;
	private long modified;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getContentModified() {
		return contentModified;
	}

	public void setContentModified(long contentModified) {
		this.contentModified = contentModified;
	}

	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}
}
