/*
 * Switches the hosting MyActivityDetailActivity back to fragment index 0 on click, and needs
 * FullMapFragment to be attached to that activity for the cast.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.MyActivityDetailActivity;

final class ZoomControlClickListener implements View.OnClickListener {

    final FullMapFragment fragment;

    ZoomControlClickListener(final FullMapFragment pageFragment) {

        fragment = pageFragment;
    }

    @Override
    public final void onClick(View view) {

        ((MyActivityDetailActivity) fragment.getActivity()).showFragment(0);
    }
}
