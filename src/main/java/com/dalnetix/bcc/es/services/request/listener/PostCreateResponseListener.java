/*
 * Passes the activity up to ProgressHidingListener and re-declares onResponse abstract, so each
 * concrete subclass must handle the answer's raw text itself.
 */
package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

/**
 * Handles a created post.
 */
public abstract class PostCreateResponseListener extends ProgressHidingListener {

    public PostCreateResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
