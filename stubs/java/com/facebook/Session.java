// Stand-in for the Facebook SDK 3.x (a sign-in and sharing service that can't be had here): a login session. With no Facebook
// here, no one can log in: opening a session ends in CLOSED_LOGIN_FAILED, told to the callback.
package com.facebook;

import android.app.Activity;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session();
		activeSession = session;
		session.state = SessionState.CLOSED_LOGIN_FAILED;
		if (callback != null) {
			callback.call(session, session.state,
					new FacebookException("Facebook login is not available"));
		}
		return session;
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}
}
