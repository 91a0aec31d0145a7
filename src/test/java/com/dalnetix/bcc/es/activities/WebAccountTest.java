/*
 * Tests the registration and login screens through their JavaScript bridges. Each test hands the
 * result of SpiceHost.bridgeAnswer for a register or login form straight to responseWebview, as
 * the web page would. A new registration signs the user in and opens RegistrationOkActivity, while
 * the same email again leaves the screen open. An empty register form shows the legal terms panel,
 * which cancel hides, and login succeeds only with the password used to register.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.User;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebAccountTest {

	private static final String REGISTER = "https://api.bikeapp.example/webview/user/register";
	private static final String LOGIN = "https://service.pedalapp.example/webview/user/login";
	private Application app;
	private String email;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		// A random email for each test keeps registrations from colliding with accounts from
		// earlier runs.
		email = UUID.randomUUID() + "@example.org";
	}

	@Test
	public void aFormRegistrationSignsTheUserInAndAKnownEmailIsRefused() {
		String form = "first_name=Eva&last_name=Sanz&password=pedal&email=" + email;
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		((RegistrationWebViewInterface) registration.jsBridge).responseWebview(SpiceHost.bridgeAnswer(REGISTER, form));
		assertTrue(User.isLoggedIn(app));
		assertEquals(RegistrationOkActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Registering the same form again is refused, so this activity is not finishing.
		RegistrationActivity again = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		((RegistrationWebViewInterface) again.jsBridge).responseWebview(SpiceHost.bridgeAnswer(REGISTER, form));
		assertFalse(again.isFinishing());
	}

	@Test
	public void theRegisterPagesLegalLinkOpensTheLegalTermsPanelAndCancelClosesIt() {
		RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		android.view.View panel = registration.findViewById(com.dalnetix.bcc.es.R.id.overlay_frame_container);
		// The legal panel starts hidden.
		assertEquals(android.view.View.GONE, panel.getVisibility());
		// What the form page's link hands the app's bridge.
		((RegistrationWebViewInterface) registration.jsBridge).responseWebview(SpiceHost.bridgeAnswer(REGISTER, ""));
		SpiceHost.until(() -> panel.getVisibility() == android.view.View.VISIBLE);
		com.dalnetix.bcc.es.Finger.tap(registration.findViewById(com.dalnetix.bcc.es.R.id.btn_cancel));
		assertEquals(android.view.View.GONE, panel.getVisibility());
	}

	@Test
	public void theFormLoginChecksThePassword() {
		// Registers the account the logins below use; this answer is not handed to any screen.
		SpiceHost.bridgeAnswer(REGISTER, "first_name=Eva&password=pedal&email=" + email);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Clears the started intents so the null check below sees only what the wrong password
		// causes.
		shadowOf(app).clearNextStartedActivities();
		((LoginWebViewInterface) login.jsBridge).responseWebview(SpiceHost.bridgeAnswer(LOGIN, "password=wrong&email=" + email));
		// A wrong password neither signs in nor starts another screen.
		assertFalse(User.isLoggedIn(app));
		assertNull(shadowOf(app).getNextStartedActivity());

		((LoginWebViewInterface) login.jsBridge).responseWebview(SpiceHost.bridgeAnswer(LOGIN, "password=pedal&email=" + email));
		assertTrue(User.isLoggedIn(app));
		// The right password signs in and starts MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
