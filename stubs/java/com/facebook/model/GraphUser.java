// Stand-in for the Facebook SDK 3.x (a sign-in service that can't be had here): the user that
// the Graph API reports, with the JSON it came as.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphUser {

	String getId();

	String getFirstName();

	String getLastName();

	JSONObject getInnerJSONObject();
}
