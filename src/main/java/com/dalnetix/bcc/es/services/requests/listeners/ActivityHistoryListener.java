/*
 * Passes the activity up to ProgressHidingListener and re-declares onResponse abstract, so each
 * concrete subclass must handle the answer's raw text itself.
 */
package com.dalnetix.bcc.es.services.requests.listeners;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

/**
 * Handles a page of the activity history.
 */
public abstract class ActivityHistoryListener extends ProgressHidingListener {

    public ActivityHistoryListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
