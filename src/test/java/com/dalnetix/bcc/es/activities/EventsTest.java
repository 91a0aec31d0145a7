/*
 * Opens the events list, opens its first event in the detail screen and likes it. It then opens a
 * new list and taps the second tab's title, expecting only the liked event there. The test counts
 * on the backend listing two events for the user signed in by setUp.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.Feature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.signedInUser("Irene");
	}

	/**
	 * Returns -1 while the list view or its adapter is missing. A wait for a real count therefore
	 * cannot end before the data has loaded.
	 */
	private static int count(EventsListActivity events) {
		ListView list = events.findViewById(android.R.id.list);
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void anEventLikedIsAFavourite() {
		EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class).setup().get();
		SpiceHost.until(() -> count(events) == 2);
		Feature first = (Feature) ((ListView) events.findViewById(android.R.id.list)).getAdapter().getItem(0);

		EventsDetailActivity detail = Robolectric.buildActivity(EventsDetailActivity.class,
				new Intent(app, EventsDetailActivity.class).putExtra("id", first.id)).setup().get();
		SpiceHost.until(() -> detail.titleText.getText().length() > 0);
		assertEquals(first.title, detail.titleText.getText().toString());
		detail.likeImage.performClick();
		// liked is the screen's own flag. The drawable is checked afterwards, as what a user would
		// see.
		SpiceHost.until(() -> detail.liked);
		assertEquals(R.drawable.ic_liked_events, shadowOf(detail.likeImage.getDrawable()).getCreatedFromResId());

		// This is a fresh list screen, so its favourites are loaded anew and must include the like
		// just made.
		EventsListActivity again = Robolectric.buildActivity(EventsListActivity.class).setup().get();
		// A tap on the second tab's title switches to the favourites.
		com.dalnetix.bcc.es.Finger.tap(((TabHost) again.findViewById(android.R.id.tabhost)).getTabWidget()
				.getChildTabViewAt(1).findViewById(R.id.tab_title));
		// Of the two events, only the liked one is a favourite.
		SpiceHost.until(() -> count(again) == 1);
	}
}
