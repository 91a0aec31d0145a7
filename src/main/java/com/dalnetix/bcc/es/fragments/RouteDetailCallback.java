package com.dalnetix.bcc.es.fragments;

import android.app.Activity;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.CommunityDetailActivity;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a like of a community post: on success the like flips with its icon; the button
 * takes taps again either way.
 */
final class RouteDetailCallback extends ProgressHidingListener {

	final CommunityDetailFragment owner;

	RouteDetailCallback(CommunityDetailFragment owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Taps work again before the error check, so a refused like can be retried.
			owner.likeImage.setClickable(true);
			if (hasError(json)) {
				showMessage(CommunityDetailActivity.class.getName(), json.getJSONObject("error"), owner.getActivity());
				return;
			}
			// The flip matches the "active" value that was sent, since it was taken from the state
			// before the tap.
			owner.liked = !owner.liked;
			owner.likeImage.setImageResource(owner.liked ? R.drawable.ic_liked : R.drawable.ic_like);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
