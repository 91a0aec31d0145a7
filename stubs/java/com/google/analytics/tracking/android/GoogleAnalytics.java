// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android): an analytics service
// that can't be had here. It keeps what it is given; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private Tracker defaultTracker;
	private boolean dryRun;
	private boolean appOptOut;
	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId, this);
			trackers.put(trackingId, tracker);
			if (defaultTracker == null) {
				defaultTracker = tracker;
			}
		}
		return tracker;
	}

	public Tracker getDefaultTracker() {
		return defaultTracker;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public boolean isDryRunEnabled() {
		return dryRun;
	}

	public void setAppOptOut(boolean optOut) {
		// This is kept only in memory, so it resets on each launch; the library persists the
		// opt-out setting.
		this.appOptOut = optOut;
	}

	public boolean getAppOptOut() {
		return appOptOut;
	}

	public Logger getLogger() {
		return logger;
	}
}
