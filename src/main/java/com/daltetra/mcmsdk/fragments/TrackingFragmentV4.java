/*
 * Support-library fragment that, after the normal start, reports each start to the Tracker's
 * application lifecycle through fragmentStart.
 */
package com.daltetra.mcmsdk.fragments;

import android.support.v4.app.Fragment;

import com.daltetra.mcmsdk.controllers.Tracker;

public class TrackingFragmentV4 extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        Tracker.getInstance(getActivity()).getmApplicationLifecycle().fragmentStart(this);
    }
}
