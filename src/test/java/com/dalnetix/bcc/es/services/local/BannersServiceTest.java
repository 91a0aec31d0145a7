/*
 * Starts BannersService while FollowActivity is showing and checks that the screen's footer
 * becomes visible with the banner's link as its tag. It then checks that tapping the footer starts
 * an activity whose data is that same link.
 */
package com.dalnetix.bcc.es.services.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.activities.FollowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannersServiceTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	@Test
	public void aBannerIsShownInTheFooterAndOpensItsLink() {
		FollowActivity screen = Robolectric.buildActivity(FollowActivity.class).setup().get();
		Robolectric.buildService(BannersService.class).create().startCommand(0, 1);
		// The wait needs both conditions, because a visible footer without a tag has no link yet.
		SpiceHost.until(() -> screen.footerLayout.getVisibility() == View.VISIBLE
				&& screen.footerLayout.getTag() != null);
		assertEquals("https://www.example.org/casco", screen.footerLayout.getTag());
		screen.footerLayout.performClick();
		// The started intent carries the banner's link as its data string.
		assertEquals("https://www.example.org/casco", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
