/*
 * Holds one GPS point's position, accuracy, speed and climb rate, plus an id, a stage guid and a
 * timestamp. It also holds figures named like those of Activity2: elapsed, average speed,
 * calories, CO2, money, distance and gain. Every field sits behind a plain getter and setter that
 * stores its value unchecked. Every field starts at 0 or null.
 */
package com.dalnetix.bcc.es.model;

/**
 * A GPS point of a ride stage, one row of the points table.
 */
public class Location2 {

	private long id;
	private String stageGuid;
	private double altitude;
	private double latitude;
	private double longitude;
	/**
	 * accur2d and accurZ are kept as separate doubles, and neither is checked to be non-negative.
	 */
	private double accur2d;
	private double accurZ;
	private double speed;
	private double climbRate;
	private long elapsed;
	private double avgSpeed;
	private double calBurnt;
	private double co2Saved;
	private double moneySaved;
	private double distance;
	/**
	 * gain and extraInfo are ints, while the other measurements are doubles.
	 */
	private int gain;
	private int extraInfo;
	/**
	 * milestoneType is a free string, null unless set; no set of values is defined for it here.
	 */
	private String milestoneType;
	/**
	 * timestamp is a long with no unit given in this class; it starts at 0.
	 */
	private long timestamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStageGuid() {
		return stageGuid;
	}

	public void setStageGuid(String stageGuid) {
		this.stageGuid = stageGuid;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAccur2d() {
		return accur2d;
	}

	public void setAccur2d(double accur2d) {
		this.accur2d = accur2d;
	}

	public double getAccurZ() {
		return accurZ;
	}

	public void setAccurZ(double accurZ) {
		this.accurZ = accurZ;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getClimbRate() {
		return climbRate;
	}

	public void setClimbRate(double climbRate) {
		this.climbRate = climbRate;
	}

	public long getElapsed() {
		return elapsed;
	}

	public void setElapsed(long elapsed) {
		this.elapsed = elapsed;
	}

	public double getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(double avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public double getCalBurnt() {
		return calBurnt;
	}

	public void setCalBurnt(double calBurnt) {
		this.calBurnt = calBurnt;
	}

	public double getCo2Saved() {
		return co2Saved;
	}

	public void setCo2Saved(double co2Saved) {
		this.co2Saved = co2Saved;
	}

	public double getMoneySaved() {
		return moneySaved;
	}

	public void setMoneySaved(double moneySaved) {
		this.moneySaved = moneySaved;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getGain() {
		return gain;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public int getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(int extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getMilestoneType() {
		return milestoneType;
	}

	public void setMilestoneType(String milestoneType) {
		this.milestoneType = milestoneType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
