/*
 * Feeds push intents to GcmIntentService and checks the notification it posts: its text, the
 * activity a tap opens with its extras, and how a repeated push is merged. The screen to open is
 * read from the last intent saved in the notification's content PendingIntent. A push without an
 * "extra" JSON opens the inbox list instead.
 */
package com.dalnetix.bcc.es.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.activities.InboxDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void aPushMessageIsShownAndOpensItsScreen() {
		Application app = RuntimeEnvironment.getApplication();
		// The "extra" JSON names InboxDetailActivity as its entity and inbox_id 2, which the
		// opened intent must carry as item_id 2 together with from_push true.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("id", "7")
				.putExtra("message", "Tienes un mensaje nuevo")
				.putExtra("extra", "{\"myitem_id\":\"2\",\"inbox_id\":2,\"entity\":\"InboxDetailActivity\","
						+ "\"push_type\":\"inbox\",\"push_section\":\"inbox\",\"push_message_category\":\"news\","
						+ "\"push_message_subcategory\":\"none\"}");
		Robolectric.buildIntentService(GcmIntentService.class, push).create().handleIntent();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test waits for exactly one posted notification before reading it.
		SpiceHost.until(() -> shadowOf(manager).getAllNotifications().size() == 1);

		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Tienes un mensaje nuevo", shadowOf(shown).getContentText().toString());
		// The content PendingIntent holds a stack of intents; the last one is the screen the tap
		// shows.
		Intent[] stack = shadowOf(shown.contentIntent).getSavedIntents();
		Intent opened = stack[stack.length - 1];
		assertEquals(InboxDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(2, opened.getIntExtra("item_id", 0));
		assertEquals(true, opened.getBooleanExtra("from_push", false));

		// A second push takes the first one's place and counts both.
		Robolectric.buildIntentService(GcmIntentService.class, push).create().handleIntent();
		// The wait reads index 0 again, so the second push must reuse the first notification, with
		// its number raised to 2, rather than add another.
		SpiceHost.until(() -> shadowOf(manager).getAllNotifications().get(0).number == 2);
	}

	@Test
	public void aPushThatNamesNoScreenOpensTheInbox() {
		Application app = RuntimeEnvironment.getApplication();
		// This push carries only an id and a message, with no "extra" naming a screen.
		Robolectric.buildIntentService(GcmIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("id", "8").putExtra("message", "Novedades")).create().handleIntent();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SpiceHost.until(() -> shadowOf(manager).getAllNotifications().size() == 1);
		Intent[] stack = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntents();
		assertEquals(com.dalnetix.bcc.es.activities.InboxListActivity.class.getName(),
				stack[stack.length - 1].getComponent().getClassName());
	}
}
