package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListenerEleven;

/**
 * Handles a created post.
 */
public abstract class PostCreateResponseListener extends ProgressHidingListenerEleven {

    public PostCreateResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
