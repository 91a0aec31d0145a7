/*
 * Connects the login web form to the app: script in the WebView calls responseWebview with a JSON
 * string. On a service error the handler shows the error message and tags a form-error event. On
 * success it tags completion, saves the user built from the result, records the registration
 * origin as "form" and moves to the index screen.
 */
package com.dalnetix.bcc.es.activities;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dalnetix.bcc.es.analitycs.LocalyticsTracker;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.dalnetix.bcc.es.handlers.ResultResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginWebViewInterface extends ResultResponseHandler
{
    final LoginActivity activity;

    LoginWebViewInterface(LoginActivity loginActivity, Context context)
    {
        super(context);
        activity = loginActivity;
    }

    /**
     * The annotation exposes this method to JavaScript in the WebView this object is added to.
     * Such calls arrive on a thread other than the UI thread.
     */
    @JavascriptInterface
    public final void responseWebview(String s)
    {
        try
        {
            JSONObject serviceResponse = getServiceResponse(new JSONObject(s));
            if (serviceHasError(serviceResponse))
            {
                JSONObject error = serviceResponse.getJSONObject("error");
                Bundle bundle = new Bundle();
                // An error without a "message" still shows its dialog, with no text.
                if (error.opt("message") != null)
                {
                    bundle.putString("error_message", error.getString("message"));
                }
                showSimpleErrorDialog(error.optString("message"));
                LocalyticsTracker.tagEvent(activity, BaseActivity.localyticsSession, "login_form_error");
                return;
            }
            LocalyticsTracker.tagEvent(activity, BaseActivity.localyticsSession, "login_form_complete");
            // The user is stored before navigation starts.
            User.save(activity, User.fromJson(getResult(serviceResponse)));
            PreferencesHelper.putValue(activity, "axa_bcc_user_reg_origin", "form", 2);
            goToIndex();
            return;
        }
        catch (JSONException e)
        {
            // A body that is not valid JSON, or that lacks an expected key, is only logged, and
            // the page stays as it is.
            e.printStackTrace();
        }
    }
}
