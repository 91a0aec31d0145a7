/*
 * When clicked, reads the owning activity's images JSON string, takes the URL at big.image and
 * opens it with ACTION_VIEW. A JSON error is only printed, and no activity is opened.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalnetix.bcc.es.activities.CommunityDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The magnifier over a post's photo: opens the photo at its biggest size.
 */
final class ActionButtonClickListener implements View.OnClickListener {

	final CommunityDetailCallback callback;

	ActionButtonClickListener(CommunityDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The fragment held by callback.owner must sit in a CommunityDetailActivity, or this cast
		// throws ClassCastException.
		CommunityDetailActivity activity = (CommunityDetailActivity) callback.owner.getActivity();
		try {
			// Expects images shaped like {"big":{"image":"<url>"}}; a missing key throws
			// JSONException.
			String image = new JSONObject(activity.images).getJSONObject("big").getString("image");
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(image)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
