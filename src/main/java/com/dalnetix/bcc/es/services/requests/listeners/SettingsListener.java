/*
 * Hands the activity to ToastErrorListener and makes onResponse abstract again, so each subclass
 * handles the answer text itself.
 */
package com.dalnetix.bcc.es.services.requests.listeners;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

/**
 * Handles the settings answer.
 */
public abstract class SettingsListener extends ToastErrorListener {

    public SettingsListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
