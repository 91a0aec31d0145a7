/*
 * Walks a signed-in user through the community screens. The list loads posts from the backend, and
 * its create button opens the creation screen. The first listed post is then opened in the detail
 * screen, liked, and shown again after that screen is recreated. setUp binds the request service
 * and signs a user in before each test, so every request has a user and a fresh database.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.signedInUser("Sara");
	}

	@Test
	public void postsAreListedOpenedAndLiked() {
		CommunityListActivity community = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
		ListView list = community.findViewById(R.id.community_list);
		// At least one post must be listed. The test uses the first one, whatever it is.
		SpiceHost.until(() -> list.getAdapter().getCount() >= 1);
		Record post = (Record) list.getAdapter().getItem(0);

		community.findViewById(R.id.community_create).performClick();
		assertEquals(CommunityCreateActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// The controller is driven step by step instead of with setup(), so the orientation can be
		// requested after create and before start.
		ActivityController<CommunityDetailActivity> controller = Robolectric.buildActivity(CommunityDetailActivity.class,
				new Intent(app, CommunityDetailActivity.class).putExtra("id", post.id)).create();
		// A device applies the manifest's portrait orientation from the start; Robolectric does not.
		controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		CommunityDetailActivity detail = controller.start().postCreate(null).resume().visible().get();
		TextView title = detail.findViewById(R.id.txt_title);
		SpiceHost.until(() -> title.getText().length() > 0);
		assertEquals(post.title, title.getText().toString());

		ImageView like = detail.findViewById(R.id.img_like);
		like.performClick();
		// The drawable is matched by the resource it was created from, which Robolectric's shadow
		// records.
		SpiceHost.until(() -> like.isClickable()
				&& shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.ic_liked);

		// Made anew (for its orientation or any other change), the screen keeps its fragment and
		// shows the post again.
		controller.recreate();
		// recreate makes a new activity instance, so the title view is looked up again. The old
		// view belongs to the destroyed screen.
		TextView again = controller.get().findViewById(R.id.txt_title);
		SpiceHost.until(() -> again.getText().length() > 0);
		assertEquals(post.title, again.getText().toString());
	}
}
