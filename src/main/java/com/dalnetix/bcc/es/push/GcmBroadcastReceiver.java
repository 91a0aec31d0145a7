package com.dalnetix.bcc.es.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition. The {@code IntentService} calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} when it is ready to
 * release the wake lock.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String pushToken = intent.getExtras().getString("com.dalnetix.bcc.es.gcm.registrationId");

        // Both branches do the same thing, so every received intent is redirected to
        // GcmIntentService whether or not a token is present.
        if ((pushToken != null) && (!pushToken.equals(""))) {
            // Start the service, keeping the device awake while it is launching.
            startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName())));
            // setComponent changes the received intent itself, which is then handed on to the
            // service.
            setResultCode(Activity.RESULT_OK);
        } else {
            startWakefulService(context, intent.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName())));
            setResultCode(Activity.RESULT_OK);
        }
    }

}
