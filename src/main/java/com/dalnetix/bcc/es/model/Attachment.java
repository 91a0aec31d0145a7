/*
 * Holds one banner's id, title, link, two int delays, on and off dates as longs, and its image
 * bytes. The accessors are plain and check nothing.
 */
package com.dalnetix.bcc.es.model;

/**
 * An advertising banner: its link, timing and image.
 */
public class Attachment {

	private long id;
	private String title;
	private String link;
	private int visualizationDelay;
	private int changeDelay;
	/**
	 * Nothing checks that dateOn comes before dateOff, and both start at 0.
	 */
	private long dateOn;
	private long dateOff;
	private byte[] image;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getVisualizationDelay() {
		return visualizationDelay;
	}

	public void setVisualizationDelay(int visualizationDelay) {
		this.visualizationDelay = visualizationDelay;
	}

	public int getChangeDelay() {
		return changeDelay;
	}

	public void setChangeDelay(int changeDelay) {
		this.changeDelay = changeDelay;
	}

	public long getDateOn() {
		return dateOn;
	}

	public void setDateOn(long dateOn) {
		this.dateOn = dateOn;
	}

	public long getDateOff() {
		return dateOff;
	}

	public void setDateOff(long dateOff) {
		this.dateOff = dateOff;
	}

	public byte[] getImage() {
		return image;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to it show through getImage.
	 */
	public void setImage(byte[] image) {
		this.image = image;
	}
}
