// Stand-in for the Facebook SDK 3.x (a sign-in service that can't be had here): a login session.
// No one is logged in until signIn() names the user Facebook would report; opening a session
// then ends OPENED, and otherwise CLOSED_LOGIN_FAILED, told to the callback.
package com.facebook;

import android.app.Activity;

import com.facebook.model.GraphUser;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	private static GraphUser signedInUser;

	private SessionState state = SessionState.CREATED;
	final GraphUser user;

	private Session(GraphUser user) {
		this.user = user;
	}

	/** The user that the Facebook app would log in, or null for none. */
	public static void signIn(GraphUser user) {
		signedInUser = user;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		// Decides at once, ignoring activity and allowLoginUI, unlike the SDK's login flow.
		Session session = new Session(signedInUser);
		activeSession = session;
		session.state = signedInUser != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
		if (callback != null) {
			callback.call(session, session.state, session.state.isOpened() ? null
					: new FacebookException("Facebook login is not available"));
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
