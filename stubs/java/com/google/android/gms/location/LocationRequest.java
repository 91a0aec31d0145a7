// Stand-in for Google Play services' LocationRequest: priority and intervals.
package com.google.android.gms.location;

/**
 * Holds a priority and two intervals; the setters take any value, unlike Play services, which
 * checks them.
 */
public final class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private int priority = 102;
	private long interval = 3600000;
	private long fastestInterval = 600000;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		this.fastestInterval = millis;
		return this;
	}

	public int getPriority() {
		return priority;
	}

	public long getInterval() {
		return interval;
	}

	public long getFastestInterval() {
		return fastestInterval;
	}
}
