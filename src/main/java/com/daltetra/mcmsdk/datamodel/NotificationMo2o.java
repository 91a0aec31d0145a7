/*
 * A plain holder with one getter and one setter per field and no checks; each field keeps its Java
 * default, 0 or null, until it is set.
 */
package com.daltetra.mcmsdk.datamodel;

import java.util.HashMap;

/**
 * A push notification as it is saved: when it came, its ids, message, link and every extra.
 */
public class NotificationMo2o {

	private long date;
	private String trackingId;
	private String id;
	private String message;
	private String url;
	private HashMap<String, Object> params;

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}

	/**
	 * The map is stored and returned as the same object, so changes made through getParams or
	 * through the caller's reference show in this notification.
	 */
	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}
}
