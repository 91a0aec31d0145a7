package com.dalnetix.bcc.es.services.requests.listeners;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListenerTwo;

/**
 * Handles the user's activity profile.
 */
public abstract class MyActivityListener extends ToastErrorListenerTwo {

    public MyActivityListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
