// Stand-in for the Facebook SDK 3.x (a sign-in and sharing service that can't be had here): a Graph API request.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
