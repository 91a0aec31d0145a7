/*
 * Hands the activity to ToastErrorListener and makes onResponse abstract again, so every concrete
 * subclass has to handle the answer text.
 */
package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

/**
 * Handles a changed setting.
 */
public abstract class SettingsUpdateResponseListener extends ToastErrorListener {

    public SettingsUpdateResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
