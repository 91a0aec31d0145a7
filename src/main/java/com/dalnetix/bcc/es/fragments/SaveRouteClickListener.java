/*
 * Validates the route form when save is clicked. With a non-empty name and at least one selected
 * tag, it logs "routes_save" and submits the route; otherwise it shows a single error dialog. The
 * name is checked before the tags, so when both are missing only the missing-title message
 * appears.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;

final class SaveRouteClickListener implements View.OnClickListener {
    final RouteDetailsFragment fragment;

    SaveRouteClickListener(RouteDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // selectedTags is a comma-joined string of tag ids, and "" means no tag is selected.
        if (!fragment.routeNameView.getText().toString().equals("") && !fragment.selectedTags.equals("")) {
            LocalyticsTracker.tagEvent((RideSummaryActivity) fragment.getActivity(), RideSummaryActivity.localyticsSession, "routes_save");
            fragment.submitRoute();
        } else if (fragment.routeNameView.getText().toString().equals("")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getActivity());
            // The message joins the shared opening text and the specific hint with a space. The
            // accept button has no listener, so it only dismisses the non-cancelable dialog.
            alertDialog.setTitle("ERROR")
                .setMessage(fragment.localizer.getText("activity_createroute_validateForm_initialTxt") + " " + fragment.localizer.getText("activity_createroute_validateForm_addTitle"))
                .setCancelable(false)
                .setPositiveButton(fragment.localizer.getText("gral_accept"), null);
            alertDialog.create().show();
        } else if (fragment.selectedTags.equals("")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getActivity());
            alertDialog.setTitle("ERROR")
                .setMessage(fragment.localizer.getText("activity_createroute_validateForm_initialTxt") + " " + fragment.localizer.getText("activity_createroute_validateForm_addTags"))
                .setCancelable(false)
                .setPositiveButton(fragment.localizer.getText("gral_accept"), null);
            alertDialog.create().show();
        }
    }
}
