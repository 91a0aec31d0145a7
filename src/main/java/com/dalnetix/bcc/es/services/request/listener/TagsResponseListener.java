/*
 * Hands the activity to ToastErrorListener and re-declares onResponse abstract, so each subclass
 * must handle the answer text itself.
 */
package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

/**
 * Handles the post categories.
 */
public abstract class TagsResponseListener extends ToastErrorListener {

    public TagsResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
