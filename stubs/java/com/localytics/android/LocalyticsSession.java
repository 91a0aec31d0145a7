// Stand-in for Localytics 2.x LocalyticsSession: an analytics service that can't be had here.
// It keeps what it is given (events, customer data) and counts uploads; nothing is sent.
package com.localytics.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalyticsSession {

	/** Every event tagged in this process, oldest first: its name and its attributes. */
	public static final List<Map.Entry<String, Map<String, String>>> TAGGED_EVENTS =
			new ArrayList<Map.Entry<String, Map<String, String>>>();

	private final Map<String, String> customerData = new HashMap<String, String>();
	private String customerId;
	private boolean open;
	private int uploads;

	public LocalyticsSession(Context context) {
	}

	public void open() {
		open = true;
	}

	public void close() {
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public void tagEvent(String event, Map<String, String> attributes) {
		synchronized (TAGGED_EVENTS) {
			TAGGED_EVENTS.add(new java.util.AbstractMap.SimpleEntry<String, Map<String, String>>(
					event, attributes == null ? new HashMap<String, String>()
							: new HashMap<String, String>(attributes)));
		}
	}

	public void upload() {
		uploads++;
	}

	public int getUploads() {
		return uploads;
	}

	public void setCustomerData(String key, String value) {
		customerData.put(key, value);
	}

	public String getCustomerData(String key) {
		return customerData.get(key);
	}

	public void setCustomerId(String id) {
		customerId = id;
	}

	public String getCustomerId() {
		return customerId;
	}
}
