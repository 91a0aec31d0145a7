package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;

/**
 * Opens the share screen for an event with the link and texts that EventDetailResponseCallback
 * stored.
 */
final class ShareClickListener implements View.OnClickListener {

	final EventDetailResponseCallback callback;

	ShareClickListener(EventDetailResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		EventsDetailActivity activity = callback.activity;
		activity.trackScreen("Compartir evento");
		Intent shareIntent = new Intent(activity, ShareActivity.class);
		shareIntent.putExtra("urlToShare", activity.eventTitle);
		shareIntent.putExtra("textFbToShare", activity.eventDate);
		shareIntent.putExtra("textTwToShare", activity.eventDescription);
		shareIntent.putExtra("textGpToShare", activity.eventLocation);
		shareIntent.putExtra("titleSharePage", activity.eventSubtitle);
		shareIntent.putExtra("textSharePage", activity.eventImageUrl);
		shareIntent.putExtra("idToShare", activity.eventFlag);
		shareIntent.putExtra("entityToShare", "calendar_event");
		activity.startActivity(shareIntent);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
