package com.dalnetix.bcc.es.model;

/**
 * A time span split into hours, minutes and seconds.
 */
public class Duration {

	private final int hours;
	private final int minutes;
	private final int seconds;

	/**
	 * No range or carry checks: 0, 75, 0 is kept as it is, not turned into 1 hour 15 minutes.
	 */
	public Duration(int hours, int minutes, int seconds) {
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getSeconds() {
		return seconds;
	}
}
