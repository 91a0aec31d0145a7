/*
 * Receives ride broadcasts for the ride-init screen and passes them to whichever fragment the
 * activity's fragmentTag names. Broadcasts without extras are ignored. The map fragment is only
 * told to resync with the activity, while the status fragment gets the extras, with the current
 * ride's guid added under "currentRideGuid", to restore its state.
 */
package com.dalnetix.bcc.es.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalnetix.bcc.es.fragments.RideMapFragment;
import com.dalnetix.bcc.es.fragments.RideStatusFragment;

final class RideInitBroadcastReceiver extends BroadcastReceiver
{

    final RideInitActivity activity;

    RideInitBroadcastReceiver(RideInitActivity rideInitActivity)
    {
        super();
        activity = rideInitActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            // The guid is added to the broadcast's extras before either branch. Only the status
            // fragment reads them.
            extras.putString("currentRideGuid", activity.currentRide.getGuid());
            if (activity.fragmentTag.equals("com.dalnetix.bcc.es.full_map_fragment_tag"))
            {
                RideMapFragment mapFragment = (RideMapFragment)activity.fragmentManager.findFragmentByTag(activity.fragmentTag);
                // A fragment that is not found by its tag is skipped without error.
                if (mapFragment != null)
                {
                    mapFragment.syncMapWithActivity();
                }
            } else
            {
                RideStatusFragment statusFragment = (RideStatusFragment)activity.fragmentManager.findFragmentByTag(activity.fragmentTag);
                if (statusFragment != null)
                {
                    statusFragment.restoreState(extras);
                    return;
                }
            }
        }
    }
}
