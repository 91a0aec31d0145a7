/*
 * Switches RouteDetailActivity to fragment 2 when the photos area of the route summary is tapped;
 * RouteDetailResponseHandler attaches it only when the route has photos.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RouteDetailActivity;

final class PhotosTabClickListener implements
		View.OnClickListener {

	final RouteDetailResponseHandler handler;

	PhotosTabClickListener(RouteDetailResponseHandler handler) {
		this.handler = handler;
	}

	public final void onClick(final View v) {
		((RouteDetailActivity) this.handler.fragment.getActivity()).showFragment(2);

	}

}
