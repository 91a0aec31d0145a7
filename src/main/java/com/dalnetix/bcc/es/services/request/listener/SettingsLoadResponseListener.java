package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListenerThree;

/**
 * Handles the user's settings.
 */
public abstract class SettingsLoadResponseListener extends ToastErrorListenerThree {

    public SettingsLoadResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
