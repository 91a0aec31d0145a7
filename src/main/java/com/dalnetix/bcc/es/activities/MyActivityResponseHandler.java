/*
 * Fills the my-activity summary screen from the service result. The score drives the progress
 * wheel, and distance, CO2, calories, money and user level are formatted into the activity's text
 * views. When the result has media entries, their JSON text is passed to the activity's
 * ProofImageTask together with the stored user id. Service errors are shown through showMessage,
 * and JSON problems are only logged.
 */
package com.dalnetix.bcc.es.activities;

import android.app.Activity;

import com.dalnetix.bcc.es.services.requests.listeners.MyActivityListener;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MyActivityResponseHandler
    extends MyActivityListener
{
    final MyActivityActivity activity;

    MyActivityResponseHandler(MyActivityActivity myActivityActivity, Activity hostActivity)
    {
        super(hostActivity);
        activity = myActivityActivity;
    }

    @Override
    public final void onResponse(String s)
    {
        try
        {
            JSONObject response = new JSONObject(s);
            if (hasError(response))
            {
                showMessage(MyActivityActivity.class.getName(), response.getJSONObject("error"), activity);
            } else
            {
                JSONObject result = getResultObject(response);
                // The score is stored on the activity before updateProgressAngle(activity) is
                // called to compute the wheel progress.
                activity.score = result.getInt("score");
                activity.progressWheel.setProgress(MyActivityActivity.updateProgressAngle(activity));
                // The distance arrives as a string that may use a decimal comma, so "12,5" becomes
                // 12.5 before parsing.
                double distance = Double.parseDouble(result.getString("distance").replace(",", "."));
                activity.distanceValueView.setText("Km");
                activity.distanceBoxView.setText(AppUtils.formatKmNumber(distance));
                double co2 = result.getDouble("co2");
                // The CO2 unit label is derived from the value and the label's current text.
                activity.co2UnitView.setText(AppUtils.formatWeightUnit(co2, activity.co2UnitView.getText().toString()));
                activity.co2BoxView.setText(AppUtils.formatDistance(co2));
                // Calories are divided by 1000 and shown with no decimals, and money is shown with
                // two.
                activity.calorieBoxView.setText(AppUtils.roundToString(AppUtils.divide(result.getDouble("calories"), 1000D), 0));
                activity.euroBoxView.setText(AppUtils.roundToString(result.getDouble("money"), 2));
                activity.profileNameView.setText(result.getString("front_users_level"));
                JSONArray medias = result.getJSONArray("medias");
                if (medias.length() > 0)
                {
                    (activity.new ProofImageTask(PreferencesHelper.getInt(activity, "axa_bcc_user_id"))).execute(new String[] {
                        medias.toString()
                    });
                    return;
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
