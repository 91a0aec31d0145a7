/*
 * Handles the main screen's settings response. Before parsing, it always queues the texts request
 * on the activity's spiceManager, so texts are requested even when settings fail. On success the
 * whole result goes to a MetadataSyncTask. The factor, locale, cache, accuracy and inbox-refresh
 * values are then copied into preferences, and the cache-check and banners services are started if
 * they are not already running. When enable_havas is "1", the tracker's uncaught-exception handler
 * is also installed.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;
import android.content.Intent;

import com.dalnetix.bcc.es.services.local.BannersService;
import com.dalnetix.bcc.es.services.local.CheckCacheService;
import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.services.requests.listeners.SettingsListener;
import com.dalnetix.bcc.es.tasks.MetadataSyncTask;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.daltetra.mcmsdk.controllers.Tracker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class MainSettingsResponseHandler
    extends SettingsListener
{
    /**
     * activity.activity serves as the Context for requests, preferences and services, and is cast
     * to BaseActivity to check whether services are running.
     */
    final MainActivity activity;

    MainSettingsResponseHandler(MainActivity mainActivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = mainActivity;
    }

    @Override
    public final void onResponse(String s)
    {
        // The texts request carries an empty parameter list, and its response goes to the
        // activity's textsListener.
        OptionalParamsRequest textsRequest = new OptionalParamsRequest(activity.activity, activity.textsUrl, new ArrayList<>());
        activity.spiceManager.execute(textsRequest, activity.textsListener);
        try
        {
            JSONObject response = new JSONObject(s);
            if (hasError(response))
            {
                showMessage("BaseActivity", response.getJSONObject("error"), activity.activity);
                return;
            }
            // The whole result object is handed to MetadataSyncTask through execute before the
            // single values below are stored.
            JSONObject result = getResultObject(response);
            (new MetadataSyncTask(activity.activity)).execute(new JSONObject[] {
                result
            });
            // Each value is read with getString, so a missing key throws JSONException and skips
            // every later step, including starting the services.
            PreferencesHelper.putValue(activity.activity, "factor_1", result.getString("factor1"), 2);
            PreferencesHelper.putValue(activity.activity, "factor_2", result.getString("factor2"), 2);
            PreferencesHelper.putValue(activity.activity, "factor_3", result.getString("factor3"), 2);
            PreferencesHelper.putValue(activity.activity, "mgu_factor", result.getString("factormgu"), 2);
            PreferencesHelper.putValue(activity.activity, "mgm_factor", result.getString("factormgm"), 2);
            PreferencesHelper.putValue(activity.activity, "mgf_factor", result.getString("factormgf"), 2);
            PreferencesHelper.putValue(activity.activity, "cr_factor", result.getString("factorcr"), 2);
            PreferencesHelper.putValue(activity.activity, "ka_factor", result.getString("factorka"), 2);
            // points_per_calc and settings_cache_time are stored as ints parsed from strings. A
            // non-numeric value throws NumberFormatException, which is not a JSONException, so it
            // leaves this method.
            PreferencesHelper.putInt(activity.activity, "points_per_calc", Integer.parseInt(result.getString("calculationpointsandroid")));
            PreferencesHelper.putValue(activity.activity, "default_locale", result.getString("defaultlocale"), 2);
            // The locales object is stored as its JSON text.
            PreferencesHelper.putValue(activity.activity, "app_locales", result.getJSONObject("locales").toString(), 5);
            PreferencesHelper.putInt(activity.activity, "settings_cache_time", Integer.parseInt(result.getString("cachetime")));
            PreferencesHelper.putValue(activity.activity, "settings_accuracy_out", result.getString("accuracy_out"), 2);
            PreferencesHelper.putValue(activity.activity, "settings_accuracy_check", result.getString("accuracy_check"), 2);
            PreferencesHelper.putValue(activity.activity, "inbox_refresh_time", result.getString("inboxrefresh"), 2);
            // Each service is started only when the activity reports it as not running, so a
            // repeated settings response does not issue another start.
            if (!((BaseActivity)activity.activity).isCheckCacheServiceRunning())
            {
                activity.activity.startService(new Intent(activity.activity, CheckCacheService.class));
            }
            if (!((BaseActivity)activity.activity).isBannersServiceRunning())
            {
                activity.activity.startService(new Intent(activity.activity, BannersService.class));
            }
            PreferencesHelper.putValue(activity.activity, "settings_enable_havas", result.getString("enable_havas"), 2);
            // The flag is read back from preferences right after it is stored. Any value other
            // than "1" returns before the tracker step.
            if (!PreferencesHelper.getString(activity.activity, "settings_enable_havas").equals("1"))
            {
                return;
            }
            // The tracker's uncaught-exception handler is installed; the screen's own start has
            // reported it to the tracker already.
            Tracker.getInstance(activity.getApplicationContext()).getmExceptionController().setDefaultUncaughtExceptionHandler(MainActivity.class);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
