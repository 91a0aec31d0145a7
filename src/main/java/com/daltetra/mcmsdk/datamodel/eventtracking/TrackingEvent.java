/*
 * Base of the tracked actions. It holds the context and lifecycle status given at construction,
 * plus optional caller JSON. Each subclass's execute builds and sends its own payload.
 */
package com.daltetra.mcmsdk.datamodel.eventtracking;

import android.content.Context;

import com.daltetra.mcmsdk.controllers.ApplicationLifecycleController;

import org.json.JSONObject;

/***
 * Clase base para crear los eventos de acción.
 */
public abstract class TrackingEvent {

    public Context mContext;

    private ApplicationLifecycleController.Status mType;

    /**
     * Extra client data. Subclasses that read it nest it under JSON_CLIENT, and it stays null
     * unless setmJson is called.
     */
    private JSONObject mJson;

    public static String JSON_CLIENT = "additional";

    public TrackingEvent(ApplicationLifecycleController.Status status, Context context) {
        this.mType = status;
        this.mContext = context;
    }

    public ApplicationLifecycleController.Status getmType() {
        return mType;
    }

    public JSONObject getmJson() {
        return mJson;
    }

    public void setmJson(JSONObject json) {
        this.mJson = json;
    }

    public abstract void execute();
}
