package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListenerEight;

/**
 * Handles a changed setting.
 */
public abstract class SettingsUpdateResponseListener extends ToastErrorListenerEight {

    public SettingsUpdateResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
