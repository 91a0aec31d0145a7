/*
 * Holds a stage's guid, its ride's guid, its first and last point as ints, and its points JSON,
 * with plain accessors.
 */
package com.dalnetix.bcc.es.model;

/**
 * A stage of a ride, one row of the stages table.
 */
public class Reference {

	private String guid;
	private String rideGuid;
	private int firstPoint;
	private int lastPoint;
	/**
	 * Unlike Activity2's pointsJson this has no default, so it reads null until set; firstPoint
	 * and lastPoint are also ints here rather than longs.
	 */
	private String pointsJson;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getRideGuid() {
		return rideGuid;
	}

	public void setRideGuid(String rideGuid) {
		this.rideGuid = rideGuid;
	}

	public int getFirstPoint() {
		return firstPoint;
	}

	public void setFirstPoint(int firstPoint) {
		this.firstPoint = firstPoint;
	}

	public int getLastPoint() {
		return lastPoint;
	}

	public void setLastPoint(int lastPoint) {
		this.lastPoint = lastPoint;
	}

	public String getPointsJson() {
		return pointsJson;
	}

	public void setPointsJson(String pointsJson) {
		this.pointsJson = pointsJson;
	}
}
