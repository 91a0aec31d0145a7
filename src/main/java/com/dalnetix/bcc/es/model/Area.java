/*
 * Holds a ride photo's guid, its latitude and longitude, the guid of its ride, a file path, a
 * timestamp and two int fields, with plain accessors and no checks.
 */
package com.dalnetix.bcc.es.model;

/**
 * A photo taken during a ride, one row of the images table.
 */
public class Area {

	private String guid;
	private double latitude;
	private double longitude;
	private String rideGuid;
	/**
	 * selected and type are plain ints; no values are defined for them here, and both start at 0.
	 */
	private int selected;
	private int type;
	private String path;
	private long timestamp;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Any double is taken, with no range check on latitude or longitude.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getRideGuid() {
		return rideGuid;
	}

	public void setRideGuid(String rideGuid) {
		this.rideGuid = rideGuid;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
