/*
 * Passes the activity up to ProgressHidingListener and re-declares onResponse abstract, leaving
 * every subclass to read the answer text on its own.
 */
package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

/**
 * Handles the user's profile.
 */
public abstract class ProfileFetchResponseListener extends ProgressHidingListener {

    public ProfileFetchResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
