/*
 * Opens fragment 1 of RouteDetailActivity when the small route map is tapped, but only when the
 * activity holds a non-empty map points string, which RouteDetailResponseHandler stores.
 */
package com.dalnetix.bcc.es.fragments;

import com.dalnetix.bcc.es.activities.RouteDetailActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class MapClickListener implements
		GoogleMap.OnMapClickListener {

	final RouteSummaryFragment fragment;

	MapClickListener(RouteSummaryFragment routeSummaryFragment) {
		this.fragment = routeSummaryFragment;
	}

	public final void onMapClick(final LatLng latlng) {
		if (((RouteDetailActivity) this.fragment.getActivity()).mapPoints != null
				&& !((RouteDetailActivity) this.fragment.getActivity()).mapPoints
				.equals("")) {
			((RouteDetailActivity) this.fragment.getActivity()).showFragment(1);
		}
	}

}
