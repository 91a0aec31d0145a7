/*
 * Dialog button handler that tags the "routes_discard" analytics event on the host
 * RideSummaryActivity, then calls the fragment's submitRoute, the same call the save button makes
 * once its form passes validation.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.DialogInterface;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class DiscardRouteClickListener implements DialogInterface.OnClickListener {
    final RouteDetailsFragment fragment;

    DiscardRouteClickListener(RouteDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        LocalyticsTracker.tagEvent((RideSummaryActivity) fragment.getActivity(), RideSummaryActivity.localyticsSession, "routes_discard");
        fragment.submitRoute();
    }
}
