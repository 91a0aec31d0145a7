package com.dalnetix.bcc.es.model;

/**
 * A route in the routes list: the server's fields and the drawable of its difficulty.
 */
public class Route {

	public int id;
	public String title;
	public String createdAt;
	/**
	 * distance and time are text, so parse them before doing any arithmetic.
	 */
	public String distance;
	/** Seconds, as text. */
	public String time;
	public String province;
	public String difficulty;
	public int difficultyIcon;
}
