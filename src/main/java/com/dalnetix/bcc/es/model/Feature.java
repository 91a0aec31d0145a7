package com.dalnetix.bcc.es.model;

/**
 * An event in the events list.
 */
public class Feature {

	public int id;
	public String title;
	/**
	 * EventListFragment fills this from the event's "content" key.
	 */
	public String description;
	/** "yyyy-MM-dd HH:mm:ss". */
	public String date;
}
