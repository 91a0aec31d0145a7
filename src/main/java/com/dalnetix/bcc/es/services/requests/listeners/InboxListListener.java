/*
 * Passes the activity up to ProgressHidingListener and makes onResponse abstract again, so each
 * subclass handles the answer text itself.
 */
package com.dalnetix.bcc.es.services.requests.listeners;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

/**
 * Handles a page of the inbox.
 */
public abstract class InboxListListener extends ProgressHidingListener {

    public InboxListListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
