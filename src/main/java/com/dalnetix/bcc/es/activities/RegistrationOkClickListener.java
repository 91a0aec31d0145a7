/*
 * Click listener on the registration success screen that opens the user home screen and finishes
 * the success screen, so Back does not return to it.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Intent;
import android.view.View;

final class RegistrationOkClickListener
    implements View.OnClickListener
{
    final RegistrationOkActivity activity;

    RegistrationOkClickListener(RegistrationOkActivity registrationOkActivity)
    {
        activity = registrationOkActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.startActivity(new Intent(activity, HomeUserActivity.class));
        activity.finish();
    }
}
