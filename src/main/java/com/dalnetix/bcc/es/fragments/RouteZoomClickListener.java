/*
 * Handles the zoom control of the full route map by asking RouteDetailActivity, which must host
 * RouteMapFragment, to show fragment 0.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RouteDetailActivity;

final class RouteZoomClickListener implements
		View.OnClickListener {

	final RouteMapFragment fragment;
	
	RouteZoomClickListener(RouteMapFragment routeMapFragment) {
		this.fragment = routeMapFragment;
	}

	public final void onClick(final View v) {
		((RouteDetailActivity) this.fragment.getActivity()).showFragment(0);
	}

}
