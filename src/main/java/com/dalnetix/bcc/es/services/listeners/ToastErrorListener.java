/*
 * Routes a RoboSpice string result to onResponse unchanged and, unlike the progress-hiding
 * listener, leaves any progress indicator alone.
 */
package com.dalnetix.bcc.es.services.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * On failure this toasts the error; a success goes to onResponse, which the handlers override.
 */
public class ToastErrorListener extends JsonResponseHelper implements RequestListener<String> {

    private Activity activity;

    public ToastErrorListener(final Activity activity) {
        this.activity = activity;
        // The inherited context field gets the same activity, giving onResponse overrides a
        // Context to pass to showMessage.
        this.context = activity;
    }

    @Override
    public void onRequestSuccess(final String result) {
        onResponse(result);
    };

    @Override
    public final void onRequestFailure(final SpiceException exception) {
        Toast.makeText(activity, "Error: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
    };
}
