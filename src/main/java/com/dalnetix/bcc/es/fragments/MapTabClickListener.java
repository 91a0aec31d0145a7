/*
 * Switches the hosting MyActivityDetailActivity to fragment index 1 on click, and needs the parent
 * fragment to be attached to that activity for the cast.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;

import com.dalnetix.bcc.es.activities.MyActivityDetailActivity;

final class MapTabClickListener implements View.OnClickListener {

    final MyActivityDetailFragment parent;

    MapTabClickListener (final MyActivityDetailFragment parent) {

        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {

        ((MyActivityDetailActivity) parent.getActivity()).showFragment(1);
    }
}
