package com.dalnetix.bcc.es.model;

/**
 * A community post in the posts list; imageUrl is the JSON text of its images.
 */
public class Record {

	public int id;
	public String title;
	public String description;
	/**
	 * Public fields with no checks; each one is null or 0 until set.
	 */
	public String imageUrl;
}
