package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListenerSix;

/**
 * Handles the user's profile.
 */
public abstract class ProfileFetchResponseListener extends ProgressHidingListenerSix {

    public ProfileFetchResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
