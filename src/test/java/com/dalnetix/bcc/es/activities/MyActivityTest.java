/*
 * Checks the user's activity screens against rides posted to the SpiceHost server: the totals box
 * and progress wheel, the graph page for each metric, the paged history list and one ride's
 * detail. setUp binds the server, signs a user in and posts one ride; ride() posts more of the
 * same ride for the paging test.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.ActivityHistoryItem;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		// ride() reads userId, so it must be set before the first call.
		userId = SpiceHost.signedInUser("Leo");
		ride();
	}

	private int userId;

	private void ride() {
		// Every ride has distance 12500 and time 3725: the screens show 12.50 for it, and hour
		// "01" since 3725 s is 1 h 2 min 5 s.
		SpiceHost.post("https://secure.service.example/services/route/setroute", "user_id=" + userId
				+ "&type=activity&guid=" + UUID.randomUUID() + "&title=Vuelta&distance=12500&time=3725"
				+ "&calories=500000&money=2.5&co2=1500&created_at=1765000000&difficulty_id=2&province_id=28"
				+ "&media_length=0&visibility=private&route_points=[]&tags=");
	}

	@Test
	public void theTotalsHistoryAndDetailOfTheUsersActivitiesAreShown() {
		MyActivityActivity mine = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
		SpiceHost.until(() -> mine.distanceBoxView.getText().length() > 0);
		// The decimal separator follows the locale, so a comma is turned into a dot before
		// comparing.
		assertEquals("12.50", mine.distanceBoxView.getText().toString().replace(',', '.'));
		assertEquals(43, mine.progressWheel.getProgress());
		mine.findViewById(R.id.first_view).performClick();
		Intent graph = shadowOf(app).getNextStartedActivity();
		assertEquals("distance", graph.getStringExtra("activitygraph"));
		// The graph page is posted to its WebView, which Robolectric does not load: the page that
		// the post asks for lists this user's rides by the box's figure, and another user's none.
		Robolectric.buildActivity(MyActivityGraphActivity.class, graph).setup();
		String page = "https://service.pedalapp.example/webview/activity/activity";
		// The graph page is asked for by metric and user id, as the activity posts it.
		assertTrue(SpiceHost.page(page, "activitygraph=distance&user_id=" + userId).contains("<td>12.50</td>"));
		String co2 = SpiceHost.page(page, "activitygraph=co2&user_id=" + userId);
		assertTrue(co2.contains("<td>1500.00</td>") && !co2.contains("<td>12.50</td>"));
		// user_id=0 belongs to no signed-in user, so none of this ride's rows may appear.
		assertTrue(!SpiceHost.page(page, "activitygraph=distance&user_id=0").contains("<td>12.50</td>"));

		MyActivityHistoryActivity history = Robolectric.buildActivity(MyActivityHistoryActivity.class).setup().get();
		ListView list = history.findViewById(R.id.historial_list);
		// The adapter is set asynchronously; one row means only the ride posted in setUp.
		SpiceHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		ActivityHistoryItem item = (ActivityHistoryItem) list.getAdapter().getItem(0);

		MyActivityDetailActivity detail = Robolectric.buildActivity(MyActivityDetailActivity.class,
				new Intent(app, MyActivityDetailActivity.class).putExtra("id", item.id)).setup().get();
		android.widget.TextView hours = detail.findViewById(R.id.hours_count_text);
		SpiceHost.until(() -> hours.getText().length() > 0);
		assertEquals("01", hours.getText().toString());
		assertEquals("Madrid", detail.<android.widget.TextView>findViewById(R.id.province_text).getText().toString());
	}

	@Test
	public void theHistoryAsksForTheNextPageAtItsEndAndStopsAtTheLast() {
		// Sixteen more rides make seventeen with setUp's one: a first page of 15 rows and a second
		// of 2.
		for (int i = 0; i < 16; i++) {
			ride();
		}
		MyActivityHistoryActivity history = Robolectric.buildActivity(MyActivityHistoryActivity.class).setup().get();
		ListView list = history.findViewById(R.id.historial_list);
		SpiceHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
		// Selecting the last loaded row reaches the list's end, which asks for the next page.
		list.setSelection(14);
		SpiceHost.until(() -> list.getAdapter().getCount() == 17);
		list.setSelection(16);
		SpiceHost.until(() -> true);
		// The last page came: reaching the end again asks for nothing.
		assertEquals(false, history.loading);
		assertEquals(3, history.currentPage);
	}
}
