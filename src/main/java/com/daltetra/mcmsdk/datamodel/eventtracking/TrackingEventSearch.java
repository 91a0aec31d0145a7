/*
 * Reports a search. execute sends the search term, with the caller's extra JSON under additional,
 * through the tracker's request sender after marking the lifecycle as search. When GA events are
 * enabled, it also sends a fixed GA event that does not include the term. A JSONException skips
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
 * Clase que controla los datos de los eventos
 * de búsqueda.
 */
public class TrackingEventSearch extends TrackingEvent {

    public static final String TAG = TrackingEventSearch.class.getSimpleName();
    /**
     * JSON key under which the term is sent; it is private, so callers cannot read it.
     */
    private final String VALUE_SEARCH = "searchterm";
    private String mSearchItem;

    public String getmSearchTerm() {
        return mSearchItem;
    }

    public void setmSearchTerm(String mSearchItem) {
        this.mSearchItem = mSearchItem;
    }

    public TrackingEventSearch(ApplicationLifecycleController.Status status, Context context) {
        super(status, context);
    }

    @Override
    public void execute() {
        JSONObject object;
        try {
            Log.d(TAG, "Evento SearchEvent capturado...");
            object = new JSONObject();
            // A null term drops the key, leaving only additional if extra JSON was set.
            object.put(VALUE_SEARCH, mSearchItem);
            JSONObject data = getmJson();
            object.put(TrackingEvent.JSON_CLIENT, data);
            Log.d(TAG, "Envío MO2O Evento SearchEvent...");
            Tracker.getInstance(mContext).getmApplicationLifecycle().setmApplicationStatus(ApplicationLifecycleController.Status.search);
            Tracker.getInstance(mContext).getmRequestTraffic().sendRequest(5, object.toString());
            Log.d(TAG, "JSON " + object.toString());
            if (Tracker.getInstance(mContext).ismActivateGAEvents()) {
                Log.d(TAG, "Envío GA Evento SearchEvent...");
                // Category Search, action and label search, no value: every search reaches GA as
                // the same event whatever the term.
                Tracker.getInstance(mContext).getmTrackerGAViews().send(MapBuilder.createEvent("Search", "search", "search", null).build());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
