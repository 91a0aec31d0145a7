/*
 * Click handler for the photo save button: it casts the photos fragment's host to
 * RideSummaryActivity and asks it to show fragment 1.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;

final class PhotosSaveClickListener implements View.OnClickListener {
    final RidePhotosFragment photosFragment;

    PhotosSaveClickListener(RidePhotosFragment photosFragment) {
        this.photosFragment = photosFragment;
    }

    @Override
    public final void onClick(View view) {
        ((RideSummaryActivity) photosFragment.getActivity()).showFragment(1);
    }
}
