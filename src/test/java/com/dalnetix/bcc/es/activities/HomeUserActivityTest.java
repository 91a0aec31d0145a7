/*
 * Checks the signed-in home screen: the stored user's name, the place and temperature looked up
 * for a stored position, and the button that starts a ride. It also checks that a logged-out user
 * is sent to sign in, and that the profile picture is fetched for a user who has one. setUp saves
 * a local user with id 7. The last test signs in a registered user instead, so that the backend
 * knows it.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeUserActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		User.save(app, User.fromJson(new JSONObject("{\"id\":7,\"first_name\":\"Ana\",\"last_name\":\"Ruiz\"}")));
	}

	@Test
	public void showsTheUserTheWeatherWhereSheIsAndStartsARide() {
		// The position is stored as strings. The place and temperature asserted below come from
		// the backend's answer for this position.
		PreferencesHelper.putValue(app, "axa_bcc_user_lat", "40.41", 2);
		PreferencesHelper.putValue(app, "axa_bcc_user_lng", "-3.70", 2);
		HomeUserActivity home = Robolectric.buildActivity(HomeUserActivity.class).setup().get();
		assertEquals("Ana Ruiz", home.<android.widget.TextView>findViewById(R.id.one_b_name_text).getText().toString());
		// degreeText is read without a wait of its own, so it must already be filled once
		// countryText is.
		SpiceHost.until(() -> home.countryText.getText().length() > 0);
		assertEquals("Madrid", home.countryText.getText().toString());
		assertEquals("12\u00ba", home.degreeText.getText().toString());

		home.findViewById(R.id.button_activity_start).performClick();
		assertEquals(RideInitActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aUserWhoIsNotLoggedInIsSentToSignIn() {
		// An id of 0 counts as logged out. The redirect happens during setup, so no wait is
		// needed.
		PreferencesHelper.putInt(app, "axa_bcc_user_id", 0);
		Robolectric.buildActivity(HomeUserActivity.class).setup();
		assertEquals(EntryActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeShowsThePictureOfAUserWhoHasOne() {
		int id = SpiceHost.signedInUser("Rosa");
		// The picture is set at the backend before the screen opens, so the screen's first request
		// already finds it.
		SpiceHost.post("https://secure.service.example/services/user/setprofileimage", "user_id=" + id + "&media=cGhvdG8=");
		HomeUserActivity home = Robolectric.buildActivity(HomeUserActivity.class).setup().get();
		android.widget.ImageView proof = home.findViewById(R.id.img_proof);
		SpiceHost.until(() -> proof.getDrawable() != null);
	}
}
