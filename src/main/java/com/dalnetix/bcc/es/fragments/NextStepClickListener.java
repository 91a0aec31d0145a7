/*
 * Moves the ride summary to fragment 2, first copying the route name into the activity's text
 * field when it is non-empty; an empty name leaves the previously stored text in place.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;

final class NextStepClickListener implements View.OnClickListener {
    final RouteDetailsFragment fragment;

    NextStepClickListener(RouteDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if(!fragment.routeNameView.getText().toString().equals("")) ((RideSummaryActivity) fragment.getActivity()).text = fragment.routeNameView.getText().toString();

        ((RideSummaryActivity) fragment.getActivity()).showFragment(2);
    }
}
