/*
 * Checks the home screen's sliding menu under Robolectric: a swipe that starts at the left edge
 * opens it, one that starts mid-screen does not, an open menu marks the current section and closes
 * on a swipe back, and a tap on each row starts that row's screen.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalnetix.bcc.es.Finger;
import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

	@Test
	public void aSwipeFromTheEdgeOpensTheMenuAndATapOnARowOpensItsScreen() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.signedInUser("Lola");
		// As the settings sync at the app's start leaves it.
		com.dalnetix.bcc.es.util.PreferencesHelper.putValue(app, "inbox_refresh_time", "60", 2);
		// setup() takes the activity through create, start and resume, so the menu is attached
		// before the first swipe.
		HomeUserActivity screen = Robolectric.buildActivity(HomeUserActivity.class).setup().get();
		// Drops whatever the screen started while opening, so the loop below reads only the
		// activities its own taps start.
		shadowOf(app).clearNextStartedActivities();
		// A swipe that starts mid-screen is left to the content.
		Finger.swipe(screen, 150, 300);
		assertFalse(screen.slidingMenu.isMenuShowing());
		Finger.swipe(screen, 2, 250);
		assertTrue(screen.slidingMenu.isMenuShowing());
		// The current section is marked.
		assertEquals(app.getResources().getColor(R.color.black),
				((android.graphics.drawable.ColorDrawable) screen.findViewById(R.string.one_a_header_text).getBackground()).getColor());
		// A swipe back toward the edge closes the menu; the next line opens it again so its rows
		// can be tapped.
		Finger.swipe(screen, 250, 20);
		assertFalse(screen.slidingMenu.isMenuShowing());
		Finger.swipe(screen, 2, 250);

		// rows and screens are parallel arrays: the row at index i must start the screen at index
		// i, so both keep the same order and length.
		int[] rows = { R.string.menu_mi_actividad, R.string.menu_rutas, R.string.menu_blog, R.string.menu_mi_perfil };
		Class<?>[] screens = { MyActivityActivity.class, RoutesListActivity.class, CommunityListActivity.class, UserProfileActivity.class };
		for (int i = 0; i < rows.length; i++) {
			Finger.tap(screen.findViewById(rows[i]).findViewById(R.id.row_title));
			// getNextStartedActivity removes the intent it returns, so each pass reads only what
			// its own tap started.
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
