package com.dalnetix.bcc.es.model;

/**
 * The data of a ride photo, one row of the media table.
 */
public class Photo {

	private String guid;
	/**
	 * Only imageGuid ties this data to an image; nothing here checks it.
	 */
	private String imageGuid;
	/**
	 * The accessors share this array without copying it.
	 */
	private byte[] data;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getImageGuid() {
		return imageGuid;
	}

	public void setImageGuid(String imageGuid) {
		this.imageGuid = imageGuid;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
