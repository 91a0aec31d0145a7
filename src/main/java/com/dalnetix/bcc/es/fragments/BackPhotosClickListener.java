/*
 * Handles the back button of the photo screen by casting the fragment's host to
 * RouteDetailActivity and asking it to show fragment 0.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RouteDetailActivity;

final class BackPhotosClickListener implements View.OnClickListener {
	
	final RoutePhotosFragment fragment;
	
	BackPhotosClickListener(RoutePhotosFragment routePhotosFragment) {
		this.fragment = routePhotosFragment;
	}
	public final void onClick(final View v) {
		((RouteDetailActivity) this.fragment.getActivity()).showFragment(0);
	}

}
