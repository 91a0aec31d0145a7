/*
 * Reads the share fields the event screen holds at the moment of the tap and passes them to
 * ShareActivity, with calendar_event as the fixed entity.
 */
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
		// The share is tagged as an analytics event before the screen opens.
		activity.trackScreen("Compartir evento");
		Intent shareIntent = new Intent(activity, ShareActivity.class);
		shareIntent.putExtra("urlToShare", activity.shareUrl);
		shareIntent.putExtra("textFbToShare", activity.shareTextFb);
		shareIntent.putExtra("textTwToShare", activity.shareTextTw);
		shareIntent.putExtra("textGpToShare", activity.shareTextGp);
		shareIntent.putExtra("titleSharePage", activity.shareTitle);
		shareIntent.putExtra("textSharePage", activity.shareSubtitle);
		shareIntent.putExtra("idToShare", activity.shareId);
		// The same entity name that LikeClickListener sends as the favourite kind.
		shareIntent.putExtra("entityToShare", "calendar_event");
		activity.startActivity(shareIntent);
		// Called right after startActivity so that the slide applies to ShareActivity's opening.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
