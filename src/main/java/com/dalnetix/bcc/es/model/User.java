/*
 * Keeps the user's profile fields, builds them from a server JSON object with fromJson, and writes
 * them to the preferences with save, each field under its own key. isLoggedIn reads only the
 * stored id. The string fields start empty rather than null.
 */
package com.dalnetix.bcc.es.model;

import android.content.Context;

import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONObject;

/**
 * The logged-in user, kept in the preferences under the axa_bcc_user_* keys; an id of 0 means no
 * one is logged in.
 */
public class User {

	private int id;
	private String firstName = "";
	private String lastName = "";
	private String email = "";
	private String gender = "";
	private int provinceId;
	private String province = "";
	private int level;

	public static boolean isLoggedIn(Context context) {
		return PreferencesHelper.getInt(context, "axa_bcc_user_id") != 0;
	}

	/** Reads the server's user object. */
	public static User fromJson(JSONObject json) {
		User user = new User();
		// optInt and optString give 0 and "" for missing keys. An object without an id therefore
		// yields a user whom isLoggedIn treats as logged out once saved.
		user.setId(json.optInt("id"));
		user.setFirstName(json.optString("first_name"));
		user.setLastName(json.optString("last_name"));
		user.setEmail(json.optString("email"));
		user.setGender(json.optString("gender"));
		user.setProvinceId(json.optInt("province_id"));
		user.setProvince(json.optString("province"));
		// level has no setter, so it is set on the field directly.
		user.level = json.optInt("level");
		return user;
	}

	public static void save(Context context, User user) {
		// The id is the only value isLoggedIn checks.
		PreferencesHelper.putInt(context, "axa_bcc_user_id", user.id);
		PreferencesHelper.putValue(context, "axa_bcc_user_first_name", user.firstName, 2);
		// The last name goes under this exact key, so any code that reads it must use the same
		// spelling.
		PreferencesHelper.putValue(context, "axa_bcc_user_laset_name", user.lastName, 2);
		PreferencesHelper.putValue(context, "axa_bcc_user_email", user.email, 2);
		PreferencesHelper.putValue(context, "axa_bcc_user_gender", user.gender, 2);
		PreferencesHelper.putInt(context, "axa_bcc_user_province_id", user.provinceId);
		PreferencesHelper.putValue(context, "axa_bcc_user_province", user.province, 2);
		PreferencesHelper.putInt(context, "axa_bcc_user_level", user.level);
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
