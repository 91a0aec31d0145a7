// Stand-in for Google+'s Person (a sign-in service that can't be had here): the signed-in person.
package com.google.android.gms.plus.model.people;

public class Person {

	public static final class Name {

		private final String givenName;
		private final String familyName;

		public Name(String givenName, String familyName) {
			this.givenName = givenName;
			this.familyName = familyName;
		}

		public String getGivenName() {
			return givenName;
		}

		public String getFamilyName() {
			return familyName;
		}
	}

	private final String id;
	private final int gender;
	private final Name name;

	public Person(String id, int gender, Name name) {
		this.id = id;
		this.gender = gender;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	/** 0 male, 1 female, 2 other. */
	public int getGender() {
		return gender;
	}

	public Name getName() {
		return name;
	}
}
