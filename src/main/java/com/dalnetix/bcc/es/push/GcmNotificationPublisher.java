/*
 * Turns a broadcast carrying content, extra, id and a badge count into a system notification.
 * onReceive reads those values and asks createPendingIntent for the action to run on a tap.
 * createPendingIntent parses the JSON extra and picks the screen to open: the inbox, or an
 * activity named by the push's entity. It copies the push fields onto that intent, tags a
 * push_received Localytics event with them and wraps the intent in a back stack. The notification
 * is posted under the shared notificationId.
 */
package com.dalnetix.bcc.es.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.InboxListActivity;
import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.localytics.android.LocalyticsSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast Receiver for GCM notifications. This is used for broadcast intents from the GcmIntentService.
 * 
 */
public class GcmNotificationPublisher extends BroadcastReceiver {

    /**
     * This class only reads it, so each push is posted as notification 1 and replaces the previous
     * one, while setNumber shows the running count.
     */
    public static int notificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // An empty bundle posts nothing.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle

            // The count GcmIntentService increments and stores for each message; 0 when the extra
            // is absent.
            int counter = extras.getInt("com.dalnetix.bcc.es.GCM_BROADCAST_BADGE_NUMBER", 0);
            // The push's own id, passed on to the opened screen as "id" and kept apart from
            // inbox_id.
            int inId = extras.getInt("id", 0);

            String contentMsg = extras.getString("content");
            String extra = extras.getString("extra");
            NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Instantiates a pending Intent
            PendingIntent contentIntent = createPendingIntent(context, inId, extra);

            // Build the notification with the message and the badge counter
            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher).setContentTitle("Pedal Point").setContentText(contentMsg)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentMsg))
                    .setAutoCancel(true).setNumber(counter)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
            // A tap launches the stack built by createPendingIntent, and setAutoCancel then
            // removes the notification.
            nBuilder.setContentIntent(contentIntent);

            Notification notification = nBuilder.build();

            mManager.notify(notificationId, notification);
        }
    }

    /**
     * Create the pending intent opened from the notification, with the inbox
     * as its parent screen
     */
    private static PendingIntent createPendingIntent(Context context, int inId, String extra) {

        // A session is opened for each push so that the push_received event tagged below carries
        // the user's profile attributes.
        LocalyticsSession loc = new LocalyticsSession(context);
        loc.open();
        LocalyticsTracker.addUserProfileAttributes(context, loc);

        // Tag with a custom event
        List<BasicNameValuePair> atts = new ArrayList<BasicNameValuePair>();

        // Defaults used when extra is null or a field cannot be read: 0 for the ids and empty
        // strings for the rest.
        int inboxId = 0;
        int itemId = 0;
        String entity = new String();
        String pushType = new String();
        String pushSection = new String();
        String pushMessageCat = new String();
        String pushMessageSub = new String();

        if (extra != null) {

            try {
                JSONObject json = new JSONObject(extra);

                // Fields are read in this order and the first JSONException stops parsing, so
                // earlier fields keep their values; for example, with no "entity" key itemId and
                // inboxId are set while entity and the four push_* strings stay empty.
                itemId = Integer.parseInt(json.getString("myitem_id"));
                inboxId = json.getInt("inbox_id");
                entity = json.getString("entity");
                pushType = json.getString("push_type");
                pushSection = json.getString("push_section");
                pushMessageCat = json.getString("push_message_category");
                pushMessageSub = json.getString("push_message_subcategory");

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // The inbox, unless the push names a screen of its own.
        Intent intent = new Intent(context, InboxListActivity.class);
        // These extras survive only if no activity named by entity is found below, so item_section
        // reaches the inbox alone.
        intent.putExtra("inbox_id", inboxId);
        intent.putExtra("item_id", itemId);
        intent.putExtra("item_section", entity);
        try {
            // Entity must be a simple class name in the activities package; on
            // ClassNotFoundException the inbox intent is kept.
            String parseProd = "com.dalnetix.bcc.es.activities." + entity;
            // Replaces the intent above, extras included, when the activity exists
            intent = new Intent(context, Class.forName(parseProd));
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }

        // The attribute names match the extra keys put on the intent below.
        atts.add(new BasicNameValuePair("push_type", pushType));

        atts.add(new BasicNameValuePair("push_message_category", pushMessageCat));
        atts.add(new BasicNameValuePair("push_section", pushSection));
        atts.add(new BasicNameValuePair("push_message_subcategory", pushMessageSub));

        // These are set after the target is chosen, so they reach whichever screen opens.
        intent.putExtra("entity", entity);

        intent.putExtra("item_id", itemId);

        intent.putExtra("inbox_id", inboxId);

        intent.putExtra("push_type", pushType);

        intent.putExtra("push_message_category", pushMessageCat);

        intent.putExtra("push_message_subcategory", pushMessageSub);

        intent.putExtra("push_section", pushSection);

        // The event is tagged while the tap action is built, that is, when the push arrives, not
        // when it is opened.
        LocalyticsTracker.tagEventWithAttributes(context, loc, "push_received", atts);

        // Final intent
        intent.putExtra("from_push", true);
        intent.putExtra("id", inId);

        // Creates a back stack for the all intents
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The back stack uses InboxListActivity's declared parents, whichever screen the push
        // opens.
        stackBuilder.addParentStack(InboxListActivity.class);
        stackBuilder.addNextIntent(intent);

        // Pending intent to be added in contentIntent
        PendingIntent contentIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Request code 0 with FLAG_UPDATE_CURRENT means a later push to the same screen overwrites
        // this PendingIntent's extras instead of adding another; FLAG_IMMUTABLE stops the
        // receiving side from changing it.
        return contentIntent;
    }

}
