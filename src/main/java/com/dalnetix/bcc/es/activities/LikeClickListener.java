/*
 * Sends a favourite toggle for the shown event when the user is logged in; otherwise it only warns
 * with a toast.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;
import android.widget.Toast;

import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Adds the event to the user's favourites, or takes it out; the button waits for the answer.
 */
final class LikeClickListener implements View.OnClickListener {

	final EventDetailResponseCallback callback;

	LikeClickListener(EventDetailResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		EventsDetailActivity activity = callback.activity;
		if (!User.isLoggedIn(activity)) {
			Toast.makeText(activity, activity.localizer.getText("alert_activity_must_be_logged_fav_and"),
					Toast.LENGTH_LONG).show();
			return;
		}
		// Disabled until EventsDetailCallback answers, so a second tap can't send a second toggle
		// in the meantime.
		activity.likeImage.setClickable(false);
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("favorite_id", String.valueOf(activity.eventId)));
		params.add(new BasicNameValuePair("favorite", "calendar_event"));
		// "active" carries the wanted state: "1" when the event is not yet liked, "0" to remove
		// it. The liked flag itself changes only when the answer succeeds.
		params.add(new BasicNameValuePair("active", activity.liked ? "0" : "1"));
		activity.spiceManager.execute(new OptionalParamsRequest(activity, activity.favoriteUrl, params),
				activity.eventsListener);
	}
}
