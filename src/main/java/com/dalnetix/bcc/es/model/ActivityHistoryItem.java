package com.dalnetix.bcc.es.model;

/**
 * An activity in the user's history: the server's fields and the drawable of its difficulty.
 */
public class ActivityHistoryItem {

	public int id;
	public String createdAt;
	/**
	 * distance and time are text, so parse them before doing any arithmetic.
	 */
	public String distance;
	/** Seconds, as text. */
	public String time;
	public int difficultyIcon;
}
