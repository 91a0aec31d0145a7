/*
 * Holds an int id, a colour string and a name with plain accessors; nothing checks the colour's
 * format, and all start as 0 or null.
 */
package com.dalnetix.bcc.es.model;

/**
 * A route difficulty: its id, colour and text.
 */
public class Contact {

	private int id;
	private String color;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
