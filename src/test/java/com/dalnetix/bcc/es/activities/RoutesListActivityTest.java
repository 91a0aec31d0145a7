/*
 * Exercises RoutesListActivity's list, text search, difficulty, distance and tag filters, and
 * paging. Each test builds the screen and waits until the adapter reports at least three routes.
 * It then changes a filter, presses advanced_search_bt, waits for the expected count, and reads
 * Route items from the adapter. The filters combine: a later search keeps the choices made before
 * it.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.Route;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoutesListActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	/**
	 * Returns -1 instead of throwing while the ListView or its adapter is missing, so conditions
	 * such as count >= 3 stay false until data has loaded.
	 */
	private static int count(RoutesListActivity routes) {
		ListView list = routes.findViewById(R.id.rutas_list);
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void routesAreListedSearchedAndOpened() {
		RoutesListActivity routes = Robolectric.buildActivity(RoutesListActivity.class).setup().get();
		// At least three routes must be listed before searching, so the later counts of 1 and 2
		// come from the search and not from a partial load.
		SpiceHost.until(() -> { return count(routes) >= 3; });
		ListView list = routes.findViewById(R.id.rutas_list);

		EditText search = routes.findViewById(R.id.txt_search);
		// The lower-case "sierra" finds the title "Sierra alta", so the search ignores case.
		search.setText("sierra");
		routes.findViewById(R.id.advanced_search_bt).performClick();
		SpiceHost.until(() -> count(routes) == 1);
		Route found = (Route) list.getAdapter().getItem(0);
		assertEquals("Sierra alta", found.title);
		assertEquals("Alta", found.difficulty);

		// The row's content carries the route id as its view id.
		((android.view.ViewGroup) list.getAdapter().getView(0, null, list)).findViewById(found.id).performClick();
		// The click starts RouteDetailActivity with the row's route id as the "id" extra, the same
		// extra RouteDetailActivityTest opens routes with.
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(found.id, detail.getIntExtra("id", 0));
	}

	@Test
	public void theHighDifficultyFilterKeepsOnlyHardRoutes() {
		RoutesListActivity routes = Robolectric.buildActivity(RoutesListActivity.class).setup().get();
		SpiceHost.until(() -> count(routes) >= 3);
		// high_d only takes effect once advanced_search_bt is pressed; the single route left has
		// difficulty "Alta".
		routes.findViewById(R.id.high_d).performClick();
		routes.findViewById(R.id.advanced_search_bt).performClick();
		SpiceHost.until(() -> count(routes) == 1);
		ListView list = routes.findViewById(R.id.rutas_list);
		assertEquals("Alta", ((Route) list.getAdapter().getItem(0)).difficulty);
	}

	@Test
	public void theDistanceRangeAndTagNarrowTheSearch() {
		RoutesListActivity routes = Robolectric.buildActivity(RoutesListActivity.class).setup().get();
		android.widget.Spinner tags = routes.findViewById(R.id.type_spinner);
		SpiceHost.until(() -> count(routes) >= 3 && tags.getAdapter() != null && tags.getAdapter().getCount() == 4);
		// The filters open under "more options"; the finger lifts the thumb nearer to 20 km, the
		// upper one, there.
		com.dalnetix.bcc.es.Finger.tap(routes.findViewById(R.id.advanced_search_opener));
		android.view.View bar = ((android.view.ViewGroup) routes.findViewById(R.id.range_seekbar_container)).getChildAt(0);
		// Assumes 16 dp of padding at each end of the bar and puts the thumb 20/31 of the way
		// between them. For example, on a 1000 px bar at density 1: 16 + 968 * 20 / 31 = 640.5 px.
		float pad = 16 * routes.getResources().getDisplayMetrics().density;
		float x = pad + (bar.getWidth() - 2 * pad) * 20 / 31f;
		// A down and an up at the same point make a tap at that x, half-way down the bar.
		for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
			bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
		}
		routes.findViewById(R.id.advanced_search_bt).performClick();
		// The range leaves two routes. Tag position 2 then leaves one, "Anillo verde", because the
		// range still applies.
		SpiceHost.until(() -> count(routes) == 2);

		tags.setSelection(2);
		routes.findViewById(R.id.advanced_search_bt).performClick();
		SpiceHost.until(() -> count(routes) == 1);
		ListView list = routes.findViewById(R.id.rutas_list);
		assertEquals("Anillo verde", ((Route) list.getAdapter().getItem(0)).title);
	}

	@Test
	public void theNextPageIsAskedForAtTheEndOfTheList() {
		// The returned id is sent as user_id in each setroute post below.
		int userId = SpiceHost.signedInUser("Iker");
		// Thirteen long routes more make more than a page of fifteen.
		for (int i = 0; i < 13; i++) {
			// Each route gets a random guid, so the thirteen posts are distinct routes.
			SpiceHost.post("https://secure.service.example/services/route/setroute", "user_id=" + userId
					+ "&type=route&guid=" + java.util.UUID.randomUUID() + "&title=Larga " + i
					+ "&distance=35000&time=5400&visibility=public");
		}
		RoutesListActivity routes = Robolectric.buildActivity(RoutesListActivity.class).setup().get();
		ListView list = routes.findViewById(R.id.rutas_list);
		// The first page stops at exactly fifteen rows even though more routes exist.
		SpiceHost.until(() -> count(routes) == 15);
		// Selecting index 14, the last row of the first page, is what asks for the next page.
		list.setSelection(14);
		SpiceHost.until(() -> count(routes) > 15);
		// The second page holds other routes than the first.
		java.util.Set<Integer> ids = new java.util.HashSet<>();
		for (int i = 0; i < count(routes); i++) {
			ids.add(((Route) list.getAdapter().getItem(i)).id);
		}
		// Collecting the ids into a set and comparing its size with the row count fails if the
		// second page repeats any route of the first.
		assertEquals(count(routes), ids.size());
	}
}
