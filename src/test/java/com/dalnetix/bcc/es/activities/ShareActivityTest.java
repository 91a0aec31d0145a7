/*
 * Checks sharing a route from ShareActivity. The Twitter button starts an ACTION_VIEW intent to
 * the tweet page whose text parameter is the tweet text, a space and the shared URL. The share is
 * then recorded with its id and network, and going back starts RouteDetailActivity for the same
 * id.
 */
package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
	}

	@Test
	public void aShareIsReportedThenTweetedAndClosingGoesBackToTheRoute() {
		// A random id made non-negative with Math.abs, so the contains checks on the shares record
		// match this run's share rather than an earlier one.
		int routeId = Math.abs(UUID.randomUUID().hashCode());
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
				.putExtra("urlToShare", "https://secure.cycling-app.example/share/route/" + routeId)
				.putExtra("textTwToShare", "Mi ruta #bici").putExtra("entityToShare", "route")
				.putExtra("idToShare", routeId)).setup().get();
		share.findViewById(R.id.img_twitter).performClick();
		Intent tweet = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet"));
		// A hashtag or an ampersand does not cut the tweet.
		assertEquals("Mi ruta #bici https://secure.cycling-app.example/share/route/" + routeId,
				tweet.getData().getQueryParameter("text"));
		// The report is found by its share_id in the stored JSON text, and the network is checked
		// only after it is there.
		SpiceHost.until(() -> SpiceHost.standIn("shares").contains("\"share_id\":\"" + routeId + "\""));
		assertTrue(SpiceHost.standIn("shares").contains("\"sharesocial\":\"twitter\""));

		// Back starts RouteDetailActivity with idToShare as its "id" extra, rather than only
		// finishing.
		share.onBackPressed();
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(RouteDetailActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(routeId, back.getIntExtra("id", 0));
	}
}
