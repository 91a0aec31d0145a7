/*
 * Handles the reply carrying a ride's parent route. It stores the map_points string of the first
 * result item on the activity and in preferences. It then asks the fragment found under the
 * activity's fragmentTag to refresh: the full map fragment syncs, and any other tag is read as the
 * status fragment.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.fragments.RideMapFragment;
import com.dalnetix.bcc.es.fragments.RideStatusFragment;
import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RideInitResponseHandler extends ProgressHidingListener {

	final RideInitActivity activity;

	RideInitResponseHandler(RideInitActivity activity, Activity a) {
		super(a);
		this.activity = activity;
	}

	@Override
	public final void onResponse(String response) {
		try {
			final JSONObject respJSON = new JSONObject(response);
			if (this.hasError(respJSON)) {
				this.showMessage(RouteDetailActivity.class.getName(),
				        respJSON.getJSONObject("error"),
				        this.activity);
			} else {
				// Only element 0 is read; an empty result array throws and is caught below with
				// nothing stored.
				final JSONArray errorsJSON = this.getResultArray(respJSON);
				final JSONObject metadataJSON = errorsJSON.getJSONObject(0);
				this.activity.parentRouteMapPoints = metadataJSON.getString("map_points");

				PreferencesHelper.putValue(this.activity,
				                           "current_parent_ride_points",
				                           this.activity.parentRouteMapPoints,
				                           2);

				// Any tag other than the full map tag is cast to RideStatusFragment, so
				// fragmentTag must name one of these two fragments.
				if (this.activity.fragmentTag.equals("com.dalnetix.bcc.es.full_map_fragment_tag")) {
					final RideMapFragment mapFragment = (RideMapFragment) this.activity.fragmentManager.findFragmentByTag(this.activity.fragmentTag);
					if (mapFragment != null) {
						mapFragment.syncParentRide();
					}
				} else {
					final RideStatusFragment statusFragment = (RideStatusFragment) this.activity.fragmentManager.findFragmentByTag(this.activity.fragmentTag);
					if (statusFragment != null) {
						statusFragment.updateParentRide();
					}
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
