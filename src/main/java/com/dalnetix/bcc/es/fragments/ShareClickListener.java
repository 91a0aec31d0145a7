/*
 * Opens ShareActivity with a link, per-network texts, page title, subtitle and id, for either a
 * route or a community post. The constructor used decides which: the route path reads what
 * RouteDetailResponseHandler stored on RouteSummaryFragment and then finishes the detail activity,
 * while the post path reads the fields of CommunityDetailFragment and leaves it open.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.BaseActivity;
import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.dalnetix.bcc.es.activities.ShareActivity;

final class ShareClickListener implements
		View.OnClickListener {

	final RouteDetailResponseHandler handler;

	/** Set instead of handler when a community post is shared. */
	final CommunityDetailCallback postCallback;

	ShareClickListener(RouteDetailResponseHandler handler) {
		this.handler = handler;
		this.postCallback = null;
	}

	ShareClickListener(CommunityDetailCallback postCallback) {
		this.handler = null;
		this.postCallback = postCallback;
	}

	public final void onClick(final View v) {
		// Each constructor sets one field and nulls the other, so this check picks the post path
		// before handler is dereferenced.
		if (postCallback != null) {
			sharePost(postCallback.owner);
			return;
		}
		((RouteDetailActivity) this.handler.fragment.getActivity())
		.trackScreen("Compartir ruta");
		final Intent shareIntent = new Intent(this.handler.fragment.getActivity(),
				ShareActivity.class);
		shareIntent.putExtra("urlToShare", this.handler.fragment.shareUrl);
		shareIntent.putExtra("textFbToShare", this.handler.fragment.shareTextFb);
		shareIntent.putExtra("textTwToShare", this.handler.fragment.shareTextTw);
		shareIntent.putExtra("textGpToShare", this.handler.fragment.shareTextGp);
		shareIntent.putExtra("titleSharePage", this.handler.fragment.shareTitle);
		shareIntent.putExtra("textSharePage", this.handler.fragment.shareSubtitle);
		shareIntent.putExtra("idToShare", this.handler.fragment.shareId);
		// The extras are tagged as a route; the post path sends post instead.
		shareIntent.putExtra("entityToShare", "route");

		this.handler.fragment.getActivity().startActivity(shareIntent);
		((RouteDetailActivity) this.handler.fragment.getActivity()).overridePendingTransition(
				R.anim.slide_in_right, R.anim.slide_out_left);
		// The route detail activity is finished after starting ShareActivity, so it is removed
		// from the back stack; the post path does not do this.
		this.handler.fragment.getActivity().finish();

	}

	/** Opens ShareActivity with the link and texts that CommunityDetailCallback stored. */
	private static void sharePost(final CommunityDetailFragment fragment) {
		((BaseActivity) fragment.getActivity()).trackScreen("Compartir post");
		final Intent shareIntent = new Intent(fragment.getActivity(), ShareActivity.class);
		shareIntent.putExtra("urlToShare", fragment.shareUrl);
		shareIntent.putExtra("textFbToShare", fragment.shareTextFb);
		shareIntent.putExtra("textTwToShare", fragment.shareTextTw);
		shareIntent.putExtra("textGpToShare", fragment.shareTextGp);
		shareIntent.putExtra("titleSharePage", fragment.shareTitle);
		shareIntent.putExtra("textSharePage", fragment.shareSubtitle);
		shareIntent.putExtra("idToShare", fragment.shareId);
		shareIntent.putExtra("entityToShare", "post");
		fragment.getActivity().startActivity(shareIntent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
