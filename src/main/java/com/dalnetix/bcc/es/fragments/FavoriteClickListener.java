/*
 * Sends a favourite toggle for the loaded route when the like icon is pressed, or shows a long
 * toast asking the user to log in. It reaches RouteSummaryFragment through the
 * RouteDetailResponseHandler it was built with, reads liked and favoriteId from it, and hands the
 * request result to the fragment's statsCallback.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;
import android.widget.Toast;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class FavoriteClickListener implements
		View.OnClickListener {

	final RouteDetailResponseHandler handler;

	FavoriteClickListener(RouteDetailResponseHandler handler) {
		this.handler = handler;
	}

	public final void onClick(final View v) {
		if (User.isLoggedIn(this.handler.fragment.getActivity())) {
			this.handler.fragment.likeImage
					.setImageResource(R.drawable.ic_like_pressed);
			// The icon stays unclickable until the response is handled, so a second tap is ignored
			// while the request is pending.
			this.handler.fragment.likeImage.setClickable(false);
			final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("favorite_id", String
					.valueOf(this.handler.fragment.favoriteId)));
			params.add(new BasicNameValuePair("favorite", "route"));
			// active asks for the opposite of the current state: a liked route sends 0 to remove
			// it, an unliked one sends 1.
			if (this.handler.fragment.liked) {
				params.add(new BasicNameValuePair("active", "0"));
			} else {
				params.add(new BasicNameValuePair("active", "1"));
			}
			final OptionalParamsRequest request = new OptionalParamsRequest(
					(RouteDetailActivity) this.handler.fragment.getActivity(),
							((RouteDetailActivity) this.handler.fragment
									.getActivity()).favoriteUrl, params);
			((RouteDetailActivity) this.handler.fragment.getActivity()).spiceManager
			.execute(request, this.handler.fragment.statsCallback);
		} else {
			Toast.makeText(this.handler.fragment.getActivity(),
					this.handler.fragment.textResolver.getText("alert_activity_must_be_logged_fav_and"), Toast.LENGTH_LONG).show();
		}
	}

}
