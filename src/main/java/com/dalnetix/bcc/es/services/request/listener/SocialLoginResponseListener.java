/*
 * Passes the activity up to ProgressHidingListener and re-declares onResponse abstract, so each
 * concrete subclass must read the sign-in answer's raw text itself.
 */
package com.dalnetix.bcc.es.services.request.listener;

import android.app.Activity;

import com.dalnetix.bcc.es.services.listeners.ProgressHidingListener;

/**
 * Handles the social sign-in answer.
 */
public abstract class SocialLoginResponseListener extends ProgressHidingListener {

    public SocialLoginResponseListener(final Activity activity) {
        super(activity);
    }

    @Override
    public abstract void onResponse(String response);
}
