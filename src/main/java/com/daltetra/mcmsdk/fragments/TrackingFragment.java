/*
 * Framework fragment that, each time it starts, runs the normal start and then reports itself to
 * the Tracker's application lifecycle.
 */
package com.daltetra.mcmsdk.fragments;

import android.app.Fragment;

import com.daltetra.mcmsdk.controllers.Tracker;

public class TrackingFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        Tracker.getInstance(getActivity()).getmApplicationLifecycle().fragmentStart(this);
    }
}
