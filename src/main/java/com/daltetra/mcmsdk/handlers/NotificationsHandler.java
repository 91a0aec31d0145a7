/*
 * Turns an incoming push payload, a Bundle carrying a "gcm" key, into tracker state, a stored
 * record and something shown on screen. treatNotification copies selected extras into the
 * Tracker's GCM data and appends a Gson-serialized record through saveNotification. It then stores
 * the latest ids in the "mo2o_config" preferences, reports the receipt through the tracker's
 * request traffic, and finally opens WebActivity or shows a message dialog. saveNotification keeps
 * an incrementing counter, so records land under "notificationsRecord0", "notificationsRecord1"
 * and so on.
 */
package com.daltetra.mcmsdk.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.daltetra.mcmsdk.activities.WebActivity;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.datamodel.NotificationMo2o;
import com.daltetra.mcmsdk.utils.Log;
import com.daltetra.mcmsdk.utils.Utils;
import com.daltetra.mcmsdk.views.TrafficNotificationDialog;

import java.util.Date;
import java.util.HashMap;

/**
 * Class that process all received notifications by the GCM Service
 */
public class NotificationsHandler {

    public static final String TAG = NotificationsHandler.class.getSimpleName();

    /**
     * Method invoked when receiving a new notification
     * @param context
     * @param extras
     */
    public static void treatNotification(Context context, Bundle extras){
        // A null bundle or one without a "gcm" key is ignored: nothing is stored, reported or
        // shown.
        if(extras != null && extras.containsKey("gcm")){
            String notificationId = extras.getString("data.n");
            String trackingId = extras.getString("data.t");
            String message = extras.getString("message");
            String url = extras.getString("data.url");

            final Tracker tracker = Tracker.getInstance(context);
            tracker.getmGCMData().setmNotificationId(notificationId);
            tracker.getmGCMData().setmTrackingId(trackingId);
            tracker.getmGCMData().setMessage(message);
            // The flag records whether the key is present, not its value, so it is true even when
            // "data.url" holds null or an empty string.
            tracker.getmGCMData().setContainsURL(extras.containsKey("data.url"));

            Log.d(TAG, "NOTIFICATION ID "+notificationId);
            Log.d(TAG, "TRACKING ID "+trackingId);
            Log.d(TAG, "NOTIFICATION MESSAGE "+message);
            Log.d(TAG, "CONTAINS URL "+extras.containsKey("data.url")+" - "+url);

            // Save notification
            NotificationMo2o notificationMo2o = new NotificationMo2o();
            notificationMo2o.setDate(new Date().getTime());
            notificationMo2o.setTrackingId(trackingId);
            notificationMo2o.setId(notificationId);
            notificationMo2o.setMessage(message);
            notificationMo2o.setUrl(url);

            // Every extra is copied into the record, including the ones already pulled out above,
            // so the stored params hold the whole raw payload.
            HashMap<String,Object> params = new HashMap<>();
            for (String key : extras.keySet()){
                params.put(key, extras.get(key));
            }
            notificationMo2o.setParams(params);

            // The record is saved before the id check below, so notifications that arrive without
            // an id are still kept in the history.
            saveNotification(context, notificationMo2o);

            // Only a non-empty id replaces the stored last-notification pair; a null tracking id
            // is written as "" so both keys are always updated together.
            if(notificationId != null && notificationId.length() > 0){

                if(trackingId == null){
                    trackingId = "";
                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("mo2o_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

                prefsEditor.putString("notificationId",notificationId);
                prefsEditor.putString("trackingId",trackingId);
                prefsEditor.commit();
            }

            // Report the received notification
            tracker.getmRequestTraffic().sendRequest(3, null);

            if(tracker.getmGCMData().isContainsURL()){
                tracker.getmGCMData().setmURL(url);
                Log.d(TAG, "URL CONTENT " + url);

                Intent i = new Intent(context, WebActivity.class);
                i.putExtra("WEB", tracker.getmGCMData().getmURL());
                // setFlags replaces any flags already on the intent; NO_HISTORY keeps the web
                // screen out of the back stack once the user leaves it.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(i);
            } else {

                final TrafficNotificationDialog dialog = new TrafficNotificationDialog(context, android.R.style.Theme_Translucent_NoTitleBar,
                        Utils.getString(context, "app_name",""), tracker.getmGCMData().getMessage(),
                        Utils.getString(context, "notif_dialog_ok","Ok"));
                // Back presses and outside taps can't close the dialog; only the first button's
                // callback dismisses it, and the second button does nothing.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setListener(new TrafficNotificationDialog.OnCLick() {
                    @Override
                    public void btn1Click() {
                        dialog.dismiss();
                    }

                    @Override
                    public void btn2Click() {
                    }
                });
            }
        }
    }

    /**
     * Method that save a notification
     * @param context
     * @param notificationMo2o
     */
    private static void saveNotification(Context context, NotificationMo2o notificationMo2o){
        SharedPreferences sharedPreferences = context.getSharedPreferences("mo2o_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();

        // The counter defaults to 0 when nothing has been saved yet; after two saves it is 2, so
        // the next record goes under "notificationsRecord2".
        int index = sharedPreferences.getInt("notificationsIndex", 0);

        Gson gson = new Gson();
        String notificationString = gson.toJson(notificationMo2o);

        // The record is written under the current index before the counter is advanced by one, so
        // the next call uses a fresh key instead of overwriting this one.
        prefsEditor.putString("notificationsRecord"+index,notificationString).commit();
        prefsEditor.putInt("notificationsIndex",index+1).commit();
    }
}
