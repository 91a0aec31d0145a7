/*
 * Runnable that the registration web bridge posts to the UI thread. It tracks the legal info
 * screen and makes the registration overlay visible.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class RegistrationLegalRunnable
    implements Runnable
{
    final RegistrationWebViewInterface activity;

    RegistrationLegalRunnable(RegistrationWebViewInterface registrationWebViewInterface)
    {
        activity = registrationWebViewInterface;
    }

    @Override
    public final void run()
    {
        activity.activity.trackScreen("Registro > Info legal");
        activity.activity.overlayContainer.setVisibility(View.VISIBLE);
    }
}
