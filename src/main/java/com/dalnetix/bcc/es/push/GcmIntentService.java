package com.dalnetix.bcc.es.push;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} to release the wake
 * lock.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class GcmIntentService extends IntentService {

    /**
     * IntentService needs a public no-argument constructor; the name labels its worker thread.
     */
    public GcmIntentService() {

        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; only regular messages
             * are handled.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType) && !extras.containsKey("data.n")) {
                // Messages of the maker's SDK (they carry "data.n") are left to the SDK, which shows them.

                String msg = "", extra = "";
                int id = 0;
                // The badge count grows by one for each handled message and is saved before the
                // broadcast; nothing here resets it.
                int counter = PreferencesHelper.getInt(this, "com.dalnetix.bcc.es.GCM_BROADCAST_BADGE_NUMBER");
                counter += 1;
                PreferencesHelper.putInt(this, "com.dalnetix.bcc.es.GCM_BROADCAST_BADGE_NUMBER", counter);

                try {
                    // A missing or non-numeric "id" becomes 0.
                    id = Integer.parseInt(extras.getString("id", "0"));
                } catch (NumberFormatException e) {
                    id = 0;
                }
                msg = extras.getString("message");
                extra = new String();

                // Without "extra" the broadcast carries an empty string, not null; the publisher
                // then fails to parse it and keeps its defaults.
                if (extras.get("extra") != null) {
                    extra = extras.getString("extra");
                }

                // Create broadcast intent to be caught by registered receivers
                Intent broadcastIntent = new Intent("com.dalnetix.bcc.es.GCM_BROADCAST_ACTION");
                broadcastIntent.putExtra("id", id);
                broadcastIntent.putExtra("content", msg);
                broadcastIntent.putExtra("extra", extra);
                broadcastIntent.putExtra("com.dalnetix.bcc.es.GCM_BROADCAST_BADGE_NUMBER", counter);
                // Restricts delivery to receivers inside this app.
                broadcastIntent.setPackage(this.getPackageName());
                // Ordered, so receivers run one at a time by priority and any of them may stop it
                // from going further.
                sendOrderedBroadcast(broadcastIntent, null);

                Log.i("GcmIntentService", "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
