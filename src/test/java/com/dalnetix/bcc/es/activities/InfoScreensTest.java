/*
 * Covers screens that mostly send the user elsewhere. The follow icons open outside links, and the
 * help page's tour link opens the tour. Quitting the tour returns to the same help page. The
 * protect page loads its own links in place and hands other links to a browser. The email invite
 * opens a mail app only once an address is typed. Most checks read the started intent right after
 * the action. The exceptions are the invite form, whose appearance is waited for, and the bridge
 * answer, which is read from a backend page.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.fragments.InviteEmailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	@Test
	public void eachFollowIconOpensItsLink() {
		FollowActivity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();
		follow.findViewById(R.id.img_twitter).performClick();
		assertEquals("https://twitter.com/ExampleCyclingApp", shadowOf(app).getNextStartedActivity().getDataString());
		follow.findViewById(R.id.img_facebook).performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/pages/"));
	}

	@Test
	public void theHelpPagesTourLinkOpensTheTourAndQuittingItReturnsToHelp() throws Exception {
		// The same goTo value must come back on the intent that quits the tour, or it would not
		// return to this page.
		SimpleWebViewActivity help = Robolectric.buildActivity(SimpleWebViewActivity.class,
				new Intent(app, SimpleWebViewActivity.class).putExtra("goTo", 2)).setup().get();
		// What the help page's tour link hands the app's bridge.
		((SimpleWebViewBridge) help.jsBridge).responseWebview(
				SpiceHost.bridgeAnswer("https://secure.cyclingapp.example/webview/help/help", ""));
		Intent tour = shadowOf(app).getNextStartedActivity();
		assertEquals(TourActivity.class.getName(), tour.getComponent().getClassName());
		assertTrue(tour.getBooleanExtra("fromMenu", false));
		// The help screen finishes when the tour opens, so returning starts it anew with the value
		// it was first opened with.
		assertTrue(help.isFinishing());

		TourActivity steps = Robolectric.buildActivity(TourActivity.class, tour).setup().get();
		com.dalnetix.bcc.es.Finger.tap(steps.findViewById(R.id.btn_quit));
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(SimpleWebViewActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, back.getIntExtra("goTo", 0));
	}

	@Test
	public void theProtectPageKeepsItsOwnLinksAndHandsOutsideOnesToTheBrowser() {
		SimpleWebViewActivity protect = Robolectric.buildActivity(SimpleWebViewActivity.class,
				new Intent(app, SimpleWebViewActivity.class).putExtra("goTo", 0)).setup().get();
		android.webkit.WebViewClient client = shadowOf(protect.browser).getWebViewClient();
		// Intents left over from setup are cleared, so the null check below sees only what the
		// first URL did.
		shadowOf(app).clearNextStartedActivities();
		// false means the WebView loads the URL itself and no intent is started.
		assertTrue(!client.shouldOverrideUrlLoading(protect.browser, "https://secure.cyclingapp.example/webview/help/legals"));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// true means the client took the URL, here by starting an ACTION_VIEW intent for it.
		assertTrue(client.shouldOverrideUrlLoading(protect.browser, "https://www.example.org/seguros"));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.org/seguros", browser.getDataString());
	}

	@Test
	public void invitingByEmailHandsTheAddressToTheMailApp() {
		InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		invite.findViewById(R.id.invite_email).performClick();
		// The email form shows up only after the click, so the wait is for its address field to
		// exist.
		SpiceHost.until(() -> invite.findViewById(R.id.invite_email_address) != null);
		invite.findViewById(R.id.invite_email_send).performClick();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		((android.widget.EditText) invite.findViewById(R.id.invite_email_address)).setText("amigo@example.org");
		invite.findViewById(R.id.invite_email_send).performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals("mailto:amigo@example.org", mail.getDataString());
		assertTrue(invite.sendingEmail);
	}
}
