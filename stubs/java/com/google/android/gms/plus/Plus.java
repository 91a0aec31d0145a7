// Stand-in for Google+ sign-in (a sign-in service that can't be had here). Nobody is signed in
// until a person and an account are given with signIn(); the APIs answer for a connected client.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Api API = new Api("Plus.API");

	private static Person person;
	private static String accountName;

	/** The person and account that the sign-in service would report. */
	public static void signIn(Person signedInPerson, String signedInAccountName) {
		person = signedInPerson;
		accountName = signedInAccountName;
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? person : null;
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			return client.isConnected() ? accountName : null;
		}
	}

	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();
}
