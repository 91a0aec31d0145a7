/*
 * Switches the hosting RideInitActivity to fragment index 0 on click, and needs RideMapFragment to
 * be attached to that activity for the cast.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideInitActivity;

final class RideZoomClickListener implements View.OnClickListener {

    final RideMapFragment fragment;

    RideZoomClickListener(final RideMapFragment pageFragment) {

        fragment = pageFragment;
    }

    @Override
    public final void onClick(View view) {

        ((RideInitActivity) fragment.getActivity()).showFragment(0);
    }
}
