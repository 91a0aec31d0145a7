/*
 * Toggles a tag label on click, using the view id as the tag id. The fragment's comma-joined
 * selectedTags gains or loses ",id", and the view switches between checked and unchecked styling.
 * The new string is then written to the route, to the activity's current activity object, and to
 * the ride table by guid.
 */
package com.dalnetix.bcc.es.fragments;

import android.view.View;
import android.widget.TextView;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RideSummaryActivity;

final class TagClickListener implements View.OnClickListener {
    final RouteDetailsFragment fragment;

    TagClickListener(RouteDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int tagID = v.getId();

        if (fragment.isTagSelected(String.valueOf(tagID))) {
            // The whole ",id" entry is removed, so a longer id that starts with it stays.
            String tags = (fragment.selectedTags + ",").replace("," + tagID + ",", ",");
            // Example: ",5,12" plus "," gives ",5,12,". Removing ",5," leaves ",12,", and dropping
            // the trailing comma leaves ",12".
            fragment.selectedTags = tags.substring(0, tags.length() - 1);
            v.setBackgroundResource(R.drawable.shape_tag_unchecked_bg);
            ((TextView) v).setTextColor(fragment.getResources().getColor(R.color.ride_summary_text));
        } else {
            fragment.selectedTags = fragment.selectedTags + "," + tagID;
            v.setBackgroundResource(R.drawable.shape_tag_checked_bg);
            ((TextView) v).setTextColor(fragment.getResources().getColor(R.color.white));
        }

        fragment.route.setTagsIds(fragment.selectedTags);

        ((RideSummaryActivity) fragment.getActivity()).activity.setTagsIds(fragment.selectedTags);

        fragment.rideDao.updateTags(fragment.selectedTags, fragment.route.getGuid());
    }
}
