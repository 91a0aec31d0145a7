/*
 * Hands the activity to ToastErrorListener and re-declares onResponse abstract, so each subclass
 * must read the geocoding JSON itself.
 */
package com.dalnetix.bcc.es.services.requests.listeners;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

/**
 * Handles a reverse geocoding answer.
 */
public abstract class GeocodeListener extends ToastErrorListener {

    public GeocodeListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
