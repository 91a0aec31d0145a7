/*
 * Handles a tap on a community post's like icon. A logged-out user only gets a toast. Otherwise
 * the icon shows pressed and stops taking taps, and a favourite request goes out through the
 * activity's request manager, to be answered by the fragment's routeRequestCallback.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;
import android.widget.Toast;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.CommunityDetailActivity;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Adds the community post to the user's favourites, or takes it out; the button waits for the
 * answer (RouteDetailCallback).
 */
final class LikeClickListener implements View.OnClickListener {

	final CommunityDetailCallback callback;

	LikeClickListener(CommunityDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		CommunityDetailFragment fragment = callback.owner;
		CommunityDetailActivity activity = (CommunityDetailActivity) fragment.getActivity();
		if (!User.isLoggedIn(activity)) {
			Toast.makeText(activity, fragment.localizer.getText("alert_activity_must_be_logged_fav_and"),
					Toast.LENGTH_LONG).show();
			return;
		}
		// The icon stays unclickable until the answer arrives, so a second tap cannot send a
		// duplicate request.
		fragment.likeImage.setImageResource(R.drawable.ic_like_pressed);
		fragment.likeImage.setClickable(false);
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("favorite_id", String.valueOf(fragment.postId)));
		params.add(new BasicNameValuePair("favorite", "post"));
		// active asks for the opposite of the current state: a post already liked sends 0, an
		// unliked one sends 1.
		params.add(new BasicNameValuePair("active", fragment.liked ? "0" : "1"));
		activity.requestManager.execute(new OptionalParamsRequest(activity, activity.favoriteUrl, params),
				fragment.routeRequestCallback);
	}
}
