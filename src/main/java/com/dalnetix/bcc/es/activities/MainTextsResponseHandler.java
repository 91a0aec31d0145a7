/*
 * Handles the texts response and then always leaves the main screen. On success the whole result
 * is saved as JSON text through TextDao, and the text-request timestamp and cached-texts
 * preference are reset. In every case, including a service error or bad JSON, it opens the home
 * screen if the tour has been seen, otherwise the tour marked as first time, and then finishes the
 * main activity.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.content.Intent;

import com.dalnetix.bcc.es.database.DatabaseHelper;
import com.dalnetix.bcc.es.database.TextDao;
import com.dalnetix.bcc.es.services.requests.listeners.TextsListener;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

final class MainTextsResponseHandler
    extends TextsListener
{
    final MainActivity activity;

    MainTextsResponseHandler(MainActivity mainActivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = mainActivity;
    }

    @Override
    public final void onResponse(String s)
    {
        try
        {
            JSONObject response = new JSONObject(s);
            if (hasError(response))
            {
                showMessage("BaseActivity", response.getJSONObject("error"), activity.activity);
            } else
            {
                JSONObject result = getResultObject(response);
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity);
                (new TextDao(databaseHelper)).saveText(result.toString());
                // These two resets happen only on success. After an error the previous timestamp
                // and cache stay.
                PreferencesHelper.putLong(activity, "last_texts_request_do", 0L);
                PreferencesHelper.putValue(activity, "cached_texts", "", 2);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Intent intent;
        // has_seen_tour defaults to false, so a missing preference sends the user to the tour.
        if (((Boolean)PreferencesHelper.getValue(activity, "has_seen_tour", Boolean.valueOf(false), 1)).booleanValue())
        {
            intent = new Intent(activity.activity, HomeUserActivity.class);
        } else
        {
            intent = new Intent(activity.activity, TourActivity.class);
            intent.putExtra("isFirstTime", true);
        }
        activity.activity.startActivity(intent);
        activity.finish();
    }
}
