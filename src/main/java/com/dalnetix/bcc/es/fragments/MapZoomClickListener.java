/*
 * Click handler for the ride summary map's zoom control: it casts the map fragment's host to
 * RideSummaryActivity and asks it to show fragment 0.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;

final class MapZoomClickListener implements View.OnClickListener {
    final RideSummaryMapFragment mapFragment;

    MapZoomClickListener(RideSummaryMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public final void onClick(View view) {
        ((RideSummaryActivity) mapFragment.getActivity()).showFragment(0);
    }
}
