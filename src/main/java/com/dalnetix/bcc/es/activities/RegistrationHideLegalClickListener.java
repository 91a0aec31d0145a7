/*
 * Click listener that closes the legal information overlay on the registration screen by setting
 * its overlay container to GONE.
 */
package com.dalnetix.bcc.es.activities;

import android.view.View;

final class RegistrationHideLegalClickListener
    implements View.OnClickListener
{
    final RegistrationActivity activity;

    RegistrationHideLegalClickListener(RegistrationActivity registrationActivity)
    {
        activity = registrationActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.overlayContainer.setVisibility(View.GONE);
    }
}
