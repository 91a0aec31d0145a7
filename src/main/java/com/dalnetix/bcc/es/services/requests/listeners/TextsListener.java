/*
 * Passes the activity up to ToastErrorListener and re-declares onResponse abstract, so each
 * subclass must handle the answer text itself.
 */
package com.dalnetix.bcc.es.services.requests.listeners;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ToastErrorListener;

/**
 * Handles the texts answer.
 */
public abstract class TextsListener extends ToastErrorListener {

    public TextsListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
