/*
 * Holds one ride's values as private fields behind plain getters and setters. No setter checks or
 * converts its value, so any range or unit rules live with the code that fills and reads it.
 * title, guid, saveType and visibility start as null, and the numbers start at 0. Three strings
 * have defaults instead, so a fresh object never reads them as null.
 */
package com.dalnetix.bcc.es.model;

/**
 * A recorded ride, one row of the rides table; each field is named after its column.
 */
public class Activity2 {

	private String guid;
	private int userId;
	private int parentRouteId;
	/**
	 * Both ids fields are strings, not ints, and start empty, so a ride with no difficulty or tags
	 * reads as "" rather than null.
	 */
	private String difficultyId = "";
	private int provinceId;
	private String tagsIds = "";
	private String title;
	private double avgSpeed;
	private double calBurnt;
	private double co2Saved;
	private double moneySaved;
	private double distance;
	private long elapsed;
	private int gain;
	private double grade;
	/**
	 * setMapThumbnail stores the caller's array itself, so later changes to that array show
	 * through getMapThumbnail.
	 */
	private byte[] mapThumbnail;
	private int numMediaToUpload;
	private long numPoints;
	/**
	 * firstPoint and lastPoint are longs here, while Reference keeps its own as ints; nothing ties
	 * them to numPoints.
	 */
	private long firstPoint;
	private long lastPoint;
	/**
	 * Starts as the text of an empty JSON array, so parsing it for a ride with no points gives an
	 * empty array instead of failing on null.
	 */
	private String pointsJson = "[]";
	private String saveType;
	/**
	 * status and syncStatus are plain ints; no allowed values are defined for them here.
	 */
	private int status;
	private int syncStatus;
	private String visibility;
	private long dateCreated;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getParentRouteId() {
		return parentRouteId;
	}

	public void setParentRouteId(int parentRouteId) {
		this.parentRouteId = parentRouteId;
	}

	public String getDifficultyId() {
		return difficultyId;
	}

	public void setDifficultyId(String difficultyId) {
		this.difficultyId = difficultyId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getTagsIds() {
		return tagsIds;
	}

	public void setTagsIds(String tagsIds) {
		this.tagsIds = tagsIds;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public long getElapsed() {
		return elapsed;
	}

	public void setElapsed(long elapsed) {
		this.elapsed = elapsed;
	}

	public int getGain() {
		return gain;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public double getGrade() {
		return grade;
	}

	public void setGrade(double grade) {
		this.grade = grade;
	}

	public byte[] getMapThumbnail() {
		return mapThumbnail;
	}

	public void setMapThumbnail(byte[] mapThumbnail) {
		this.mapThumbnail = mapThumbnail;
	}

	public int getNumMediaToUpload() {
		return numMediaToUpload;
	}

	public void setNumMediaToUpload(int numMediaToUpload) {
		this.numMediaToUpload = numMediaToUpload;
	}

	public long getNumPoints() {
		return numPoints;
	}

	public void setNumPoints(long numPoints) {
		this.numPoints = numPoints;
	}

	public long getFirstPoint() {
		return firstPoint;
	}

	public void setFirstPoint(long firstPoint) {
		this.firstPoint = firstPoint;
	}

	public long getLastPoint() {
		return lastPoint;
	}

	public void setLastPoint(long lastPoint) {
		this.lastPoint = lastPoint;
	}

	public String getPointsJson() {
		return pointsJson;
	}

	public void setPointsJson(String pointsJson) {
		this.pointsJson = pointsJson;
	}

	public String getSaveType() {
		return saveType;
	}

	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public long getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateCreated;
	}
}
