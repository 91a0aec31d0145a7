// Stand-in for the Facebook SDK 3.x (a sign-in service that can't be had here): a Graph API
// request; the "me" request answers with the session's user, on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Offline: closed session gives null user, no error.
				callback.onCompleted(session.isOpened() ? session.user : null, new Response());
			}
		});
	}
}
