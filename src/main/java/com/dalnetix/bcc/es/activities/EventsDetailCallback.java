/*
 * Handles the server's answer to a like toggle sent by LikeClickListener. The like button is made
 * clickable again first. Then, unless the answer reports an error, the screen's liked flag,
 * favourite count and like icon are flipped.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a like of an event: on success the like flips, with its icon and count.
 */
final class EventsDetailCallback extends ProgressHidingListener {

	final EventsDetailActivity activity;

	EventsDetailCallback(EventsDetailActivity activity, Activity hostActivity) {
		super(hostActivity);
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			activity.likeImage.setClickable(true);
			if (hasError(json)) {
				showMessage(EventsDetailActivity.class.getName(), json.getJSONObject("error"), activity);
				return;
			}
			activity.liked = !activity.liked;
			// Example: a count of 4 while not liked becomes 5 once liked, and unliking returns it
			// to 4.
			activity.favoriteCount += activity.liked ? 1 : -1;
			activity.likeImage.setImageResource(activity.liked ? R.drawable.ic_liked_events : R.drawable.ic_like_events);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
