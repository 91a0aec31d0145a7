/*
 * Reports a tap. execute sends the tapped element name, with the caller's extra JSON under
 * additional, through the tracker's request sender after marking the lifecycle as tap. When GA
 * events are enabled, it also sends a fixed Tap event to Google Analytics. A JSONException skips
 * both sends.
 */
package com.daltetra.mcmsdk.datamodel.eventtracking;

import android.content.Context;

import com.google.analytics.tracking.android.MapBuilder;
import com.daltetra.mcmsdk.controllers.ApplicationLifecycleController;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Clase que controla los datos de la acción
 * tap.
 */
public class TrackingEventTap extends TrackingEvent {

    public static final String TAG = TrackingEventTap.class.getSimpleName();
    public static final String VALUE_TAP = "tapelement";
    private String mTapItem;

    public String getmTapItem() {
        return mTapItem;
    }

    public void setmTapItem(String mTapItem) {
        this.mTapItem = mTapItem;
    }


    public TrackingEventTap(ApplicationLifecycleController.Status status, Context context) {
        super(status, context);
    }

    @Override
    public void execute() {
        JSONObject object;
        try {
            Log.d(TAG, "Evento TapEvent capturado...");
            object = new JSONObject();
            // With no element set, the tapelement key is dropped. With no extra JSON, additional
            // is dropped too, so the payload may be an empty object.
            object.put(VALUE_TAP, mTapItem);
            JSONObject data = getmJson();
            object.put(TrackingEvent.JSON_CLIENT, data);

            Log.d(TAG, "Envío MO2O Evento TapEvent...");
            Tracker.getInstance(mContext).getmApplicationLifecycle().setmApplicationStatus(ApplicationLifecycleController.Status.tap);
            Tracker.getInstance(mContext).getmRequestTraffic().sendRequest(5, object.toString());
            Log.d(TAG, "JSON " + object.toString());
            if (Tracker.getInstance(mContext).ismActivateGAEvents()) {
                Log.d(TAG, "Envío GA Evento TapEvent...");
                // The GA event is the same for every tap and leaves out the element name.
                Tracker.getInstance(mContext).getmTrackerGAViews().send(MapBuilder.createEvent("Tap", "tap", "tap", null).build());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
