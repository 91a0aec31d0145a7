/*
 * Framework list fragment that finishes the normal start and then passes itself to the Tracker
 * lifecycle's fragmentStart.
 */
package com.daltetra.mcmsdk.fragments;

import android.app.ListFragment;

import com.daltetra.mcmsdk.controllers.Tracker;

public class TrackingListFragment extends ListFragment {

    @Override
    public void onStart() {
        super.onStart();
        Tracker.getInstance(getActivity()).getmApplicationLifecycle().fragmentStart(this);
    }
}
