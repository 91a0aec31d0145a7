/*
 * Reads a geocoding response for the current ride and derives the ride's province from the postal
 * code. Only a status of "OK", in any case, is handled, and only the first result's address
 * components are scanned. When the derived province differs from the ride's, both the ride object
 * and its stored row are updated through RideDao, keyed by the ride's guid.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.RideDao;
import com.dalnetix.bcc.es.services.requests.listeners.GeocodeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RideInitGeocodeResponseHandler
    extends GeocodeListener
{
    final RideInitActivity activity;

    RideInitGeocodeResponseHandler(RideInitActivity rideInitActivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = rideInitActivity;
    }

    @Override
    public final void onResponse(String s)
    {
        try
        {
            JSONObject response = new JSONObject(s);
            if ("OK".equalsIgnoreCase(response.getString("status")))
            {
                // An "OK" response with an empty results array throws JSONException at
                // getJSONObject(0), which is only logged.
                JSONArray components = response.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
                for (int i = 0; i < components.length(); i++)
                {
                    JSONObject component = components.getJSONObject(i);
                    JSONArray types = component.getJSONArray("types");
                    int j = 0;
                    while (j < types.length())
                    {
                        // Each component's types are searched for "postal_code". The inner loop
                        // breaks once it is found, but the outer loop goes on, so a later
                        // postal-code component would be processed too.
                        if (!types.get(j).equals("postal_code"))
                        {
                            j++;
                            continue;
                        }
                        // The province code is taken from the first two digits of the postal code
                        activity.provinceId = Integer.parseInt(component.getString("long_name").substring(0, 2));
                        if (activity.provinceId != activity.currentRide.getProvinceId())
                        {
                            activity.currentRide.setProvinceId(activity.provinceId);
                            // The database helper and DAO are stored on the activity only when an
                            // update is needed.
                            activity.database = DatabaseHelper.getInstance(activity);
                            activity.rideDao = new RideDao(activity.database);
                            activity.rideDao.updateProvinceId(activity.currentRide.getProvinceId(), activity.currentRide.getGuid());
                        }
                        break;
                    }
                }
                return;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
