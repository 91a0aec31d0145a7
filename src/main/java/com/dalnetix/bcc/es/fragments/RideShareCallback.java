/*
 * Handles the server reply after a route upload, using the fragment's DAO, route, localizer and
 * progress dialog. An error reply is shown as a message. On success the ride's sync status is
 * updated and the share texts and URL are copied onto the fragment. Those values are then passed
 * to ShareActivity, which is started while the summary activity closes.
 */
package com.dalnetix.bcc.es.fragments;

import android.app.Activity;
import android.content.Intent;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.RideSummaryActivity;
import com.dalnetix.bcc.es.activities.ShareActivity;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

import org.json.JSONException;
import org.json.JSONObject;

final class RideShareCallback extends ProgressHidingListener {

    final RouteDetailsFragment fragment;

    RideShareCallback(RouteDetailsFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String responseRaw) {
        JSONObject response;
        try {
            response = new JSONObject(responseRaw);
            // On an error object, showMessage displays it and the progress dialog is cancelled;
            // the summary activity stays open so the user remains on this screen.
            if (hasError(response)) {
                showMessage(RideSummaryActivity.class.getName(), (response.getJSONObject("error")), (RideSummaryActivity) fragment.getActivity());
                fragment.progressDialog.cancel();
            } else {
                ((RideSummaryActivity) fragment.getActivity()).trackScreen("Compartir actividad/ruta subida");
                // From here on, response holds the result object. A missing id or share key throws
                // JSONException, which is only printed, so the share screen does not open.
                response = getResultObject(response);

                // Sync status 2 is stored when state is "complete" and 1 for any other state,
                // keyed by the route guid.
                if(response.opt("state").equals("complete")) {
                    fragment.rideDao.updateSyncStatus(2, fragment.route.getGuid());
                } else {
                    fragment.rideDao.updateSyncStatus(1, fragment.route.getGuid());
                }

                fragment.progressDialog.cancel();

                // These values are kept on the fragment as well as placed in the intent below, so
                // they outlive this callback.
                fragment.shareId = response.getInt("id");
                fragment.shareUrl = response.getJSONObject("share").getString("url");
                fragment.shareTextFb = response.getJSONObject("share").getString("text_fb");
                fragment.shareTextTw = response.getJSONObject("share").getString("text_tw");
                fragment.shareTextGp = response.getJSONObject("share").getString("text_gp");

                // "%@" is the placeholder in the localized title, filled with "ruta"; the text for
                // "textFromAction" is filled the same way.
                fragment.shareTitle = fragment.localizer.getText("share_title_v2_ios").replace("%@", "ruta");
                fragment.shareSubtitle = fragment.localizer.getText("share_subtitle_v2");

                Intent shareIntent = new Intent(fragment.getActivity(), ShareActivity.class);
                shareIntent.putExtra("goHome", true);
                shareIntent.putExtra("isFromAction", true);
                shareIntent.putExtra("urlToShare", fragment.shareUrl);
                shareIntent.putExtra("textFromAction", fragment.localizer.getText("share_upload_ok_v2_ios").replace("%@", "ruta"));
                shareIntent.putExtra("textFbToShare", fragment.shareTextFb);
                shareIntent.putExtra("textTwToShare", fragment.shareTextTw);
                shareIntent.putExtra("textGpToShare", fragment.shareTextGp);
                shareIntent.putExtra("titleSharePage", fragment.shareTitle);
                shareIntent.putExtra("textSharePage", fragment.shareSubtitle);
                shareIntent.putExtra("idToShare", fragment.shareId);
                shareIntent.putExtra("entityToShare", "route");

                // overridePendingTransition has to follow startActivity for the slide to apply,
                // and finish removes the summary screen, so pressing back does not return to it.
                fragment.getActivity().startActivity(shareIntent);

                ((RideSummaryActivity) fragment.getActivity()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment.getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
