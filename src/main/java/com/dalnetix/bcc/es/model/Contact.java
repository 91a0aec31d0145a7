package com.dalnetix.bcc.es.model;

/**
 * A route difficulty: its id, colour and text.
 */
public class Contact {

	private int id;
	private String phone;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
