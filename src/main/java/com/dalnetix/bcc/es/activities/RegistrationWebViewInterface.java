/*
 * Connects the registration web form to the app: script in the WebView calls responseWebview with
 * a JSON string. On a service error the message is shown, and for code "001" a user-exists event
 * is tagged. On success, a request whose function_name is "legal" tags the legal event and shows
 * the legal overlay on the UI thread. Any other success saves the user, records the "form" origin,
 * opens the registration-ok screen and finishes the registration activity.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.dalnetix.bcc.es.handlers.ServiceResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class RegistrationWebViewInterface extends ServiceResponseHandler
{

    final RegistrationActivity activity;

    RegistrationWebViewInterface(RegistrationActivity registrationActivity, Context context)
    {
        super(context);
        activity = registrationActivity;
    }

    @JavascriptInterface
    public final void responseWebview(String s)
    {
        try
        {
            boolean isLegal = false;
            JSONObject request = new JSONObject(s);
            JSONObject serviceResponse = getServiceResponse(request);
            if (serviceHasError(serviceResponse))
            {
                JSONObject error = serviceResponse.getJSONObject("error");
                showSimpleErrorDialog(error.getString("message"));
                // Only code "001" tags an event. Other error codes show the dialog and end without
                // one.
                if (error.getString("code").equals("001"))
                {
                    LocalyticsTracker.tagEvent(activity, BaseActivity.localyticsSession, "registration_form_user_exists_error");
                    return;
                }
            } else
            {
                // opt is checked first because getString would throw on a missing function_name
                // key.
                if (request.opt("function_name") != null && request.getString("function_name").equals("legal"))
                    isLegal = true;
                if (isLegal)
                {
                    LocalyticsTracker.tagEvent(activity, BaseActivity.localyticsSession, "registration_form_legals");
                    // The overlay is changed through runOnUiThread because JavaScript interface
                    // calls do not arrive on the UI thread.
                    activity.runOnUiThread(new RegistrationLegalRunnable(this));
                    return;
                } else
                {
                    LocalyticsTracker.tagEvent(activity, BaseActivity.localyticsSession, "registration_form_registered");
                    User.save(activity, User.fromJson(getResult(serviceResponse)));
                    PreferencesHelper.putValue(activity, "axa_bcc_user_reg_origin", "form", 2);
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "Bien!, te has registrado correctamente!");
                    goToRegistrationOk(bundle);
                    activity.finish();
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
