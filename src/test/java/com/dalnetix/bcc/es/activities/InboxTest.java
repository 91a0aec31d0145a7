package com.dalnetix.bcc.es.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.bcc.es.Finger;
import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.SpiceHost;
import com.dalnetix.bcc.es.model.InboxMessage;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SpiceHost.bind();
		SpiceHost.signedInUser("Pablo");
		PreferencesHelper.putValue(app, "inbox_refresh_time", "0", 2);
	}

	/**
	 * Sets the count to -1 so that a fresh count (0 or more) can be told from the old one, and
	 * resets the last call so that opening the menu asks again.
	 */
	private static int unreadAfterOpeningTheMenu(BaseActivity screen) {
		PreferencesHelper.putInt(screen, "inbox_unread", -1);
		PreferencesHelper.putLong(screen, "inbox_refresh_last_call", 0L);
		screen.slidingMenu.showMenu();
		SpiceHost.until(() -> PreferencesHelper.getInt(screen, "inbox_unread") >= 0);
		return PreferencesHelper.getInt(screen, "inbox_unread");
	}

	@Test
	public void messagesAreListedAndReadingOneLowersTheUnreadCount() {
		InboxListActivity inbox = Robolectric.buildActivity(InboxListActivity.class).setup().get();
		ListView list = inbox.findViewById(R.id.inbox_list);
		SpiceHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
		InboxMessage first = (InboxMessage) list.getAdapter().getItem(0);
		assertEquals(InboxMessage.STATUS_UNREAD, first.status);
		// Six are unread while a page holds five, so the count is not the page's size.
		assertEquals(6, unreadAfterOpeningTheMenu(inbox));
		inbox.slidingMenu.showContent();

		// A tap where the message's title is drawn opens it, and the count drops at once.
		Finger.tap(list.getChildAt(0).findViewById(R.id.txt_title));
		assertEquals(5, PreferencesHelper.getInt(app, "inbox_unread"));
		Intent opened = SpiceHost.startedActivity(InboxDetailActivity.class);
		assertEquals(first.id, opened.getIntExtra("id", 0));
		InboxDetailActivity detail = Robolectric.buildActivity(InboxDetailActivity.class, opened).setup().get();
		TextView title = detail.findViewById(R.id.title);
		SpiceHost.until(() -> title.getText().length() > 0);
		assertEquals(first.title, title.getText().toString());
		// The detail screen's menu reads the lowered count too.
		assertEquals(5, unreadAfterOpeningTheMenu(detail));
	}

	@Test
	public void theListAsksForTheNextPageAtItsEndAndStopsAtTheLast() {
		InboxListActivity inbox = Robolectric.buildActivity(InboxListActivity.class).setup().get();
		ListView list = inbox.findViewById(R.id.inbox_list);
		// Five messages a page: the sixth comes with the second page.
		SpiceHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
		// Selecting the fifth and last row reaches the list's end and asks for page two.
		list.setSelection(4);
		SpiceHost.until(() -> list.getAdapter().getCount() == 6);
		list.setSelection(5);
		SpiceHost.until(() -> true);
		// The second page was the last: no load is left running, and the counter stands at 3.
		assertEquals(false, inbox.loading);
		assertEquals(3, inbox.currentPage);
	}
}
