package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest {

	private static View row(BaseActivity screen, int labelRes) {
		ListView menu = screen.slidingMenu.findViewById(android.R.id.list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (row.findViewById(labelRes) != null) {
				return row.findViewById(labelRes);
			}
		}
		throw new AssertionError("no row");
	}

	@Test
	public void eachRowOpensItsScreen() {
		Application app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		// As the settings sync at the app's start leaves it.
		com.dalnetix.bcc.es.util.PreferencesHelper.putValue(app, "inbox_refresh_time", "60", 2);
		FollowActivity screen = Robolectric.buildActivity(FollowActivity.class).setup().get();
		screen.slidingMenu.showMenu();
		int[] rows = { R.string.menu_rutas, R.string.menu_blog, R.string.menu_ajustes, R.string.menu_mi_perfil };
		Class<?>[] screens = { RoutesListActivity.class, CommunityListActivity.class, UserSettingsActivity.class, UserProfileActivity.class };
		for (int i = 0; i < rows.length; i++) {
			row(screen, rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
