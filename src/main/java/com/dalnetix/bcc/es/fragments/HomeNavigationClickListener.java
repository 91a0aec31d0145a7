/*
 * Leaves a RoutesListFragment for HomeUserActivity, slides the screens in from the left and
 * finishes the current activity, so going back does not return to the list.
 */
package com.dalnetix.bcc.es.fragments;

import android.content.Intent;
import android.view.View;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.HomeUserActivity;

final class HomeNavigationClickListener implements View.OnClickListener {
	final RoutesListFragment owner;

	HomeNavigationClickListener(RoutesListFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(owner.getActivity(), HomeUserActivity.class);
        owner.startActivity(i);
        // The transition override has to follow startActivity for it to apply to this switch.
        owner.getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        owner.getActivity().finish();
    }
}
