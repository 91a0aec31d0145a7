// Stand-in for the Facebook SDK 3.x (a sign-in and sharing service that can't be had here): the user that the Graph API reports.
package com.facebook.model;

public interface GraphUser {

	String getId();

	String getFirstName();

	String getLastName();

	Object getProperty(String propertyName);
}
