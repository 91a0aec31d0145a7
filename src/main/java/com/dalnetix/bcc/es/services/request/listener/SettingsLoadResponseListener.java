/*
 * Passes the activity up to ToastErrorListener and re-declares onResponse abstract, so each
 * concrete subclass must handle the answer's raw text itself.
 */
package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

/**
 * Handles the user's settings.
 */
public abstract class SettingsLoadResponseListener extends ToastErrorListener {

    public SettingsLoadResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
