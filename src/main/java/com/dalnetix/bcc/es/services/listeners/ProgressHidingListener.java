/*
 * Serves as a RoboSpice listener for string responses that is tied to an activity's indeterminate
 * progress indicator. On success it switches the indicator off, then passes the raw body to
 * onResponse, which subclasses override.
 */
package com.dalnetix.bcc.es.services.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class ProgressHidingListener extends JsonResponseHelper implements RequestListener<String> {

    private Activity activity;

    public ProgressHidingListener(final Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onRequestSuccess(final String result) {
        // Runs before onResponse, so the indicator is already off even if onResponse throws.
        activity.setProgressBarIndeterminateVisibility(false);
        onResponse(result);
    }

    @Override
    public final void onRequestFailure(final SpiceException exception) {
        Toast.makeText(activity, "Error: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

}
