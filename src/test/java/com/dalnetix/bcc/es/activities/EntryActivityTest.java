/*
 * Drives the sign-in screen with accounts faked through Session.signIn and Plus.signIn, then
 * checks which screen follows and what the preferences hold. A new account brings up the
 * registration panel, and submitting it starts nothing until the legal switch is on. Registering
 * opens the success screen and stores the user together with its origin. Signing in again with the
 * same Facebook id goes straight to the home screen. With no Facebook user, or a Google+ person
 * with no account to ask a token for, the panel stays hidden and no one is logged in.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	/**
	 * Only the fields the tests need are filled: id, names, and gender and email in the inner
	 * JSON. The email is built from the id, so each test's random id also makes the email unique
	 * at the backend.
	 */
	private static GraphUser facebookUser(final String id) {
		return new GraphUser() {
			public String getId() { return id; }
			public String getFirstName() { return "Lucía"; }
			public String getLastName() { return "Gil"; }
			public JSONObject getInnerJSONObject() {
				try {
					return new JSONObject().put("gender", "female").put("email", id + "@example.org");
				} catch (org.json.JSONException e) {
					throw new AssertionError(e);
				}
			}
		};
	}

	/**
	 * The next screen opens only once the backend has answered, so this runs the looper until any
	 * activity is started.
	 */
	private Intent nextScreen() {
		final Intent[] next = new Intent[1];
		SpiceHost.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void aNewFacebookUserRegistersWithTheLegalsAcceptedAndThenSignsInAgain() {
		String facebookId = UUID.randomUUID().toString();
		Session.signIn(facebookUser(facebookId));
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		entry.findViewById(R.id.entry_facebook).performClick();
		// A random id is unknown to the backend, so this sign-in ends in the registration panel.
		SpiceHost.until(() -> entry.registrationPanel.getVisibility() == View.VISIBLE);

		entry.findViewById(R.id.registration_submit).performClick();
		// There is no wait here, so this checks only that the click itself starts no screen.
		assertTrue(shadowOf(app).getNextStartedActivity() == null);
		entry.findViewById(R.id.switch_legals).performClick();
		entry.findViewById(R.id.registration_submit).performClick();
		assertEquals(RegistrationOkActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(User.isLoggedIn(app));
		assertEquals("fbconnect", PreferencesHelper.getString(app, "axa_bcc_user_reg_origin"));

		// An id of 0 logs the device out while the backend keeps the account. The second sign-in
		// with the same id must therefore find that account and go straight home.
		PreferencesHelper.putInt(app, "axa_bcc_user_id", 0);
		EntryActivity again = Robolectric.buildActivity(EntryActivity.class).setup().get();
		again.findViewById(R.id.entry_facebook).performClick();
		assertEquals(HomeUserActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("Lucía", PreferencesHelper.getString(app, "axa_bcc_user_first_name"));
	}

	@Test
	public void withoutFacebookNoOneSignsIn() {
		// With no Facebook user the click goes no further, so both checks below run without a
		// wait.
		Session.signIn(null);
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		entry.findViewById(R.id.entry_facebook).performClick();
		assertEquals(View.GONE, entry.registrationPanel.getVisibility());
		assertTrue(!User.isLoggedIn(app));
	}

	@Test
	public void aNewGooglePlusUserRegisters() {
		String googleId = UUID.randomUUID().toString();
		// The email is given apart from the person, as the account a token would be asked for. The
		// last test passes null here instead.
		Plus.signIn(new Person(googleId, 0, new Person.Name("Raúl", "Vega")), googleId + "@example.org");
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		entry.findViewById(R.id.entry_google).performClick();
		SpiceHost.until(() -> entry.registrationPanel.getVisibility() == View.VISIBLE);
		entry.findViewById(R.id.switch_legals).performClick();
		entry.findViewById(R.id.registration_submit).performClick();
		assertEquals(RegistrationOkActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("gplus", PreferencesHelper.getString(app, "axa_bcc_user_reg_origin"));
		assertEquals("Raúl", PreferencesHelper.getString(app, "axa_bcc_user_first_name"));
	}

	@Test
	public void aGooglePlusPersonWhoseTokenCantBeHadIsNotRegistered() {
		// Signed in, but with no account that a token could be asked for.
		Plus.signIn(new Person(UUID.randomUUID().toString(), 0, new Person.Name("Raúl", "Vega")), null);
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		entry.findViewById(R.id.entry_google).performClick();
		// The toast marks the end of the attempt, so the panel and login state are only checked
		// after it appears.
		SpiceHost.until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
		assertEquals(View.GONE, entry.registrationPanel.getVisibility());
		assertTrue(!User.isLoggedIn(app));
	}
}
