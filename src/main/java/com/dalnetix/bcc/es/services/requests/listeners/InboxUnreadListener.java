/*
 * Hands the activity to ToastErrorListener and re-declares onResponse abstract, so each subclass
 * must handle the answer text itself.
 */
package com.dalnetix.bcc.es.services.requests.listeners;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

/**
 * Handles the unread inbox count.
 */
public abstract class InboxUnreadListener extends ToastErrorListener {

    public InboxUnreadListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
