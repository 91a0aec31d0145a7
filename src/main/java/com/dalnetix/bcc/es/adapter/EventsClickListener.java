package com.dalnetix.bcc.es.adapter;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.EventsDetailActivity;
import com.dalnetix.bcc.es.activities.EventsListActivity;

/**
 * Opens the event detail screen for the clicked row, using the view id as the event id.
 */
final class EventsClickListener implements View.OnClickListener {
	
	final EventsAdapter adapter;

	EventsClickListener(EventsAdapter pAdapter) {
		adapter = pAdapter;
	}

	@Override
	public final void onClick(View view) {
		int storyId = view.getId();

		Intent intent = new Intent(adapter.getContext(), EventsDetailActivity.class);
		intent.putExtra("id", storyId);
		adapter.getContext().startActivity(intent);
		((EventsListActivity)adapter.getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
