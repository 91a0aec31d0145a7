/*
 * Reports a page view. execute sends only the page name set through setmActivity, as a one-key
 * JSON object, after marking the lifecycle as pageview. Unlike the other events, it attaches no
 * extra client JSON and sends nothing to Google Analytics.
 */
package com.daltetra.mcmsdk.datamodel.eventtracking;

import android.content.Context;

import com.daltetra.mcmsdk.controllers.ApplicationLifecycleController;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Clase que controla los datos de los eventos de
 * página.
 */
public class TrackingEventPage extends TrackingEvent {

    public static final String TAG = TrackingEventPage.class.getSimpleName();
    public static final String VALUE_PAGE = "pagename";
    /**
     * Name of the page being shown, set by the caller and sent as the pagename value.
     */
    private String mActivityName;

    public String getmActivity() {
        return mActivityName;
    }

    public void setmActivity(String activityName) {
        this.mActivityName = activityName;
    }

    public TrackingEventPage(ApplicationLifecycleController.Status status, Context context) {
        super(status, context);
    }

    @Override
    public void execute() {
        JSONObject object;
        try {
            Log.d(TAG, "Evento TrackingEventPage capturado..." + mActivityName);
            object = new JSONObject();
            // If no name was set, the key is dropped and an empty JSON object is sent.
            object.put(VALUE_PAGE, mActivityName);
            Log.d(TAG, "Envío MO2O Evento TrackingEventPage...");
            Tracker.getInstance(mContext).getmApplicationLifecycle().setmApplicationStatus(ApplicationLifecycleController.Status.pageview);
            Tracker.getInstance(mContext).getmRequestTraffic().sendRequest(5, object.toString());
            Log.d(TAG, "JSON " + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
