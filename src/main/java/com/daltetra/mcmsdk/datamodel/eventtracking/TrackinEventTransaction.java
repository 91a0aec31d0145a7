/*
 * Reports a sale. execute gathers the transaction fields set through the setters into a JSON
 * object. It adds any pending notification attribution from shared preferences and the caller's
 * extra JSON, marks the application lifecycle as sell and hands the text to the tracker's request
 * sender. When Google Analytics events are enabled, it also sends a GA transaction hit built from
 * the same fields. Setters must be called before execute, because the fields are read only then. A
 * JSONException anywhere in the build aborts the whole send, including the GA hit.
 */
package com.daltetra.mcmsdk.datamodel.eventtracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.analytics.tracking.android.MapBuilder;
import com.daltetra.mcmsdk.controllers.ApplicationLifecycleController;
import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Clase que controla los datos de los eventos de
 * transacción.
 */
public class TrackinEventTransaction extends TrackingEvent {

    public static final String TAG = TrackinEventTransaction.class.getSimpleName();
    /**
     * Keys of the JSON sent for a sale. On Android's org.json, a field left null is dropped rather
     * than sent as null.
     */
    public static final String VALUE_SELL_TRACK_ID = "trackid";
    public static final String VALUE_SELL_TRACK_AFFILITATION = "affiliation";
    public static final String VALUE_SELL_TRACK_TAX = "tax";
    public static final String VALUE_SELL_TRACK_CURRENCY = "currency";
    public static final String VALUE_SELL_TRACK_COST = "cost";

    private String mTrackingId;
    private Double mTax;
    private String mCurrency;
    private Double mCost;
    private String mAffiliation;

    /**
     * Preference keys that execute reads and then clears to tie this sale to a notification; the
     * same names are used as keys in the sent JSON.
     */
    public static final String VALUE_SELL_NOTIFICATION_ID = "notificationId";
    public static final String VALUE_SELL_NOTIFICATION_TRACKING_ID = "trackingId";

    public String getmTrackingId() {
        return mTrackingId;
    }

    public void setmTrackingId(String mTrackingId) {
        this.mTrackingId = mTrackingId;
    }

    public Double getmTax() {
        return mTax;
    }

    public void setmTax(Double mTax) {
        this.mTax = mTax;
    }

    public String getmCurrency() {
        return mCurrency;
    }

    public void setmCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public Double getmCost() {
        return mCost;
    }

    public void setmCost(Double mCost) {
        this.mCost = mCost;
    }

    public String getmAffiliation() {
        return mAffiliation;
    }

    public void setmAffiliation(String mAffiliation) {
        this.mAffiliation = mAffiliation;
    }

    public TrackinEventTransaction(ApplicationLifecycleController.Status status, Context context) {
        super(status, context);
    }

    @Override
    public void execute() {
        JSONObject object;
        try {
            Log.d(TAG, "Evento TapTransaction capturado...");
            object = new JSONObject();
            object.put(VALUE_SELL_TRACK_ID, mTrackingId);
            object.put(VALUE_SELL_TRACK_AFFILITATION, mAffiliation);
            // A NaN or infinite tax or cost makes put throw JSONException, so neither the request
            // nor the GA hit is sent.
            object.put(VALUE_SELL_TRACK_TAX, mTax);
            object.put(VALUE_SELL_TRACK_CURRENCY, mCurrency);
            object.put(VALUE_SELL_TRACK_COST, mCost);

            SharedPreferences prefs = mContext.getSharedPreferences("mo2o_config", 0);
            String notificationId = prefs.getString(VALUE_SELL_NOTIFICATION_ID, null);
            String trackingId = prefs.getString(VALUE_SELL_NOTIFICATION_TRACKING_ID, "");
            // Attribution is used once. For example, a stored notificationId "n1" and trackingId
            // "t1" go into this sale's JSON and are then removed, so the next sale carries
            // neither. A stored id with no tracking id sends an empty string as trackingId.
            if (notificationId != null && notificationId.length()>0){
                object.put(VALUE_SELL_NOTIFICATION_ID, notificationId);
                object.put(VALUE_SELL_NOTIFICATION_TRACKING_ID, trackingId);
                SharedPreferences.Editor editor =  prefs.edit();
                editor.remove(VALUE_SELL_NOTIFICATION_ID);
                editor.remove(VALUE_SELL_NOTIFICATION_TRACKING_ID);
                // commit writes synchronously, so the attribution keys are already gone before the
                // request is handed to the sender.
                editor.commit();
            }
            JSONObject data = getmJson();
            object.put(TrackingEvent.JSON_CLIENT, data);

            Log.d(TAG, "Envío MO2O Evento TapTransaction...");
            Tracker.getInstance(mContext).getmApplicationLifecycle().setmApplicationStatus(ApplicationLifecycleController.Status.sell);
            Tracker.getInstance(mContext).getmRequestTraffic().sendRequest(5, object.toString());

            if (Tracker.getInstance(mContext).ismActivateGAEvents()) {
                Log.d(TAG, "Envío GA Evento TapTransaction...");
                // Sets the GA screen name field on the tracker to the class name of the current
                // activity before the transaction hit is sent.
                Tracker.getInstance(mContext).getmTrackerGAViews().set("&cd", Tracker.getInstance(mContext).getmApplicationLifecycle().getmActivityPresent().getClass().getName());
                // Revenue is the cost and tax the tax; no shipping is tracked.
                Tracker.getInstance(mContext).getmTrackerGAViews().send(MapBuilder.createTransaction(mTrackingId,
                                                                         mAffiliation,
                                                                         mCost,
                                                                         mTax,
                                                                         (double)0,
                                                                         mCurrency).build());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
