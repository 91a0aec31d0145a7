/*
 * When an inbox row is tapped, it checks the status tagged on the row's title. For an unread
 * message it calls AppUtils.addRecord, lowers the stored unread count and restyles the row as read
 * at once, without waiting for a rebind. It then opens InboxDetailActivity with the row's id and
 * sets a slide transition, which needs the context to be an InboxListActivity.
 */
package com.dalnetix.bcc.es.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.InboxDetailActivity;
import com.dalnetix.bcc.es.activities.InboxListActivity;
import com.dalnetix.bcc.es.model.InboxMessage;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.FontHelper;
import com.dalnetix.bcc.es.util.PreferencesHelper;

final class InboxClickListener implements View.OnClickListener {
	final InboxAdapter adapter;

	InboxClickListener(InboxAdapter pAdapter) {
		adapter = pAdapter;
	}

	@Override
	public final void onClick(View view) {
		int storyId = view.getId();
		// If the tapped view has no title inside it, the count and styling are skipped, but the
		// detail screen still opens.
		TextView storyTitle = (TextView) view.findViewById(R.id.txt_title);
		if (storyTitle != null) {
			int status =  (Integer)storyTitle.getTag();
			if ( status == InboxMessage.STATUS_UNREAD) {
				AppUtils.addRecord(adapter.getContext(), "common/home");
				Context context = adapter.getContext();
				int inboxCount = PreferencesHelper.getInt(context, "inbox_unread") - 1;
				// The count drops by one, and -1 is stored in place of 0: 3 becomes 2, and 1 is
				// stored as -1.
				PreferencesHelper.putInt(context, "inbox_unread", inboxCount == 0 ? -1 : inboxCount);
			}
			TextView storyDate = (TextView) view.findViewById(R.id.txt_date);
			TextView storyDescription = (TextView) view.findViewById(R.id.txt_description);
			// These fonts and the white background match the read branch of InboxAdapter, so the
			// row looks read before the list is bound again.
			FontHelper.applyTypeface(adapter.getContext(), storyTitle, "fonts/CABIN-BOLD.TTF", Typeface.NORMAL);
			FontHelper.applyTypeface(adapter.getContext(), storyDate, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
			FontHelper.applyTypeface(adapter.getContext(), storyDescription, "fonts/CABIN-REGULAR.TTF", Typeface.NORMAL);
			view.setBackgroundColor(adapter.getContext().getResources().getColor(R.color.white));
		}
		Intent intent = new Intent(adapter.getContext(), InboxDetailActivity.class);
		intent.putExtra("id", storyId);
		adapter.getContext().startActivity(intent);
		((InboxListActivity)adapter.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
