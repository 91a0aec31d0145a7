/*
 * Exposes its fields publicly but also offers setters, two of which write fields with other names:
 * setContent fills description and setCreatedAt fills date.
 */
package com.dalnetix.bcc.es.model;

/**
 * An inbox message: description holds its content and date its creation time
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class InboxMessage {

	/**
	 * status starts at 0, so a new message counts as read until setStatus runs; nothing limits
	 * status to these two values.
	 */
	public static final int STATUS_READ = 0;
	public static final int STATUS_UNREAD = 1;

	public int id;
	public String title;
	public String description;
	public String date;
	public String iconUrl;
	public int status;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.description = content;
	}

	public void setCreatedAt(String createdAt) {
		this.date = createdAt;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
