/*
 * Reports an app-defined event. execute puts the name, action and label set beforehand into a JSON
 * object, with the caller's extra JSON under additional. It then marks the lifecycle as custom and
 * passes the text to the tracker's request sender. When GA events are enabled, the same three
 * strings become the GA category, action and label of an event with no value. A JSONException
 * skips both sends.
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
 * Clase que controla los datos de los eventos
 * de cliente.
 */
public class TrackingEventCustom extends TrackingEvent {

    public static final String TAG = TrackingEventPage.class.getSimpleName();
    public static final String VALUE_NAME = "name";
    public final static String VALUE_ACTION = "action";
    /**
     * The description is stored under label, matching the GA label that the same description
     * fills.
     */
    public final static String VALUE_DESC = "label";

    private String mNameEvent;
    private String mActionEvent;
    private String mDescriptionEvent;

    public String getmNameEvent() {
        return mNameEvent;
    }

    public void setmNameEvent(String mNameEvent) {
        this.mNameEvent = mNameEvent;
    }

    public String getmActionEvent() {
        return mActionEvent;
    }

    public void setmActionEvent(String mActionEvent) {
        this.mActionEvent = mActionEvent;
    }

    public String getmDescriptionEvent() {
        return mDescriptionEvent;
    }

    public void setmDescriptionEvent(String mDescriptionEvent) {
        this.mDescriptionEvent = mDescriptionEvent;
    }

    public TrackingEventCustom(ApplicationLifecycleController.Status status, Context context) {
        super(status, context);
    }

    @Override
    public void execute() {
        JSONObject object;
        try {
            Log.d(TAG, "Evento Custom capturado...");
            object = new JSONObject();
            object.put(VALUE_NAME, mNameEvent);
            object.put(VALUE_ACTION, mActionEvent);
            object.put(VALUE_DESC, mDescriptionEvent);
            // With no extra JSON set, getmJson returns null and the additional key is left out of
            // the payload.
            JSONObject data = getmJson();
            object.put(TrackingEvent.JSON_CLIENT, data);
            Log.d(TAG, "Envío MO2O Evento Custom...");
            Tracker.getInstance(mContext).getmApplicationLifecycle().setmApplicationStatus(ApplicationLifecycleController.Status.custom);
            Tracker.getInstance(mContext).getmRequestTraffic().sendRequest(5, object.toString());
            Log.d(TAG, "JSON " + object.toString());
            if (Tracker.getInstance(mContext).ismActivateGAEvents()) {
                Log.d(TAG, "Envío GA Evento Custom...");
                // The GA value argument is null, so the hit carries no event value, only the three
                // strings.
                Tracker.getInstance(mContext).getmTrackerGAViews().send(MapBuilder.createEvent(mNameEvent, mActionEvent, mDescriptionEvent, null).build());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
