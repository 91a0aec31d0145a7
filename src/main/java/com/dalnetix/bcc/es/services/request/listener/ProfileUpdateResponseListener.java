/*
 * Hands the activity to ProgressHidingListener and makes onResponse abstract again, so every
 * concrete subclass has to handle the answer text.
 */
package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

/**
 * Handles a saved profile.
 */
public abstract class ProfileUpdateResponseListener extends ProgressHidingListener {

    public ProfileUpdateResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
