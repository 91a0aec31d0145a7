/*
 * Support-library list fragment that, after the normal start, notifies the Tracker's application
 * lifecycle of each start through fragmentStart.
 */
package com.daltetra.mcmsdk.fragments;

import android.support.v4.app.ListFragment;

import com.daltetra.mcmsdk.controllers.Tracker;

public class TrackingListFragmentV4 extends ListFragment {

    @Override
    public void onStart() {
        super.onStart();
        Tracker.getInstance(getActivity()).getmApplicationLifecycle().fragmentStart(this);
    }
}
